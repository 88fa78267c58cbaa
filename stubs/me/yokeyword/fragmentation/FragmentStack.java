// Part of the Fragmentation stand-in: the back stack of support fragments kept in an androidx FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Every fragment is added with its class name as tag and back stack entry name, so findFragment
 * and the pop-to operations find it by class. A started fragment hides the one below it.
 */
final class FragmentStack {

    private FragmentStack() {
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        fm.beginTransaction()
                .add(containerId, (Fragment) root, tag(root))
                .addToBackStack(tag(root))
                .commit();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        return (T) fm.findFragmentByTag(fragmentClass.getName());
    }

    /**
     * The most recently added support fragment that is still in the manager.
     */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && !fragment.isRemoving()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode) {
        ISupportFragment top = top(fm);
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == to.getClass()) {
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK && fm.findFragmentByTag(tag(to)) != null) {
            // Pops every fragment above the existing one, which is shown again.
            fm.popBackStack(tag(to), 0);
            return;
        }
        add(fm, containerId, to, (Fragment) top);
    }

    static void startWithPopTo(FragmentManager fm, int containerId, ISupportFragment to,
                               Class<?> target, boolean includeTarget) {
        Fragment targetFragment = fm.findFragmentByTag(target.getName());
        if (targetFragment == null) {
            add(fm, containerId, to, (Fragment) top(fm));
            return;
        }
        Fragment below = null;
        if (includeTarget) {
            List<Fragment> fragments = fm.getFragments();
            int index = fragments.indexOf(targetFragment);
            for (int i = index - 1; i >= 0; i--) {
                if (fragments.get(i) instanceof ISupportFragment) {
                    below = fragments.get(i);
                    break;
                }
            }
        } else {
            below = targetFragment;
        }
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        add(fm, containerId, to, below);
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    private static void add(FragmentManager fm, int containerId, ISupportFragment to, Fragment hide) {
        FragmentTransaction transaction = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(containerId, (Fragment) to, tag(to));
        if (hide != null) {
            transaction.hide(hide);
        }
        transaction.addToBackStack(tag(to)).commit();
    }
}
