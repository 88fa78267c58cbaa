// Stand-in for haibin CalendarView (not served): the framework's CalendarView with a year list over it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The month grid here is the framework's android.widget.CalendarView and the year picker is a
 * plain list, whereas the library draws its own month and year views.
 */
public class CalendarView extends FrameLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private final android.widget.CalendarView mMonthView;
    private final ListView mYearList;
    private OnDateSelectedListener mOnDateSelectedListener;
    private OnYearChangeListener mOnYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = new android.widget.CalendarView(context);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        List<String> years = new ArrayList<>();
        for (int y = MIN_YEAR; y <= MAX_YEAR; y++) {
            years.add(String.valueOf(y));
        }
        mYearList = new ListView(context);
        mYearList.setBackgroundColor(Color.WHITE);
        mYearList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, years));
        mYearList.setVisibility(GONE);
        addView(mYearList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMonthView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            if (mOnDateSelectedListener != null) {
                mOnDateSelectedListener.onDateSelected(new Calendar(year, month + 1, dayOfMonth), true);
            }
        });
        mYearList.setOnItemClickListener((parent, view, position, id) -> {
            int year = MIN_YEAR + position;
            Calendar shown = getSelected();
            closeYearSelectLayout();
            if (mOnYearChangeListener != null) {
                mOnYearChangeListener.onYearChange(year);
            }
            int day = Math.min(shown.getDay(), new GregorianCalendar(year, shown.getMonth() - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
            select(new Calendar(year, shown.getMonth(), day), true);
        });
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void showYearSelectLayout(int year) {
        mYearList.setSelection(Math.max(0, Math.min(year, MAX_YEAR) - MIN_YEAR));
        mYearList.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return mYearList.getVisibility() == VISIBLE;
    }

    public void closeYearSelectLayout() {
        mYearList.setVisibility(GONE);
    }

    /** Goes back to today and reports it as selected (not by a click). */
    public void scrollToCurrent() {
        select(new Calendar(getCurYear(), getCurMonth(), getCurDay()), false);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mOnYearChangeListener = listener;
    }

    private Calendar getSelected() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(mMonthView.getDate());
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void select(Calendar day, boolean isClick) {
        mMonthView.setDate(new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay()).getTimeInMillis(), true, true);
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(day, isClick);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
