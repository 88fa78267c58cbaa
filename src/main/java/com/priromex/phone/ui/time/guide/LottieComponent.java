/*
 * Gives the guide library a Component with fixed placement values returned as constants: an anchor
 * of 4, a fit position of 32, no horizontal offset and a vertical offset of -100.
 */
package com.priromex.phone.ui.time.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * <p>Description    : 导航的lottie自定义View.
 */
public class LottieComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -100;
    }


}
