/*
 * Shows a calendar above a list of diary entries for one selected day. init finds the views and
 * loads today's entries. Each date picked in the calendar is stored in mYear, mMonth and mDay, and
 * load then queries the local diary source and refreshes the shared adapter. EventBus diary events
 * either insert a newer entry at the top or reload the list. The floating button opens an add
 * fragment dated to the current selection, and results are forwarded to that fragment.
 */
package com.priromex.phone.ui.date;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lib.library.utils.java.ObjectUtils;
import com.lib.style.phone.widget.RecyclerView.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.priromex.common.constant.ListType;
import com.priromex.data.source.local.DiaryMainLocalDataSource;
import com.priromex.db.update.DbUtil;
import com.priromex.entity.DiaryMain;
import com.priromex.phone.ui.R;
import com.priromex.phone.ui.addEditDiary.add.AddFragment;
import com.priromex.phone.ui.addEditDiary.eventbus.SetDiaryMainEvent;
import com.priromex.phone.ui.base.fragment.BaseFragment2;
import com.priromex.phone.ui.time.adapter.TimeLineViewHolder;
import com.priromex.phone.ui.time.manager.TimeRecyclerView;
import com.priromex.phone.widget.RecyclerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Describe 日历时间轴
 */
public class DatePickerFragment extends BaseFragment2 implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener {

    /**
     * Filled in init. Every listener and load depend on init having run first.
     */
    ViewHolder mViewHolder;
    /**
     * Null until the first load creates it. Later loads reuse it.
     */
    DateHeadAdapter mTimeLineAdapter;
    private DiaryMainLocalDataSource mDiaryMainBll;
    /**
     * The selected date, with a 1-based month. It is set by initDate and onDateSelected and used
     * both for the query and for the date of a new entry.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Replaced by a new instance on every load.
     */
    TimeRecyclerView mTimeRecyclerView;
    /**
     * 快速添加碎片
     */
    private AddFragment mAddFragment;

    /**
     * @param isMain 是否是主要部分
     */
    public static DatePickerFragment newInstance(boolean isMain) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_is_main", isMain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(View view) {
        mViewHolder = new ViewHolder(view);
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        mDiaryMainBll = DbUtil.getDiaryMainBll();
        // 设置toolbar
        initMainToolbarNav(mViewHolder.toolbarDatePicker, "", R.drawable.ic_menu_white_24dp, -1, null);
        // The header starts on the calendar's current day, labelled as today, until a date is
        // selected.
        mViewHolder.tvYear.setText(String.valueOf(mViewHolder.calendarView.getCurYear()));
        mYear = mViewHolder.calendarView.getCurYear();
        mViewHolder.tvMonthDay.setText(mViewHolder.calendarView.getCurMonth() + "月" + mViewHolder.calendarView.getCurDay() + "日");
        mViewHolder.tvLunar.setText("今日");
        mViewHolder.tvCurrentDay.setText(String.valueOf(mViewHolder.calendarView.getCurDay()));
        // 日历、笔记垂直管理者
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //装载管理者
        mViewHolder.rlDatePicker.rlView.setLayoutManager(manager);
        //添加分割线
        mViewHolder.rlDatePicker.rlView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(ContextCompat.getColor(_mActivity, R.color.black_dividers_text))
                .sizeResId(R.dimen.divider8)
                .build());
        // Runs last because load attaches the adapter to the RecyclerView set up above.
        initDate();
    }

    @Override
    public void initListener() {
        // A collapsed calendar is expanded first. An expanded one opens the year picker, hides the
        // lunar and year labels and switches the title to the bare year.
        mViewHolder.tvMonthDay.setOnClickListener(v -> {
            if (!mViewHolder.calendarLayout.isExpand()) {
                mViewHolder.calendarLayout.expand();
                return;
            }
            mViewHolder.calendarView.showYearSelectLayout(mYear);
            mViewHolder.tvLunar.setVisibility(View.GONE);
            mViewHolder.tvYear.setVisibility(View.GONE);
            // The title stays the bare year until onYearChange changes it or onDateSelected
            // restores the month-day text and the hidden labels.
            mViewHolder.tvMonthDay.setText(String.valueOf(mYear));
        });
        // Closes the year picker first if it is open, then moves the calendar back to today.
        mViewHolder.flCurrent.setOnClickListener(v -> {
            if (mViewHolder.calendarView.isYearSelectLayoutVisible()) {
                mViewHolder.calendarView.closeYearSelectLayout();
            }
            mViewHolder.calendarView.scrollToCurrent();
        });
        mViewHolder.calendarView.setOnDateSelectedListener(this);
        mViewHolder.calendarView.setOnYearChangeListener(this);
        mViewHolder.fab.setOnClickListener(v -> {
            // Builds the add fragment with the currently selected date and passes the fab and the
            // main layout to the builder's isAnimation.
            mAddFragment = new AddFragment.Builder().isAnimation(mViewHolder.fab, mViewHolder.llMain).date(mYear, mMonth, mDay).newInstance();
            // Replacing under a fixed tag keeps at most one add fragment in the container, and
            // mAddFragment always points at the latest one.
            getChildFragmentManager().beginTransaction().replace(R.id.flDatePickerAdd, mAddFragment, "DatePickerFragmentAdd").commit();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A diary whose id is not -1 counts as new and is inserted or triggers a reload. Otherwise the
     * list type decides: null, or a non-empty type other than DATE_PICKER, reloads the list, while
     * an empty string or DATE_PICKER leaves it unchanged.
     */
    @Subscribe
    public void setDiaryMainEvent(SetDiaryMainEvent setDiaryMainEvent) {
        // 判断是否是新增的回调
        if (setDiaryMainEvent.diaryMain != null && setDiaryMainEvent.diaryMain.getId() != -1) {
            // 比列表第一项更新的日记直接插到顶部，否则重新加载
            if (mTimeLineAdapter.getItemCount() > 0 && setDiaryMainEvent.diaryMain.getCreationTime().getTime() > mTimeLineAdapter.getData().get(0).diaryMain.getCreationTime().getTime()) {
                // The item count check keeps get(0) from running on an empty list, so an empty
                // list always reloads. For example, if the first entry was created at time 1000
                // and the new one at 2000, the new one is inserted at position 0 and the list
                // scrolls to it.
                mTimeLineAdapter.addItem(0, new TimeLineViewHolder(setDiaryMainEvent.diaryMain));
                mViewHolder.rlDatePicker.rlView.scrollToPosition(0);
            } else {
                load();
            }
        } else {
            // 是否是在该碎片中更新列表
            if (!TextUtils.isEmpty(setDiaryMainEvent.getListType()) && !ListType.DATE_PICKER.equals(setDiaryMainEvent.getListType())) {
                // An event that names another list type reloads this day's list.
                load();
            } else {
                // Reached for a null, empty or DATE_PICKER type. Only null reloads.
                if (setDiaryMainEvent.getListType() == null) {
                    load();
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // 首先判断是否是年份选择层显示
        if (mViewHolder.calendarView.isYearSelectLayoutVisible()) {
            // 关闭年份
            mViewHolder.calendarView.closeYearSelectLayout();
            // Returning true consumes the back press, so only the year picker closes and the
            // fragment stays.
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // mAddFragment stays null until the fab is first tapped, so results that arrive before
        // then are not forwarded.
        if (mAddFragment != null) {
            mAddFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAddFragment != null) {
            mAddFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The add fragment sees the result before the base class handles it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_datepicker_add;
    }

    /**
     * Holds the views looked up once from the root layout. Each field is named after its layout
     * id.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView imgReturn;
        public TextView tvMonthDay;
        public TextView tvYear;
        public TextView tvLunar;
        public TextView tvCurrentDay;
        public FrameLayout flCurrent;
        public Toolbar toolbarDatePicker;
        public AppBarLayout appbarDatePicker;
        public CalendarView calendarView;
        public RecyclerLayout rlDatePicker;
        public CalendarLayout calendarLayout;
        public FloatingActionButton fab;
        public LinearLayout llMain;
        public FrameLayout flDatePickerAdd;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.imgReturn = (ImageView) rootView.findViewById(R.id.imgReturn);
            this.tvMonthDay = (TextView) rootView.findViewById(R.id.tvMonthDay);
            this.tvYear = (TextView) rootView.findViewById(R.id.tvYear);
            this.tvLunar = (TextView) rootView.findViewById(R.id.tvLunar);
            this.tvCurrentDay = (TextView) rootView.findViewById(R.id.tvCurrentDay);
            this.flCurrent = (FrameLayout) rootView.findViewById(R.id.flCurrent);
            this.toolbarDatePicker = (Toolbar) rootView.findViewById(R.id.toolbarDatePicker);
            this.appbarDatePicker = (AppBarLayout) rootView.findViewById(R.id.appbarDatePicker);
            this.calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
            this.rlDatePicker = (RecyclerLayout) rootView.findViewById(R.id.rlDatePicker);
            this.calendarLayout = (CalendarLayout) rootView.findViewById(R.id.calendarLayout);
            this.fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
            this.llMain = (LinearLayout) rootView.findViewById(R.id.llMain);
            this.flDatePickerAdd = (FrameLayout) rootView.findViewById(R.id.flDatePickerAdd);
        }
    }

    /**
     * Seeds the selection with today's date from the device clock and loads its entries.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 获取Calendar的某种属性
        calendar.get(Calendar.DAY_OF_MONTH);
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 matches the 1-based month shown in the header.
        // March gives 2 and is stored as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        load();
    }

    /**
     * Rebuilds the list for the selected day from the local data source and switches the container
     * between its content and empty states.
     */
    private void load() {

        //根据时间查询日记
        List<DiaryMain> list = mDiaryMainBll.queryRawDatePicker(ObjectUtils.parseString(mYear),
                ObjectUtils.parseString(mMonth), ObjectUtils.parseString(mDay));
        List<TimeLineViewHolder> diaryMainLists = new ArrayList<>();
        for (DiaryMain diaryMain : list) {
            diaryMainLists.add(new TimeLineViewHolder(diaryMain));
        }
        // Later loads swap the data into the existing adapter. Only the first load creates it,
        // sets it on the RecyclerView and adds the sticky header decoration, so decorations do not
        // pile up.
        if (mTimeLineAdapter != null) {
            mTimeLineAdapter.setData(diaryMainLists);
            mTimeLineAdapter.notifyDataSetChanged();
        } else {
            mTimeLineAdapter = new DateHeadAdapter(getContext(), diaryMainLists);
            mViewHolder.rlDatePicker.rlView.setHasFixedSize(true);
            mViewHolder.rlDatePicker.rlView.setAdapter(mTimeLineAdapter);
            //如果要设置sticky header，用下面这两行代码
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mTimeLineAdapter);
            mViewHolder.rlDatePicker.rlView.addItemDecoration(headersDecor);
        }
        // 整理所有界面跳转
        mTimeRecyclerView = new TimeRecyclerView(ListType.DATE_PICKER, mDiaryMainBll, getActivity(), this, mViewHolder.rlDatePicker, false, false, false);
        mTimeRecyclerView.setTimeLineAdapter(mTimeLineAdapter);
        mTimeRecyclerView.onInitListener();
        // An empty result, such as a day with no diaries, shows the empty view.
        if (diaryMainLists.size() > 0) {
            mViewHolder.rlDatePicker.showContent();
        } else {
            mViewHolder.rlDatePicker.showEmpty();
        }
    }

    /**
     * 年份变换更新选中的年份
     */
    @Override
    public void onYearChange(int year) {
        // Only the title follows the year picker. mYear changes only when a date is selected.
        mViewHolder.tvMonthDay.setText(String.valueOf(year));
    }

    /**
     * 日历选中
     */
    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Shows the labels again in case the year picker hid them, then stores the picked date and
        // reloads. The month is used without adding 1 because the calendar widget's months are
        // already 1-based, as the header text set in init also shows.
        mViewHolder.tvLunar.setVisibility(View.VISIBLE);
        mViewHolder.tvYear.setVisibility(View.VISIBLE);
        mViewHolder.tvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mViewHolder.tvYear.setText(String.valueOf(calendar.getYear()));
        mViewHolder.tvLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        load();
    }
}
