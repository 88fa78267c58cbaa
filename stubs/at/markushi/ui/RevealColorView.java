// Stand-in for the RevealColorView library (not served): a layout whose background colour changes with a circular reveal.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

public class RevealColorView extends FrameLayout {

    /**
     * Shows the colour that grows (reveal) or shrinks (hide) as a circle over the background.
     */
    private final View mInkView;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInkView = new View(context);
        mInkView.setVisibility(INVISIBLE);
        addView(mInkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Grows a circle of color from (x, y), starting at startRadius, until it covers the view;
     * then color is the background.
     */
    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        mInkView.setBackgroundColor(color);
        animateInk(x, y, startRadius, coverRadius(x, y), duration, color, listener);
    }

    /**
     * Shrinks the current colour to a circle of endRadius at (x, y), uncovering color as the new
     * background.
     */
    public void hide(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
        mInkView.setBackgroundColor(currentColor());
        setBackgroundColor(color);
        animateInk(x, y, coverRadius(x, y), endRadius, duration, color, listener);
    }

    private void animateInk(int x, int y, float from, float to, long duration, int color,
                            Animator.AnimatorListener listener) {
        if (!isAttachedToWindow()) {
            setBackgroundColor(color);
            return;
        }
        mInkView.setVisibility(VISIBLE);
        Animator animator = ViewAnimationUtils.createCircularReveal(mInkView, x, y, from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundColor(color);
                mInkView.setVisibility(INVISIBLE);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private int currentColor() {
        Drawable background = getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    private float coverRadius(int x, int y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }
}
