package com.belrebex.qoffice.biz.selector;

import android.app.Activity;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;

/**
 * The app's picture picker: the SDK's picker under the app's starter names. The picked images come
 * back with RESULT_OK in the "bitmapUrls" string-array extra.
 */
public class MultiPictureSelectorActivity extends MiniMultiPictureSelectorActivity {

    /**
     * Adds custom smileys from the pictures picked: the picker opens for the screen (a
     * FragmentActivity) and each picture picked becomes a custom smiley (SmilePickFragment).
     */
    public static void start(Activity activity) {
        com.belrebex.qoffice.biz.im.SmilePickFragment.attach((androidx.fragment.app.FragmentActivity) activity);
    }

    /** Up to maxCount images (currentCount already chosen elsewhere), with the camera offered. */
    public static void startForResult(Activity activity, int currentCount, int requestCode, int maxCount) {
        startWithCount(activity, currentCount, requestCode, maxCount);
    }

    public static void startPicker(Activity activity, int currentCount, int requestCode, int maxCount) {
        startWithCount(activity, currentCount, requestCode, maxCount);
    }

    public static void startPickerWithOption(Activity activity, int currentCount, int requestCode, int maxCount,
                                             boolean hasCamera) {
        startWithCameraOption(activity, currentCount, requestCode, maxCount, hasCamera);
    }
}
