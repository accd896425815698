package com.belrebex.qoffice.biz.castscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.core.eventbus.EventCastScreen;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.router.model.EventForbindScreen;

import de.greenrobot.event.EventBus;

/**
 * The "cast" button floating over a web page or mini-app screen. It shows once a large screen
 * has been bound ({@link EventForbindScreen}, kept for the rest of the process) and, when tapped,
 * posts an {@link EventCastScreen} with what the bound screen needs to show the same page: for a
 * mini app (mode 1, the default) the launch parameters as JSON from the params supplier, for a web
 * page (mode 2) the current screenshot as Base64 from the screenshot provider.
 */
public class CastScreenFloatView {

    /** Supplies the page picture for mode 2; null when there is none yet. */
    public interface ScreenshotProvider {
        Bitmap getScreenshot();
    }

    /** Supplies the mini app's launch parameters (JSON) for mode 1. */
    public interface ParamsSupplier {
        String get();
    }

    /** Whether a large screen has been bound in this process. */
    private static boolean sScreenBound;

    private final Activity activity;
    private TextView button;
    private ScreenshotProvider screenshotProvider;
    private ParamsSupplier paramsSupplier;
    private int mode = EventCastScreen.TYPE_MINI_APP;
    private int position;
    private boolean released;

    public CastScreenFloatView(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        if (sScreenBound) {
            show();
        }
    }

    public static boolean isScreenBound() {
        return sScreenBound;
    }

    public void setScreenshotProvider(ScreenshotProvider provider) {
        this.screenshotProvider = provider;
    }

    public void setParamsSupplier(ParamsSupplier supplier) {
        this.paramsSupplier = supplier;
    }

    /**
     * @param mode an EventCastScreen page type: 1 mini app, 2 web page, 3 file
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @param position 0 floats the button at the left edge, 1 at the right edge
     */
    public void setPosition(int position) {
        this.position = position;
        if (button != null) {
            button.setLayoutParams(layoutParams());
        }
    }

    public void onEventMainThread(EventForbindScreen event) {
        sScreenBound = true;
        show();
    }

    /**
     * What the bound screen is sent for the current page, or "" when nothing can be sent.
     */
    public String buildCastRes() {
        if (mode == EventCastScreen.TYPE_WEB) {
            Bitmap bitmap = screenshotProvider == null ? null : screenshotProvider.getScreenshot();
            return bitmap == null ? "" : BitmapUtils.bitmapToBase64(bitmap);
        }
        String params = paramsSupplier == null ? null : paramsSupplier.get();
        return params == null ? "" : params;
    }

    /**
     * Sends the current page to the bound screen.
     */
    public void cast() {
        EventBus.getDefault().post(new EventCastScreen(mode, buildCastRes()));
    }

    private void show() {
        if (released || button != null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        button = new TextView(activity);
        button.setText("投屏");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC1F7BFF);
        background.setCornerRadius(dp(24));
        button.setBackground(background);
        button.setOnClickListener(v -> cast());
        content.addView(button, layoutParams());
    }

    private FrameLayout.LayoutParams layoutParams() {
        int size = dp(48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                (position == 1 ? Gravity.END : Gravity.START) | Gravity.BOTTOM);
        params.setMargins(dp(12), 0, dp(12), dp(96));
        return params;
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Removes the button and stops listening; the view cannot be shown again.
     */
    public void destroy() {
        released = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (button != null) {
            ViewGroup parent = (ViewGroup) button.getParent();
            if (parent != null) {
                parent.removeView(button);
            }
            button = null;
        }
    }

    /** Same as {@link #destroy()}. */
    public void release() {
        destroy();
    }

    /** Whether the cast button is on the screen. */
    public boolean isShowing() {
        return button != null && button.getParent() != null && button.getVisibility() == View.VISIBLE;
    }
}
