package com.belrebex.qoffice.biz.selector;

import android.app.Activity;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;

/**
 * The app's picture picker: the SDK's picker under the app's starter names. The picked images come
 * back with RESULT_OK in the "bitmapUrls" string-array extra.
 */
public class MultiPictureSelectorActivity extends MiniMultiPictureSelectorActivity {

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
