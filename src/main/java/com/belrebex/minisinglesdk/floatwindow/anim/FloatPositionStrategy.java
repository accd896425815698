package com.belrebex.minisinglesdk.floatwindow.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatAnimation;

/**
 * Slides the float in from, and out to, the nearer side edge of the screen.
 */
public class FloatPositionStrategy implements FloatAnimation {

    private static final long DURATION = 300L;

    @Override
    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, FloatLayoutMode mode) {
        int[] range = range(view, params);
        return slide(view, params, windowManager, range[1], range[0]);
    }

    @Override
    public Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager, FloatLayoutMode mode) {
        int[] range = range(view, params);
        return slide(view, params, windowManager, range[0], range[1]);
    }

    /**
     * The window's place and the place just beyond the nearer side edge, e.g. a 100 px wide
     * window at x 950 on a 1080 px screen goes between 950 and 1080.
     */
    private int[] range(View view, WindowManager.LayoutParams params) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int outside = params.x + view.getWidth() / 2 < screenWidth / 2 ? -view.getWidth() : screenWidth;
        return new int[] {params.x, outside};
    }

    private Animator slide(View view, WindowManager.LayoutParams params, WindowManager windowManager, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            params.x = (int) a.getAnimatedValue();
            try {
                windowManager.updateViewLayout(view, params);
            } catch (Exception e) {
                // The window was removed while sliding.
                a.cancel();
            }
        });
        return animator;
    }
}
