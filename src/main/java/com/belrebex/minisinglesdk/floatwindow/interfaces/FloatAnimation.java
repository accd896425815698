package com.belrebex.minisinglesdk.floatwindow.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;

/**
 * Builds the animators that bring a float window in and take it out. Each animator moves the
 * window by changing params and calling windowManager.updateViewLayout; returning null means no
 * animation.
 */
public interface FloatAnimation {

    /**
     * @param view   the window's root view, already laid out at its final place in params
     * @param params the window's layout params
     */
    Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, FloatLayoutMode mode);

    Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, FloatLayoutMode mode);
}
