package com.belrebex.minisinglesdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Starts the system camera to take one photo into a file of ours.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    /**
     * Opens the camera for a result under requestCode. path is the photo's file, or a directory
     * in which an "IMG_&lt;time&gt;.jpg" file is made. Returns the photo's file:// uri, whose
     * getPath() is where the photo lands, or null when no camera app is there. From Android 7 the
     * camera gets the file through the SDK's FileProvider ("&lt;package&gt;.belrebexMiniAppFileProvider").
     */
    public static Uri takePhoto(FragmentActivity activity, String path, int requestCode) {
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, "IMG_" + System.currentTimeMillis() + ".jpg");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".belrebexMiniAppFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            outputUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
