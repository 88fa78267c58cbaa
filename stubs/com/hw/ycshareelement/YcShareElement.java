// Stand-in for YcShareElement (com.hw, not served): shared-element activity transitions on the framework's API.
package com.hw.ycshareelement;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YcShareElement {

    /** The list side that started the last transition; it supplies the views for the way back. */
    private static WeakReference<IShareElements> sCaller = new WeakReference<>(null);

    private YcShareElement() {
    }

    public static void enableContentTransition(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                } catch (AndroidRuntimeException ignored) {
                    // content already set: this activity keeps its theme's setting
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Options for startActivity that carry the caller's shared views. */
    @SuppressWarnings("unchecked")
    public static Bundle buildOptionsBundle(Activity activity, IShareElements shareElements) {
        sCaller = new WeakReference<>(shareElements);
        List<Pair<View, String>> pairs = pairs(shareElements);
        return ActivityOptions.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[0])).toBundle();
    }

    /** Entering side: maps the names to its own views and waits for postStartTransition unless told not to wait. */
    public static void setEnterTransitions(Activity activity, IShareElements shareElements, boolean startNow) {
        activity.setEnterSharedElementCallback(new Callback(shareElements));
        if (!startNow) {
            activity.postponeEnterTransition();
        }
    }

    public static void postStartTransition(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                activity.startPostponedEnterTransition();
                return true;
            }
        });
    }

    /** Leaving side: hands the result to the caller and maps the names to the current views. */
    public static void finishAfterTransition(Activity activity, IShareElements shareElements) {
        Intent data = new Intent();
        shareElements.putExtra(data);
        activity.setResult(Activity.RESULT_OK, data);
        activity.setEnterSharedElementCallback(new Callback(shareElements));
    }

    /** Returning to the caller: lets it move to the right row, then maps the names to that row's views. */
    public static void onActivityReenter(Activity activity, int resultCode, Intent data, OnShareElementsListener listener) {
        IShareElements caller = sCaller.get();
        activity.postponeEnterTransition();
        if (listener != null) {
            // the caller moves to the returning row first; its views are asked for when the names are mapped
            listener.onShareElements(caller);
        }
        if (caller != null) {
            activity.setExitSharedElementCallback(new Callback(caller));
        }
        postStartTransition(activity);
    }

    private static List<Pair<View, String>> pairs(IShareElements shareElements) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        ShareElementInfo[] infos = shareElements == null ? null : shareElements.getShareElements();
        if (infos != null) {
            for (ShareElementInfo info : infos) {
                if (info != null && info.getView() != null && info.getTransitionName() != null) {
                    pairs.add(Pair.create(info.getView(), info.getTransitionName()));
                }
            }
        }
        return pairs;
    }

    public interface OnShareElementsListener {
        void onShareElements(IShareElements shareElements);
    }

    private static final class Callback extends SharedElementCallback {
        private final IShareElements mShareElements;

        Callback(IShareElements shareElements) {
            mShareElements = shareElements;
        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            List<Pair<View, String>> pairs = pairs(mShareElements);
            if (pairs.isEmpty()) {
                return;
            }
            names.clear();
            sharedElements.clear();
            for (Pair<View, String> pair : pairs) {
                names.add(pair.second);
                sharedElements.put(pair.second, pair.first);
            }
        }

        @Override
        public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
            mShareElements.onSharedElementEnd(names, elements, snapshots);
        }
    }
}
