// Stand-in for Fragmentation's FragmentAnimator: the animations of a started fragment, the one it covers, and the two when it is popped.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class FragmentAnimator {

    /**
     * The fragment being started; null means no animation.
     */
    public Animation createEnter() {
        return null;
    }

    /**
     * The fragment being covered by a started one.
     */
    public Animation createExit() {
        return null;
    }

    /**
     * The fragment shown again when the one above it is popped.
     */
    public Animation createPopEnter() {
        return null;
    }

    /**
     * The fragment being popped.
     */
    public Animation createPopExit() {
        return null;
    }
}
