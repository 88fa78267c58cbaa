// Stand-in for Fragmentation's SupportActivity, built on androidx's FragmentManager: a stack of support fragments in one container.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator mFragmentAnimator;

    /**
     * Puts the first fragment into the container; it stays at the bottom of the stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * The fragment on top of the stack, or null when none has been loaded.
     */
    public ISupportFragment getTopFragment() {
        return FragmentStack.top(getSupportFragmentManager());
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    /**
     * Starts a fragment above the top one, in the top one's container.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment top = (Fragment) getTopFragment();
        if (top == null) {
            throw new IllegalStateException("start() needs a root fragment; call loadRootFragment first");
        }
        FragmentStack.start(getSupportFragmentManager(), top.getId(), toFragment, launchMode);
    }

    /**
     * Pops the top fragment.
     */
    public void pop() {
        FragmentStack.pop(getSupportFragmentManager());
    }

    /**
     * Back goes first to the top fragment (its visible child first); when none handles it,
     * onBackPressedSupport runs.
     */
    @Override
    public void onBackPressed() {
        if (!dispatchBackPressed((Fragment) getTopFragment())) {
            onBackPressedSupport();
        }
    }

    /**
     * Pops the top fragment while more than the root is stacked, else finishes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * The animations of started and popped fragments; subclasses override it.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    static boolean dispatchBackPressed(Fragment fragment) {
        if (!(fragment instanceof ISupportFragment)) {
            return false;
        }
        FragmentManager children = fragment.getChildFragmentManager();
        for (int i = children.getFragments().size() - 1; i >= 0; i--) {
            Fragment child = children.getFragments().get(i);
            if (child instanceof ISupportFragment && child.isAdded() && !child.isHidden()
                    && child.getUserVisibleHint()) {
                if (dispatchBackPressed(child)) {
                    return true;
                }
                break;
            }
        }
        return ((ISupportFragment) fragment).onBackPressedSupport();
    }
}
