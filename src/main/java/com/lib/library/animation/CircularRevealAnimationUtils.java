package com.lib.library.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * 圆形揭露动画: a view opens as a growing circle from a point (the button that opened it) while
 * its background fades from one colour to another, and closes the same way back to that point.
 */
public class CircularRevealAnimationUtils {

    /**
     * A screen that closes with an animation and says when it is gone.
     */
    public interface Dismissible {
        interface OnDismissedListener {
            void onDismissed();
        }

        void dismiss(OnDismissedListener listener);
    }

    /**
     * Where the circle starts (centerX, centerY) and the size of the area it covers.
     */
    public static class RevealAnimationSetting implements Parcelable {
        private int centerX;
        private int centerY;
        private int width;
        private int height;

        public RevealAnimationSetting() {
        }

        protected RevealAnimationSetting(Parcel in) {
            centerX = in.readInt();
            centerY = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        public static final Creator<RevealAnimationSetting> CREATOR = new Creator<RevealAnimationSetting>() {
            @Override
            public RevealAnimationSetting createFromParcel(Parcel in) {
                return new RevealAnimationSetting(in);
            }

            @Override
            public RevealAnimationSetting[] newArray(int size) {
                return new RevealAnimationSetting[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(centerX);
            dest.writeInt(centerY);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getCenterX() {
            return centerX;
        }

        public void setCenterX(int centerX) {
            this.centerX = centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public void setCenterY(int centerY) {
            this.centerY = centerY;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Opens the view with the reveal as soon as it is laid out; the listener runs when it ends.
     */
    public static void registerCircularRevealAnimation(Context context, View view, RevealAnimationSetting revealSettings,
                                                       int startColor, int endColor, Dismissible.OnDismissedListener listener) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                int cx = revealSettings.getCenterX();
                int cy = revealSettings.getCenterY();
                float finalRadius = (float) Math.hypot(Math.max(revealSettings.getWidth(), right - left), Math.max(revealSettings.getHeight(), bottom - top));
                Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                anim.setDuration(duration(context));
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onDismissed();
                    }
                });
                anim.start();
                startColorAnimation(v, startColor, endColor, duration(context));
            }
        });
    }

    /**
     * Closes the view back into the starting point; it is hidden and the listener runs when the
     * animation ends.
     */
    public static void startCircularRevealExitAnimation(Context context, View view, RevealAnimationSetting revealSettings,
                                                        int startColor, int endColor, Dismissible.OnDismissedListener listener) {
        int cx = revealSettings.getCenterX();
        int cy = revealSettings.getCenterY();
        float initialRadius = (float) Math.hypot(Math.max(revealSettings.getWidth(), view.getWidth()), Math.max(revealSettings.getHeight(), view.getHeight()));
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
        anim.setDuration(duration(context));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                listener.onDismissed();
            }
        });
        anim.start();
        startColorAnimation(view, startColor, endColor, duration(context));
    }

    private static int duration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    private static void startColorAnimation(View view, int startColor, int endColor, int duration) {
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        anim.setDuration(duration);
        anim.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        anim.start();
    }
}
