/*
 * Wraps one camera capture in its own activity. startForResult passes the target directory as the
 * "dir" extra, and onCreate hands it to CameraUtils.takePicture and keeps the path that call
 * returns. onActivityResult then turns the camera's answer into this activity's result and
 * finishes. The path survives recreation through the saved state, so the capture is started only
 * on a fresh launch.
 */
package com.belrebex.qoffice.biz.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrebex.base.core.utils.CameraUtils;

import java.io.File;

/**
 * Takes one photo of a paper document into dir (the system camera) and answers RESULT_OK with
 * its path in the "path" extra; RESULT_CANCELED when no photo was taken.
 */
public class Camera2Activity extends AppCompatActivity {
    /**
     * The camera's answer is matched on this request code in onActivityResult; any other code ends
     * in RESULT_CANCELED.
     */
    private static final int REQUEST_CAMERA = 1;
    private String photoPath;

    public static void startForResult(Activity activity, String dir, int requestCode) {
        Intent intent = new Intent(activity, Camera2Activity.class);
        intent.putExtra("dir", dir);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the remembered path is restored, so the capture is not started a
        // second time.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        photoPath = CameraUtils.takePicture(this, getIntent().getStringExtra("dir"), REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo counts only if the camera answered RESULT_OK and a file now exists at the
        // remembered path; a canceled capture, a null path or a missing file all give
        // RESULT_CANCELED.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoPath != null && new File(photoPath).isFile()) {
            setResult(RESULT_OK, new Intent().putExtra("path", photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        // It finishes in every case, because the activity carries exactly one capture.
        finish();
    }
}
