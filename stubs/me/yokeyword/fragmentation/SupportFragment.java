// Stand-in for Fragmentation's SupportFragment, built on androidx's Fragment: start, start for a result, pop, back and enter-animation callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_RESULT_FROM = "fragmentation_arg_result_from";
    private static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    private static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";

    protected FragmentActivity _mActivity;

    private boolean mEnterAnimating;
    private boolean mEnterAnimationEnded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the transaction that added this fragment, which has created any enter
        // animation by then; with none the callback fires now.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mEnterAnimating && isAdded()) {
                enterAnimationEnd(savedInstanceState);
            }
        });
    }

    private void enterAnimationEnd(Bundle savedInstanceState) {
        if (!mEnterAnimationEnded) {
            mEnterAnimationEnded = true;
            onEnterAnimationEnd(savedInstanceState);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!(_mActivity instanceof SupportActivity)) {
            return null;
        }
        FragmentAnimator animator = ((SupportActivity) _mActivity).getFragmentAnimator();
        Animation animation = null;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            animation = enter ? animator.createEnter() : animator.createExit();
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            animation = enter ? animator.createPopEnter() : animator.createPopExit();
        }
        if (animation != null && enter && !mEnterAnimationEnded) {
            mEnterAnimating = true;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    mEnterAnimating = false;
                    if (isAdded()) {
                        enterAnimationEnd(null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        return animation;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * Starts a fragment above this one, in this one's container and fragment manager.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentStack.start(requireFragmentManager(), getId(), toFragment, launchMode);
    }

    /**
     * Starts a fragment whose result, set with setFragmentResult, comes back to onFragmentResult
     * with requestCode when it is popped.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        requireFragmentManager().putFragment(args, ARG_RESULT_FROM, this);
        start(toFragment, STANDARD);
    }

    /**
     * Pops back to the fragment of class targetFragmentClass (and it too when includeTargetFragment),
     * then starts toFragment.
     */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.startWithPopTo(requireFragmentManager(), getId(), toFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * Pops the top fragment of this fragment's manager.
     */
    public void pop() {
        FragmentStack.pop(requireFragmentManager());
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        args.putInt(ARG_RESULT_CODE, resultCode);
        args.putBundle(ARG_RESULT_DATA, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle args = getArguments();
        FragmentManager fm = getFragmentManager();
        // Only a fragment started for a result and popped (not one destroyed with its activity)
        // hands its result back.
        if (!isRemoving() || fm == null || args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        Fragment from;
        try {
            from = fm.getFragment(args, ARG_RESULT_FROM);
        } catch (IllegalStateException e) {
            // The fragment that asked for the result has been popped too.
            return;
        }
        if (!(from instanceof ISupportFragment)) {
            return;
        }
        int requestCode = args.getInt(ARG_REQUEST_CODE);
        int resultCode = args.getInt(ARG_RESULT_CODE, RESULT_CANCELED);
        Bundle data = args.getBundle(ARG_RESULT_DATA);
        // Delivered after the pop has shown the receiving fragment again.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (from.isAdded()) {
                ((ISupportFragment) from).onFragmentResult(requestCode, resultCode, data);
            }
        });
    }
}
