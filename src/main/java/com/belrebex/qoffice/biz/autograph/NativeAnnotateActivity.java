package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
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
        Intent intent = new Intent(activity, NativeAnnotateActivity.class);
        intent.putExtra(EXTRA_SHOW_CONFIRM, showConfirm);
        intent.putExtra(EXTRA_SHOW_SHARE, isShowShare);
        activity.startActivityForResult(intent, REQUEST_ANNOTATE);
    }

    /**
     * Loads the picture at url in the background, then annotates it. The result is the annotated
     * picture itself: uploading it (uploadPublic) needs the file server, which is not available
     * here, so it is not uploaded. A picture that cannot be loaded shows a toast and starts
     * nothing.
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
                startWithBitmap(activity, showConfirm, isShowShare);
            });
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
        if (resultBitmap != null) {
            annotateBitmap = resultBitmap;
            pendingAnnotation = savedAnnotations == null ? null : new LinkedList<>(savedAnnotations);
            resultBitmap = null;
        }
        sBitmap = null;
        super.finish();
    }
}
