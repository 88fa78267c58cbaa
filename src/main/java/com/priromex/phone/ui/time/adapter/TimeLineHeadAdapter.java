/*
 * Extends the timeline adapter with sticky month headers. Rows whose diaries share a year and
 * month get the same header id, and the header for that group shows the month and year in one
 * TextView.
 */
package com.priromex.phone.ui.time.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.library.utils.java.ObjectUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.priromex.phone.ui.R;

import java.util.List;

/**
 * 日记时间轴
 */
public class TimeLineHeadAdapter extends TimeLineAdapter implements StickyRecyclerHeadersAdapter<TimeLineHeadAdapter.HeaderHolder> {
    private final LayoutInflater mInflater;

    public TimeLineHeadAdapter(Context context, List<TimeLineViewHolder> data) {
        super(context,data);
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public long getHeaderId(int position) {
        // Year and month are joined as text, so 2023 and 5 give "20235", and every diary in the
        // same month gets the same header id.
        String date = ObjectUtils.parseString(mData.get(position).diaryMain.getYear()) + ObjectUtils.parseString(mData.get(position).diaryMain.getMoon());
        return ObjectUtils.parseInt(date);
    }

    @Override
    public TimeLineHeadAdapter.HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // A fresh header row from item_head_timeline, inflated without attaching it to the parent,
        // with its text view found once in HeaderHolder.
        return new HeaderHolder(mInflater.inflate(R.layout.item_head_timeline, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Month comes first, then year, so month 5 of 2023 gives "5月 2023".
        viewholder.header.setText(mData.get(position).diaryMain.getMoon() + "月 " + mData.get(position).diaryMain.getYear());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            // textView1 is the only header view the holder keeps.
            header = itemView.findViewById(R.id.textView1);
        }
    }

}
