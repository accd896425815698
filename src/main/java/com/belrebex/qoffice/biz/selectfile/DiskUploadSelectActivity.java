package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;

import com.belrebex.minisinglesdk.selector.MiniDiskUploadSelectActivity;

/**
 * The app's local-file picker: the SDK's picker under the app's starter name. The picked files
 * come back with RESULT_OK in the "paths" string-array extra.
 */
public class DiskUploadSelectActivity extends MiniDiskUploadSelectActivity {

    public static void startForResult(Activity activity, int maxCount, int requestCode) {
        launch(activity, maxCount, requestCode);
    }
}
