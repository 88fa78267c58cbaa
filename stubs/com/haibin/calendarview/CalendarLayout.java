// Stand-in for haibin CalendarView (not served): the column holding the calendar above its list.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Expanded while the month view (the CalendarView child) is shown. */
    public boolean isExpand() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return child.getVisibility() == VISIBLE;
            }
        }
        return false;
    }

    /** Shows the month view again. */
    public boolean expand() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
        return true;
    }
}
