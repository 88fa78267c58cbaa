/*
 * Base holder for rows with a parallax background. The constructor finds the image by the id the
 * subclass returns, and animateImage hands this row's itemView and the list to the image's shift.
 */
package com.priromex.phone.widget.mainCalendar.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带视差背景图的行
 */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    private final ParallaxImageView mBackgroundImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
        // This runs inside the superclass constructor, before the subclass's fields are set, so
        // getParallaxImageId must not depend on them.
        mBackgroundImage = itemView.findViewById(getParallaxImageId());
    }

    /**
     * 背景图的id
     */
    public abstract int getParallaxImageId();

    public ParallaxImageView getBackgroundImage() {
        return mBackgroundImage;
    }

    /**
     * 按行现在的位置移动背景图
     */
    void animateImage(View list) {
        mBackgroundImage.shift(itemView, list);
    }
}
