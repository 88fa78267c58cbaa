// Stand-in for guideview (com.binioter, not served): collects the settings of a highlight mask (nothing here builds one).
package com.binioter.guideview;

import android.view.View;

public class GuideBuilder {

    private View mTargetView;
    private int mAlpha;
    private int mCorner;
    private int mPadding;
    private int mExitAnimationId;
    private OnVisibilityChangedListener mListener;

    public GuideBuilder setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be 0..255");
        }
        mAlpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        mCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        mPadding = padding;
        return this;
    }

    public GuideBuilder setExitAnimationId(int animationId) {
        mExitAnimationId = animationId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
