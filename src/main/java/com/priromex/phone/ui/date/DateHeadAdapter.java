/*
 * Adds sticky-header support to the timeline list adapter. Headers are inflated from
 * item_head_date, and item rows stay with the parent adapter.
 */
package com.priromex.phone.ui.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;

import java.util.List;

/**
 * 头部自定义有的适配器
 */
public class DateHeadAdapter extends TimeLineAdapter implements StickyRecyclerHeadersAdapter<DateHeadAdapter.HeaderHolder> {

    private final LayoutInflater mInflater;

    public DateHeadAdapter(Context context, List<TimeLineViewHolder> data) {
        super(context, data);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header is inflated without attaching it to the parent, because the sticky header
        // decoration positions and draws it.
        return new DateHeadAdapter.HeaderHolder(mInflater.inflate(R.layout.item_head_date, parent, false));
    }

    /**
     * Nothing is bound here, so each header shows only the static content of its layout.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {

    }

    /**
     * Every position returns header id 0, so all rows are grouped under one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

}
