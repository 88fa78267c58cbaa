// Stand-in for Fragmentation's DefaultVerticalAnimator: a started fragment slides up from the bottom, a popped one slides back down.
package me.yokeyword.fragmentation.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class DefaultVerticalAnimator extends FragmentAnimator {

    private static final long DURATION = 300;

    @Override
    public Animation createEnter() {
        return slide(1f, 0f);
    }

    @Override
    public Animation createExit() {
        return stay();
    }

    @Override
    public Animation createPopEnter() {
        return stay();
    }

    @Override
    public Animation createPopExit() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Keeps the fragment below visible while the other one slides.
     */
    private static Animation stay() {
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
