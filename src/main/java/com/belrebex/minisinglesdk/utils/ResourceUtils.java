package com.belrebex.minisinglesdk.utils;

import android.content.Context;

/**
 * Sizes from resources and the display: dimension resources, dp and pixel conversion and the
 * status bar height. The same helpers are reached as DimenResolver's statics and through the
 * Companion instance.
 */
public final class ResourceUtils {

    public static final Companion Companion = new Companion();

    private ResourceUtils() {
    }

    /**
     * Same as {@link DimenResolver#dp2px(Context, float)}.
     */
    public static int dp2px(Context context, float dp) {
        return DimenResolver.dp2px(context, dp);
    }

    /**
     * Same as {@link DimenResolver#getStatusBarHeight(Context)}.
     */
    public static int getStatusBarHeight(Context context) {
        return DimenResolver.getStatusBarHeight(context);
    }

    public static final class Companion {

        private Companion() {
        }

        public int getStatusBarHeight(Context context) {
            return DimenResolver.getStatusBarHeight(context);
        }

        /**
         * Rounded to the nearest dp; e.g. 75 px at density 3.0 gives 25.
         */
        public int px2dp(Context context, float px) {
            return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public static final class DimenResolver {

        private DimenResolver() {
        }

        public static int getDimenPixelSize(Context context, int dimenResId) {
            return context.getResources().getDimensionPixelSize(dimenResId);
        }

        /**
         * Rounded to the nearest pixel; e.g. 35 dp at density 3.0 gives 105.
         */
        public static int dp2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int dpToPx(Context context, float dp) {
            return dp2px(context, dp);
        }

        /**
         * The system's status_bar_height dimension, or 0 when the system has none.
         */
        public static int getStatusBarHeight(Context context) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        }
    }
}
