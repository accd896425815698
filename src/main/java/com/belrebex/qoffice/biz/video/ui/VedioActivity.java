/*
 * Launches the system video-capture activity with an output file in the app cache. When it
 * returns, the activity reads the file's size, duration and dimensions with
 * MediaMetadataRetriever, saves the first frame as a JPEG beside it, and returns these as extras.
 * The target path is chosen before capture and kept across recreation in the saved state, since
 * the camera app writes to it. Any failure or cancellation goes through cancel, which runs the
 * static callback set by start once and answers RESULT_CANCELED.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Records one video with the system camera and hands it back to the caller: RESULT_OK with
 * "vediopath" (the video file), "picturepath" (its first frame as JPEG), "duration" (s), "width",
 * "height" (px) and "size" (bytes). A cancelled recording answers RESULT_CANCELED and runs the
 * caller's cancel callback, if any.
 */
public class VedioActivity extends AppBaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String EXTRA_MAX_SECONDS = "maxSeconds";
    private static final String EXTRA_FRONT = "isFront";
    private static final String KEY_VIDEO_PATH = "videoPath";

    /**
     * The cancel callback of the running recording; one recording runs at a time.
     */
    private static Callback<?> cancelCallback;

    /**
     * Absolute path the camera is told to write to; onActivityResult reads it back.
     */
    private String videoPath;

    /**
     * Starts a recording for result requestCode. maxSeconds above 0 limits its length; isFront
     * asks for the front camera; onCancel (may be null) runs when the user cancels.
     */
    public static void start(Activity activity, int maxSeconds, boolean isFront, int requestCode, Callback<?> onCancel) {
        // Stored statically because the callback cannot travel in the intent; a second start
        // before this recording ends replaces it.
        cancelCallback = onCancel;
        Intent intent = new Intent(activity, VedioActivity.class);
        intent.putExtra(EXTRA_MAX_SECONDS, maxSeconds);
        intent.putExtra(EXTRA_FRONT, isFront);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity was recreated while the camera was open, so it restores the path and
        // launches no second capture; the pending result still comes to onActivityResult.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString(KEY_VIDEO_PATH);
            return;
        }
        File dir = new File(getCacheDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp names the file, as VID_<ms>.mp4.
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        videoPath = file.getAbsolutePath();
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(this, getPackageName() + ".belrebexMiniAppFileProvider", file);
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            output = Uri.fromFile(file);
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        int maxSeconds = getIntent().getIntExtra(EXTRA_MAX_SECONDS, 0);
        // A value of 0 or less leaves the length to the camera app.
        if (maxSeconds > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        }
        if (getIntent().getBooleanExtra(EXTRA_FRONT, false)) {
            // Understood by most camera apps; others ignore it.
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            capture.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        }
        try {
            // If no activity handles video capture, the screen shows a toast and finishes as a
            // cancel.
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastText(this, "没有可用的相机");
            cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VIDEO_PATH, videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File video = videoPath == null ? null : new File(videoPath);
        // A missing or empty file counts as a cancel even when the camera reported RESULT_OK.
        if (resultCode != RESULT_OK || video == null || !video.exists() || video.length() == 0) {
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra("vediopath", videoPath);
        result.putExtra("size", video.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Duration metadata is in milliseconds and truncates to whole seconds, e.g. 12500
            // becomes 12; missing or unparseable values become 0.
            result.putExtra("duration", (int) (parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000));
            result.putExtra("width", (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            result.putExtra("height", (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                // The frame is saved beside the video under the same name, with .mp4 replaced by
                // .jpg.
                File picture = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
                try (OutputStream out = new FileOutputStream(picture)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    result.putExtra("picturepath", picture.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // A metadata or frame failure still returns RESULT_OK with whichever extras were
            // already put.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Cleared so a finished recording holds no callback.
        cancelCallback = null;
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        // Read and cleared before calling, so the callback runs at most once even if cancel is
        // reached twice.
        Callback<?> callback = cancelCallback;
        cancelCallback = null;
        if (callback != null) {
            callback.call();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Treats null or non-numeric metadata as 0.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
