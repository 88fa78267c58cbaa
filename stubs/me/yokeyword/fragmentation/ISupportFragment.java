// Stand-in for Fragmentation's ISupportFragment (the library is not served): launch modes, result codes and fragment callbacks.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /**
     * Launch modes of start(fragment, mode): always add; skip when the top is of the same class;
     * pop back to an existing instance of the class when there is one.
     */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /**
     * Sets the result a fragment started with startForResult hands back when it is popped.
     */
    void setFragmentResult(int resultCode, Bundle bundle);

    /**
     * Receives the result of a fragment this one started with startForResult.
     */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /**
     * Back press; true when the fragment handled it.
     */
    boolean onBackPressedSupport();

    /**
     * Called once the fragment's enter animation has ended (or its view is ready when there is none).
     */
    void onEnterAnimationEnd(Bundle savedInstanceState);
}
