package com.lib.library.utils.displaymetrics;

import android.content.res.Resources;

/**
 * Screen unit conversion.
 */
public class DisplayMetricsUtils {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
