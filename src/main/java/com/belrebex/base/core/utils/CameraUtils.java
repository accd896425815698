package com.belrebex.base.core.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.minisinglesdk.utils.CameraHelper;

/**
 * Camera helpers of the app screens.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Opens the system camera for a result under requestCode, saving the photo to path. Returns
     * the photo's file uri (to read once the result arrives), or null when no camera app is there.
     */
    public static Uri createImageUri(FragmentActivity activity, String path, int requestCode) {
        return CameraHelper.takePhoto(activity, path, requestCode);
    }

    /**
     * Same as {@link #createImageUri(FragmentActivity, String, int)} for a screen that can host the
     * camera result (a FragmentActivity); null for any other.
     */
    public static Uri takePhoto(Activity activity, String path, int requestCode) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return CameraHelper.takePhoto((FragmentActivity) activity, path, requestCode);
    }

    /**
     * Opens the system camera for a result under requestCode, the photo going to a new
     * "IMG_&lt;time&gt;.jpg" in dir; returns that file's path (read it once the result arrives).
     */
    public static String takePicture(Activity activity, String dir, int requestCode) {
        new java.io.File(dir).mkdirs();
        String path = new java.io.File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        takePhoto(activity, path, requestCode);
        return path;
    }
}
