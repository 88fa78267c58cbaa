/*
 * Adapts a list of TimeLineViewHolder items to a swipeable RecyclerView: each item inflates and
 * binds its own row, and the adapter then attaches throttled click handlers to the row and its
 * buttons. A click on any of these views ends in the one registered listener. The listener
 * receives the row root, the clicked view and the item, plus the diary and position read back from
 * tags that binding stored on the row root. For that reason binding has to run before the handlers
 * are attached.
 */
package com.priromex.phone.ui.time.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.lib.library.utils.java.ObjectUtils;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.swipe.AbstractSwipeRecyclerAdapter;
import com.priromex.phone.ui.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 日记时间轴
 */
public class TimeLineAdapter extends AbstractSwipeRecyclerAdapter<TimeLineViewHolder, RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; clicks arriving before then are dropped by
     * onItemClick.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Protected, so instances come from subclasses such as the sticky-header adapter.
     */
    protected TimeLineAdapter(Context context, List<TimeLineViewHolder> data) {
        super(context,data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed straight to getItem, so the item found at that value is the one
        // that inflates the row.
        return getItem(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Binding comes first because it writes the item_entity and item_position tags that
        // onItemClick reads from the row root.
        getItem(position).bindViewHolder(viewHolder, position, mContext);
        // 设置全部点击状态的点击事件
        new onItemClikc(viewHolder.itemView, viewHolder.itemView, getItem(position));
        // 设置点击内容有背景的点击事件，防止和全部点击重叠1秒内多次点击
        new onItemClikc(viewHolder.itemView.findViewById(R.id.cvTimeLine), viewHolder.itemView, getItem(position));
        // 设置点击菜单的按钮事件
        new onItemClikc(viewHolder.itemView.findViewById(R.id.imgMenu), viewHolder.itemView, getItem(position));
        // 显示菜单
        new onItemClikc(viewHolder.itemView.findViewById(R.id.flMenu), viewHolder.itemView, getItem(position));
        // 滑动菜单：收藏、删除、编辑
        new onItemClikc(viewHolder.itemView.findViewById(R.id.imgCollect), viewHolder.itemView, getItem(position));
        new onItemClikc(viewHolder.itemView.findViewById(R.id.imgDelete), viewHolder.itemView, getItem(position));
        new onItemClikc(viewHolder.itemView.findViewById(R.id.imgEdit), viewHolder.itemView, getItem(position));
    }

    private void onItemClick(View swipeView, View view, TimeLineViewHolder holder) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag written at bind time, not from a live adapter
            // lookup.
            mOnItemClickListener.onItemClick(swipeView, view, holder, (DiaryMain) swipeView.getTag(R.id.item_entity), ObjectUtils.parseInt(swipeView.getTag(R.id.item_position)));
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * RecyclerView的接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * 各种点击事件
         *
         * @param swipeView 每项的根view（滑动删除控件）
         * @param view      被点击的view
         * @param holder    ViewHolder
         * @param diaryMain 每项的日记
         * @param position  每项的位置
         */
        void onItemClick(View swipeView, View view, TimeLineViewHolder holder, DiaryMain diaryMain, int position);
    }

    /**
     * 防止点击事件多次触发
     */
    @SuppressLint("CheckResult")
    public class onItemClikc {
        View mView;
        TimeLineViewHolder mViewHolder;
        View mItemView;

        onItemClikc(View view, View itemView, TimeLineViewHolder viewHolder) {
            mView = view;
            mItemView = itemView;
            mViewHolder = viewHolder;
            // throttleFirst passes the first click and drops any further clicks on the same view
            // for one second; the returned subscription is not kept.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe((Unit unit) -> TimeLineAdapter.this.onItemClick(mItemView, mView, mViewHolder));
        }
    }
}
