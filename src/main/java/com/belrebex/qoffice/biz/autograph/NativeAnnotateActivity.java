package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.component.util.FileUtil;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.annotationview.j.a.Stroke;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * The app's annotation screen for a page's "annotate" call: the user draws on a picture (the
 * captured page, a picture the page sent, or one loaded from a URL) and the result, request 149,
 * carries the annotated picture in {@link #annotateBitmap}. The drawing itself is the mini-app
 * SDK's annotation screen. Pictures travel through the static fields, not the intent.
 */
public class NativeAnnotateActivity extends MiniNativeAnnotateActivity {

    public static final int REQUEST_ANNOTATE = 149;

    /**
     * The picture to annotate, set by the caller before starting the screen.
     */
    public static Bitmap sBitmap;
    /**
     * The annotated picture after a saved annotation; the receiver clears it once used.
     */
    public static Bitmap annotateBitmap;
    /**
     * The page capture of a "screenshot" call (request 4998); the receiver clears it once used.
     */
    public static Bitmap screenshotBitmap;
    /**
     * The strokes of the last saved annotation, until the host drops them (on any cancelled
     * result).
     */
    public static LinkedList<Stroke> pendingAnnotation;

    private static final String EXTRA_SHOW_CONFIRM = "showConfirm";
    private static final String EXTRA_SHOW_SHARE = "isShowShare";
    private static final String EXTRA_UPLOAD = "uploadPublic";

    /** The saved picture has been uploaded (or its upload failed): the screen may close. */
    private boolean uploadDone;

    /**
     * Annotates {@link #sBitmap}.
     */
    public static void start(Activity activity) {
        startWithBitmap(activity, 1, true);
    }

    /**
     * Annotates {@link #sBitmap}. showConfirm 1 asks before leaving with changes; isShowShare
     * whether sharing is offered.
     */
    public static void startWithBitmap(Activity activity, int showConfirm, boolean isShowShare) {
        startWithBitmap(activity, showConfirm, isShowShare, false);
    }

    private static void startWithBitmap(Activity activity, int showConfirm, boolean isShowShare, boolean uploadPublic) {
        Intent intent = new Intent(activity, NativeAnnotateActivity.class);
        intent.putExtra(EXTRA_SHOW_CONFIRM, showConfirm);
        intent.putExtra(EXTRA_SHOW_SHARE, isShowShare);
        intent.putExtra(EXTRA_UPLOAD, uploadPublic);
        activity.startActivityForResult(intent, REQUEST_ANNOTATE);
    }

    /**
     * Loads the picture at url in the background, then annotates it. The result is the annotated
     * picture itself; with uploadPublic it is also uploaded to the mini-app backend's file store and
     * its address comes back under "imgUrl". A picture that cannot be loaded shows a toast and
     * starts nothing.
     */
    public static void startWithUrl(Activity activity, String url, boolean uploadPublic, int showConfirm, boolean isShowShare) {
        ThreadUtils.execute(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final Bitmap loaded = bitmap;
            ThreadUtils.runOnUiThread(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                if (loaded == null) {
                    ToastUtils.showToastText(activity, "图片加载失败");
                    return;
                }
                sBitmap = loaded;
                startWithBitmap(activity, showConfirm, isShowShare, uploadPublic);
            });
        });
    }

    /**
     * Uploads the saved picture into the app's file store, then closes with its
     * address under "imgUrl"; a failed upload closes with the picture alone.
     */
    private void upload(Bitmap picture) {
        uploadDone = true;
        String path;
        try {
            path = FileUtil.createTempImageFile(this).getPath();
        } catch (Exception e) {
            finish();
            return;
        }
        if (!BitmapUtils.saveBitmap(path, picture, 100)) {
            finish();
            return;
        }
        com.belrebex.qoffice.common.AppContext.getInstance().getFileManager().uploadFile(path, false,
                new DataCallback<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        ThreadUtils.runOnUiThread(() -> {
                            setResult(RESULT_OK, new Intent().putExtra("imgUrl", url));
                            finish();
                        });
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        ThreadUtils.runOnUiThread(() -> {
                            ToastUtils.showToastText(NativeAnnotateActivity.this, "图片上传失败");
                            finish();
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sourceBitmap = sBitmap;
        super.onCreate(savedInstanceState);
        if (sourceBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A saved annotation leaves its picture in resultBitmap, which the SDK screen drops when it
     * is destroyed: it is handed to annotateBitmap here, before that.
     */
    @Override
    public void finish() {
        if (resultBitmap != null && !uploadDone && getIntent().getBooleanExtra(EXTRA_UPLOAD, false)) {
            upload(resultBitmap);
            return;
        }
        if (resultBitmap != null) {
            annotateBitmap = resultBitmap;
            pendingAnnotation = savedAnnotations == null ? null : new LinkedList<>(savedAnnotations);
            resultBitmap = null;
        }
        sBitmap = null;
        super.finish();
    }
}
