package com.belrebex.minisinglesdk.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups: inflates layoutId into view and wraps it in a focusable PopupWindow
 * that closes on an outside touch. Subclasses look their views up in view and set the animation
 * style on popupWindow. With mainThread set, show and dismiss calls made from another thread are
 * posted to the main thread.
 */
public class BasePopWindow {
    /**
     * The activity behind context; null when the context wraps none.
     */
    protected Activity mActivity;
    protected View view;
    protected PopupWindow popupWindow;
    private final boolean mainThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Full width and content height, the size of the bottom sheets.
     */
    public BasePopWindow(Context context, int layoutId, boolean mainThread) {
        this(context, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mainThread);
    }

    public BasePopWindow(Context context, int layoutId, int width, int height, boolean mainThread) {
        this.mActivity = findActivity(context);
        this.mainThread = mainThread;
        view = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for outside touches to close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::onDismissEvent);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void runOnMain(Runnable action) {
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * Docks the popup to the bottom edge of parent's window. tag only labels the call for the
     * caller and is not shown.
     */
    public void showAtBottom(View parent, String tag) {
        runOnMain(() -> {
            if (canShow()) {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void showAtCenter(View parent) {
        runOnMain(() -> {
            if (canShow()) {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * A finishing activity has no window left to show in.
     */
    private boolean canShow() {
        return !popupWindow.isShowing() && (mActivity == null || !mActivity.isFinishing());
    }

    public void dismiss() {
        runOnMain(() -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fades the activity window's alpha from one value to the other, e.g. 1.0 to 0.9 to dim what
     * lies behind the popup. onDismissEvent sets it back to 1.
     */
    public void dimBackground(float from, float to) {
        if (mActivity == null) {
            return;
        }
        final Window window = mActivity.getWindow();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = (Float) animation.getAnimatedValue();
            window.setAttributes(params);
        });
        animator.start();
    }

    /**
     * Runs whenever the window closes, by dismiss or by an outside touch.
     */
    public void onDismissEvent() {
        if (mActivity != null) {
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params.alpha != 1f) {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        }
    }
}
