/*
 * Keeps the app bar's default behaviour but never intercepts touch events, so touches go on to its
 * children instead of being taken over by the behaviour.
 */
package com.priromex.phone.ui.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * @Describe 自定义禁止滑动behavior
 */
public class ScrollingCalendarBehavior extends AppBarLayout.Behavior {
    public ScrollingCalendarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // 不拦截触摸事件
        return false;
    }
}
