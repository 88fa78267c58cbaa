/*
 * Builds and fills a timeline list inside a RecyclerLayout from DiaryMainLocalDataSource queries.
 * init sets a vertical LinearLayoutManager, loads rows through initData and only then adds sticky
 * headers. refresh reloads rows for a tag condition, keyword and optional date range. Both load
 * paths wrap each DiaryMain in a TimeLineViewHolder, hand the list to the shared adapter field and
 * switch between list and empty view. onInitListener and refresh need that adapter to exist, so
 * they must run after init, initData or setTimeLineAdapter.
 */
package com.priromex.phone.ui.time.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.library.utils.java.ObjectUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.common.constant.ForResult;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.base.fragment.BaseFragment;
import com.priromex.phone.ui.time.adapter.TimeLineAdapter;
import com.priromex.phone.ui.time.adapter.TimeLineHeadAdapter;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;
import com.priromex.phone.widget.RecyclerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴列表
 *
 */
public class TimeRecyclerView {
    /**
     * 逆序
     */
    private boolean mIsDesc = false;
    /**
     * 是否显示时间跳转
     */
    private boolean mShowUpAndDown = true;
    /**
     * Not used here except to be forwarded to TimeRecyclerManager when an item is clicked.
     */
    private boolean mIsTransition = false;
    /**
     * Passed as the first query argument on every load and forwarded on clicks.
     */
    private String mListType;
    private DiaryMainLocalDataSource mDiaryMainBll;
    private Activity mActivity;
    private BaseFragment mFragment;
    private RecyclerLayout mTimeLinelist;
    /**
     * Created by the first initData call unless set beforehand through setTimeLineAdapter.
     */
    private TimeLineAdapter timeLineAdapter;

    public TimeRecyclerView(String listType, DiaryMainLocalDataSource diaryMainBll, Activity mActivity, BaseFragment mFragment, RecyclerLayout mTimeLinelist, Boolean isDesc, boolean mShowUpAndDown, boolean mIsTransition) {
        this.mListType = listType;
        this.mDiaryMainBll = diaryMainBll;
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.mTimeLinelist = mTimeLinelist;
        // isDesc is a boxed Boolean, so passing null throws NullPointerException here on unboxing.
        this.mIsDesc = isDesc;
        this.mShowUpAndDown = mShowUpAndDown;
        this.mIsTransition = mIsTransition;
    }

    /**
     * Returns the inner RecyclerView, not the wrapping RecyclerLayout.
     */
    public RecyclerView getmTimeLinelist() {
        return mTimeLinelist.rlView;
    }

    public TimeLineAdapter getTimeLineAdapter() {
        return timeLineAdapter;
    }

    public void setTimeLineAdapter(TimeLineAdapter timeLineAdapter) {
        this.timeLineAdapter = timeLineAdapter;
    }

    public void init() {
        mTimeLinelist.rlView.setHasFixedSize(true);
        // LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mTimeLinelist.rlView.setLayoutManager(layoutManager);
        // 加载数据
        initData();
        // 添加头部
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((TimeLineHeadAdapter) timeLineAdapter);
        mTimeLinelist.rlView.addItemDecoration(headersDecor);
    }

    /**
     * 加载当前数据库的数据
     */
    public void initData() {
        Bundle bundle = mFragment.getArguments();
        String tagId = null;
        if (bundle != null) {
            // Without arguments tagId stays null; with arguments but no TAG_ID entry, getLong
            // yields 0 and that converted value is still used as the tag filter.
            tagId = ObjectUtils.parseString(bundle.getLong(ForResult.TAG_ID, 0));
        }
        // Queries by list type and the argument tag with an empty keyword and no date range.
        List<DiaryMain> diaryMainList = mDiaryMainBll.queryRawListType(this.mListType, tagId, "");
        List<TimeLineViewHolder> list = new ArrayList<>();
        for (DiaryMain diaryMain : diaryMainList) {
            list.add(new TimeLineViewHolder(diaryMain));
        }
        // The first load builds a TimeLineHeadAdapter; later loads keep the same adapter and only
        // replace its data.
        if (timeLineAdapter == null) {
            timeLineAdapter = new TimeLineHeadAdapter(mActivity, list);
        } else {
            timeLineAdapter.setData(list);
        }
        // Setting the adapter again makes RecyclerView rebind every item, which is why this path
        // does not call notifyDataSetChanged.
        mTimeLinelist.rlView.setAdapter(timeLineAdapter);
        // 刷新没有数据时的布局
        refreshView(diaryMainList);
    }

    /**
     * 初始化监听器
     */
    public void onInitListener() {
        // Throws NullPointerException if no adapter exists yet.
        timeLineAdapter.setOnItemClickListener(new TimeLineAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, View img, TimeLineViewHolder holder, DiaryMain diaryMain, int position) {
                // A new TimeRecyclerManager is made for each click and receives all of this
                // object's state.
                new TimeRecyclerManager().setOnItemClickListener(mDiaryMainBll, mActivity, mFragment, mListType, timeLineAdapter, v, img, holder, diaryMain, position, mIsDesc, mShowUpAndDown, mIsTransition);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param condition 筛选关于tag的数据
     * @param keyword   查询关键字
     */
    public void refresh(String condition, String keyword, String... rangedate) {
        // Unlike initData, the tag filter comes from the caller, not the fragment arguments, and
        // rangedate is passed through unchanged.
        List<DiaryMain> diaryMainList = mDiaryMainBll.queryRawListType(this.mListType, condition, keyword, rangedate);
        List<TimeLineViewHolder> list = new ArrayList<>();
        for (DiaryMain diaryMain : diaryMainList) {
            list.add(new TimeLineViewHolder(diaryMain));
        }
        timeLineAdapter.setData(list);
        // Needed because the adapter is not set again on this path.
        timeLineAdapter.notifyDataSetChanged();
        // 刷新没有数据时的布局
        refreshView(diaryMainList);
    }

    /**
     * 刷新视图
     */
    private void refreshView(List<DiaryMain> diaryMainList) {
        // An empty result hides the list and shows the no-data layout instead.
        if (diaryMainList.size() > 0) {
            // 展示列表
            mTimeLinelist.showContent();
        } else {
            // 展示没有数据
            mTimeLinelist.showEmpty();
        }
    }

}
