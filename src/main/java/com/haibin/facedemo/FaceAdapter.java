package com.haibin.facedemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情填充器: one page of the emoji grid.
 */
public class FaceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChatEmoji> mData;
    private final int mSize;

    public FaceAdapter(Context context, List<ChatEmoji> list) {
        this.mContext = context;
        this.mData = list;
        this.mSize = (int) (context.getResources().getDisplayMetrics().density * 36);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = mSize / 6;
            imageView.setPadding(padding, padding, padding, padding);
        }
        ChatEmoji emoji = mData.get(position);
        if (emoji.getId() == 0) {
            // 空白占位
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(emoji.getId());
        }
        return imageView;
    }
}
