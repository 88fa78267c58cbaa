package com.lib.library.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * View animations used while something is loading or saving.
 */
public class AnimationUtils {

    /**
     * Spins the view around its centre until view.clearAnimation() is called.
     */
    public static void rotate(Context context, View view) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    /**
     * Reports the start and the end of an animated vector drawable's animation.
     */
    public static void VectorAnimationCallback(AnimatedVectorDrawableCompat drawable, OnVectorAnimation onVectorAnimation) {
        drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationStart(Drawable d) {
                onVectorAnimation.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Drawable d) {
                onVectorAnimation.onAnimationEnd();
            }
        });
    }

    public interface OnVectorAnimation {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
