/*
 * Adapts a list of drawable resource ids for a RecyclerView, showing each one in an image view. A
 * tap on that image is passed to an optional listener with the row's item view and position. The
 * list is stored as given, not copied.
 */
package com.priromex.phone.ui.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.phone.ui.R;

import java.util.List;

/**
 * 选择主题的列表适配器
 */
public class SettingsStyleColorAdapter extends RecyclerView.Adapter<SettingsStyleColorAdapter.ViewHolder> {

    /**
     * Each element is used as a drawable resource id by setImageResource.
     */
    private final List<Integer> mDatas;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Stays null until setOnItemClickLitener is called. Until then, taps are ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public SettingsStyleColorAdapter(Context context, List<Integer> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //主题列表
        ImageView mImgStyleColor;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.settings_style_color_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The image view is found once when the row is created, so binding does not search the
        // view tree again.
        viewHolder.mImgStyleColor =  view.findViewById(R.id.imgStyleColor);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position must lie within mDatas, or get throws IndexOutOfBoundsException.
        holder.mImgStyleColor.setImageResource(mDatas.get(position));
        // 通过setTag将DATA传入，方便点击查看详情
        holder.mImgStyleColor.setTag(mDatas.get(position));
        // 如果有设置点击事件，就调用接口
        holder.mImgStyleColor.setOnClickListener(view -> {
            if (mOnItemClickLitener != null) {
                // This passes the whole row's itemView rather than the tapped image. The position
                // is the one captured when the row was bound.
                mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Bound click lambdas read the field when tapped, so a listener set or replaced later also
     * applies to rows that are already bound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
