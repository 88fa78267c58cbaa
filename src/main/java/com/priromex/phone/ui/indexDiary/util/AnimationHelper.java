/*
 * Animates a view's scale on both axes to a target over the platform's short animation duration,
 * and skips the animation when both axes already equal the target.
 */
package com.priromex.phone.ui.indexDiary.util;

import android.view.View;

/**
 * 缩小或者放大View
 */
class AnimationHelper {

    public static void scaleView(View view, float scale) {
        if (view.getScaleX() != scale || view.getScaleY() != scale) {
            int durationMillis = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
            view.animate().scaleX(scale).scaleY(scale).setDuration(durationMillis).start();
        }
    }

}
