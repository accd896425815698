package com.belrebex.minisinglesdk.widget;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen's density, for code that has no Context at hand.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel; e.g. 5 dp at density 3.0 gives 15.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
