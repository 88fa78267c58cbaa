/*
 * An image scaled 1.3 times about its centre, so part of the picture lies outside the view's
 * bounds. shift() moves it vertically according to where its row sits in the list, and reuse()
 * puts it back in the middle for a recycled row.
 */
package com.priromex.phone.widget.mainCalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 视差背景图：图片比控件大一些，随着所在行在列表中的位置上下移动
 */
public class ParallaxImageView extends AppCompatImageView {

    /**
     * 放大倍数，多出来的部分用于移动
     */
    private static final float SCALE = 1.3f;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setScaleX(SCALE);
        setScaleY(SCALE);
    }

    /**
     * 行被复用时回到中间
     */
    public void reuse() {
        setTranslationY(0);
    }

    /**
     * 根据所在行在列表中的位置移动图片
     *
     * @param row  图片所在的行
     * @param list 列表
     */
    public void shift(View row, View list) {
        // Before layout a height is 0; skipping then avoids dividing by zero below.
        if (list.getHeight() == 0 || getHeight() == 0) {
            return;
        }
        // 行中心在列表中的比例，-0.5（顶）到0.5（底）
        float fraction = (row.getTop() + row.getHeight() / 2f) / list.getHeight() - 0.5f;
        // For an image 200 px high, range = 200 × 0.3 / 2 = 30 px. A row centred at the list's top
        // (fraction -0.5) moves the image down 30 px, one at the bottom moves it up 30 px, and the
        // clamp holds rows that lie partly outside the list within ±30.
        float range = getHeight() * (SCALE - 1) / 2f;
        setTranslationY(Math.max(-range, Math.min(range, -fraction * 2 * range)));
    }
}
