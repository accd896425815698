package com.belrebex.qoffice.biz.rolodex.utils.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.DeviceUtils;

import java.io.File;

/**
 * Scans a paper (a business card or a document page): takes its photo with the system camera and
 * answers RESULT_OK with the picture's path in the "path" extra. size is the longest side in
 * hundreds of pixels the caller wants and type what is scanned (2 a document); the picture is
 * handed back as taken.
 */
public class CropperScanActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    private String photoPath;

    public static void startForResult(Activity activity, int size, int requestCode, int type) {
        Intent intent = new Intent(activity, CropperScanActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        photoPath = CameraUtils.takePicture(this, DeviceUtils.getImageCacheDir(), REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoPath != null && new File(photoPath).isFile()) {
            setResult(RESULT_OK, new Intent().putExtra("path", photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
