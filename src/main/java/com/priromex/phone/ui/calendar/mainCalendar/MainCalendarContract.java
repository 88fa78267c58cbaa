package com.priromex.phone.ui.calendar.mainCalendar;

import android.view.MenuItem;
import android.widget.ImageView;

import com.priromex.entity.DiaryMainTime;
import com.priromex.phone.ui.BasePresenter;
import com.priromex.phone.ui.BaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface MainCalendarContract {

    /**
     * Implemented by the calendar screen. loadAdapter receives a full query result, while
     * addCalendarAdapterTop and addCalendarAdapterBottom receive only the months fetched beyond
     * either end. The scroll overload without a position follows a reload by start and end month.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示刷新动画
         *
         * @param menuRefresh 主页右上角的item1(刷新)
         */
        void showRefreshAnimation(MenuItem menuRefresh);

        /**
         * 隐藏item1(刷新)
         */
        void hideMenuItemCalendar();

        /**
         * 显示item1(刷新)
         */
        void showMenuItemCalendar(MenuItem menuRefresh);

        /**
         * 加载数据
         *
         * @param list 数据
         */
        void loadAdapter(ArrayList<DiaryMainTime> list);

        /**
         * 跳转到指定位置
         */
        void rvDiaryMainScrollToPosition(int position);

        /**
         * 跳转到指定位置
         */
        void rvDiaryMainScrollToPosition();

        /**
         * app bar向下滑动
         */
        void expandedAppBar(ImageView imgExpanded);

        /**
         * app bar向上滑动
         */
        void collapseAppBar(ImageView imgExpanded);

        /**
         * 向上滚动到顶部后继续请求插入后面的数据
         *
         * @param list 后面的数据
         */
        void addCalendarAdapterTop(ArrayList<DiaryMainTime> list);

        /**
         * 向下滚动到底部后继续请求插入后面的数据
         *
         * @param list 后面的数据
         */
        void addCalendarAdapterBottom(ArrayList<DiaryMainTime> list);

    }

    /**
     * Every load works in windows of twelve months of DiaryMainTime. The scroll methods take the
     * list currently shown and ask for the months before its first entry or after its last.
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据传入的日期,返回12个月的数据,并且置顶
         *
         * @param clickDateItem 传入的日期
         * @param menuRefresh   点击回到当前位置的item
         */
        void loadDataOrderByDateToCurrentPosition(Date clickDateItem, MenuItem menuRefresh);

        /**
         * 根据传入的日期,返回12个月的数据,并且置反
         *
         * @param date 传入的日期
         */
        void loadDataOrderByDateToPosition(Date date);

        /**
         * 获取传入参数中的最前或最后的月份，返回上下12 个月的月份
         *
         * @param list 传入参数中的最前或最后的月份，返回上下12 个月的月份
         */
        void loadDataOrderByStartEndDate(List<DiaryMainTime> list);


        /**
         * 向上滚动到顶部后继续请求插入后面的数据
         */
        void rvDiaryMainScrollTop(List<DiaryMainTime> list);

        /**
         * 向下滚动到底部后继续请求插入后面的数据
         */
        void rvDiaryMainScrollBottom(List<DiaryMainTime> list);

    }
}
