package com.belrebex.qoffice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens whose page can be captured (the in-app web page and the mini-app screen):
 * a picture of the window for the page's "annotate" and "screenshot" calls, and the close on
 * logout. The picture is drawn from this app's own window, so no screen-capture consent is asked.
 * <p>
 * A "screenshot" capture answers like a result: the bitmap is left in
 * {@link NativeAnnotateActivity#screenshotBitmap} and the screen's fragments get
 * {@code onActivityResult(requestCode, RESULT_OK, null)}, or RESULT_CANCELED when no picture could
 * be made. Subclasses therefore do not forward results 4997 to 4999 themselves on success.
 */
public class ScreenShotActivity extends AppBaseActivity {

    /**
     * Subscribes to the event bus for the logout close unless the subclass subscribed itself
     * while creating (EventBus 2 refuses a second registration).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A logout closes the screen; the login screen is opened by whoever logged out.
     */
    public void onEventMainThread(EventLogout event) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The class name used in the page-enter analytics dot.
     */
    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Captures the current screen and opens the annotation screen on it (its result, request 149,
     * reaches the page as usual). uploadPublic is not passed on: the annotation screen takes it
     * only for images given by URL.
     *
     * @param showConfirm 1 to ask before leaving the annotation screen
     * @param isShowShare whether the annotation screen offers sharing
     */
    public void capture(boolean uploadPublic, int showConfirm, boolean isShowShare) {
        Bitmap bitmap = drawWindow();
        if (bitmap == null) {
            return;
        }
        NativeAnnotateActivity.sBitmap = bitmap;
        NativeAnnotateActivity.startWithBitmap(this, showConfirm, isShowShare);
    }

    /**
     * Captures the current screen for the page's screenshot call. With isCrop and params, the
     * picture is cut to the params' rectangle (pixels), clipped to the window.
     */
    public void capture(int requestCode, ScreenShotParams params, boolean isCrop) {
        Bitmap bitmap = drawWindow();
        if (bitmap != null && isCrop && params != null) {
            bitmap = crop(bitmap, params.getX(), params.getY(), params.getWidth(), params.getHeight());
        }
        if (bitmap == null) {
            dispatchCaptureResult(requestCode, RESULT_CANCELED);
            return;
        }
        NativeAnnotateActivity.screenshotBitmap = bitmap;
        dispatchCaptureResult(requestCode, RESULT_OK);
    }

    /**
     * Delivered on the main thread after the call that asked for it has returned, as a result
     * is: the page's bridge keeps the call's answer callback only once the call has returned.
     */
    private void dispatchCaptureResult(int requestCode, int resultCode) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    invokeOnActivityResult(fragment, requestCode, resultCode, null);
                }
            }
        });
    }

    /**
     * The window as drawn now, or null when it has no size yet.
     */
    protected Bitmap drawWindow() {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap crop(Bitmap source, int x, int y, int width, int height) {
        int left = Math.max(0, Math.min(x, source.getWidth() - 1));
        int top = Math.max(0, Math.min(y, source.getHeight() - 1));
        int w = width <= 0 ? source.getWidth() - left : Math.min(width, source.getWidth() - left);
        int h = height <= 0 ? source.getHeight() - top : Math.min(height, source.getHeight() - top);
        if (w <= 0 || h <= 0) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, w, h);
    }
}
