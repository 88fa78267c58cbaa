/*
 * Hides a bottom RelativeLayout when a nested vertical scroll consumes positive distance and shows
 * it again when the consumed distance is negative. onStartNestedScroll opts into vertical scrolls,
 * and onNestedScroll picks hide or show from the sign of dyConsumed. mIsAnimatingOut, which the
 * hide animation's listener sets and clears, keeps a second hide from starting while one runs.
 */
package com.priromex.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 做出隐藏底部按钮
 * FooterBehavior 1.一定的高度下滑时隐藏按钮  2.上滑时显示按钮
 */
class FooterBehaviorDependAppBar extends CoordinatorLayout.Behavior<RelativeLayout> {

    /**
     * 加速减速的动画
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * True only between the start and the end or cancel of a hide animation.
     */
    private boolean mIsAnimatingOut = false;

    /**
     * CoordinatorLayout looks for this signature when the behavior is named in layout XML; the
     * arguments are unused.
     */
    @SuppressWarnings("unused")
    public FooterBehaviorDependAppBar(Context context, AttributeSet attrs) {

    }

    /**
     * 一旦滚动发生就会回调
     * 表明现在发生了滚动，目标view回调给coordinatorLayout的是ViewCompat.SCROLL_AXIS_VERTICAL这个类型的滚动事件
     *
     * @param type       触发本次滚动的原因
     * 返回true是接收ViewCompat.SCROLL_AXIS_VERTICAL类型的滚动事件
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // axes is a bit mask, so a scroll reporting both axes fails this equality and falls to the
        // superclass.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // The view stays VISIBLE during a hide, so a negative scroll then does not trigger a show;
        // showing waits until the hide ends and the view is INVISIBLE.
        if (dyConsumed > 0 && !mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            // 用户向上滑动并且子控件当前状态是显示的

            // 以动画的形式隐藏
            animateOut(child);

        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // 用户向下滚动并且子控件当前状态是隐藏的，让子项动画自己要显示

            animateIn(child);
        }
    }

    /**
     * 隐藏
     *
     * @param child 下面的工具栏
     */
    private void animateOut(final RelativeLayout child) {
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(child);
        // Moves down a fixed 168 pixels whatever the child's height, while fading to transparent.
        anim.translationY(168f);
        anim.alpha(0f);
        // withLayer renders the view in a hardware layer only while the animation runs.
        anim.setInterpolator(INTERPOLATOR).withLayer();
        anim.setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {
                mIsAnimatingOut = true;
            }

            public void onAnimationCancel(View view) {
                mIsAnimatingOut = false;
            }

            public void onAnimationEnd(View view) {
                mIsAnimatingOut = false;
                // The view becomes INVISIBLE only when the hide finishes, so it still counts as
                // visible during the hide. A cancelled hide leaves it visible. Not GONE: the
                // coordinator sends no nested scrolls to a GONE child, so it could never show again.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * 展示
     *
     * @param child 下面的工具栏
     */
    private void animateIn(RelativeLayout child) {
        // Must come first, because a finished hide left the view INVISIBLE and animating alpha
        // alone would not show it.
        child.setVisibility(View.VISIBLE);

        // setListener(null) removes the hide listener, so the end of this animation does not set
        // the view INVISIBLE again.
        ViewCompat.animate(child).translationY(0f)
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setInterpolator(INTERPOLATOR).withLayer().setListener(null)
                .start();
    }
}
