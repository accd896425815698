package com.belrebex.minisinglesdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.floatwindow.config.FloatConfig;
import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatAnimation;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatDragCallback;
import com.belrebex.minisinglesdk.floatwindow.interfaces.TouchHandler;

/**
 * One system float window: a FloatContainerView holding the configured layout, added to the
 * WindowManager as an overlay. The window is placed by the config's gravity and offset once laid
 * out, follows the finger when dragged, and reports its life to the config's callback.
 */
public class FloatView {

    private final Context context;
    private final FloatConfig config;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private FloatContainerView container;
    /**
     * Root of the inflated layout; the view handed to the creator and the callbacks.
     */
    private View contentView;
    /**
     * Set while an enter, exit or settle animation runs; touches do not move the window then.
     */
    private boolean animating;

    public FloatView(Context context, FloatConfig config) {
        this.context = context;
        this.config = config;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public FloatConfig getConfig() {
        return config;
    }

    /**
     * Adds the window. The layout stays invisible until its first layout pass, where it is put in
     * place, animated in and handed to the creator.
     */
    public void show() {
        try {
            params = new WindowManager.LayoutParams();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            container = new FloatContainerView(context, config, null, 0);
            container.setTag(config.getTag());
            LayoutInflater.from(context).inflate(config.getLayout(), container, true);
            contentView = container.getChildAt(0);
            contentView.setVisibility(View.INVISIBLE);
            container.touchListener = new DragHandler();
            container.layoutListener = this::onLaidOut;
            windowManager.addView(container, params);
            config.setShowing(true);
        } catch (Exception e) {
            if (config.getCallback() != null) {
                config.getCallback().onCreatedResult(false, e.getMessage(), null);
            }
        }
    }

    private void onLaidOut() {
        placeByGravity();
        runAnimation(true, null);
        if (config.getViewCreator() != null) {
            config.getViewCreator().onCreated(contentView);
        }
        if (config.getCallback() != null) {
            config.getCallback().onCreatedResult(true, null, contentView);
        }
    }

    /**
     * First placement: gravity on the screen (for example END puts the window against the right
     * edge), then the offset added on.
     */
    private void placeByGravity() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int gravity = Gravity.getAbsoluteGravity(config.getGravity(), View.LAYOUT_DIRECTION_LTR);
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x = 0;
        int y = 0;
        if (horizontal == Gravity.RIGHT) {
            x = metrics.widthPixels - container.getWidth();
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            x = (metrics.widthPixels - container.getWidth()) / 2;
        }
        if (vertical == Gravity.BOTTOM) {
            y = metrics.heightPixels - container.getHeight();
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            y = (metrics.heightPixels - container.getHeight()) / 2;
        }
        params.x = x + config.getOffset().getFirst();
        params.y = y + config.getOffset().getSecond();
        updateLayout();
    }

    /**
     * Runs the config's enter or exit animation, if any, then endAction. Without an animation the
     * content is simply shown (enter) and endAction runs at once.
     */
    private void runAnimation(boolean enter, Runnable endAction) {
        FloatAnimation animation = config.getAnimation();
        Animator animator = null;
        if (animation != null) {
            animator = enter
                    ? animation.enterAnim(container, params, windowManager, config.getLayoutMode())
                    : animation.exitAnim(container, params, windowManager, config.getLayoutMode());
        }
        if (animator == null) {
            if (enter) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // While animating the window may stand partly off the screen.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                animating = true;
                if (enter) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                animating = false;
                params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Shows or hides the window, keeping it registered. Only showing can be animated.
     */
    public void setVisibility(int visibility, boolean animated) {
        if (container == null) {
            return;
        }
        container.setVisibility(visibility);
        FloatDragCallback callback = config.getCallback();
        if (visibility == View.VISIBLE) {
            config.setShowing(true);
            // Before the first layout the window has no place yet; onLaidOut animates it in then.
            if (animated && container.isLaidOut()) {
                runAnimation(true, null);
            }
            if (callback != null) {
                callback.onShow(contentView);
            }
        } else {
            config.setShowing(false);
            if (callback != null) {
                callback.onHide(contentView);
            }
        }
    }

    /**
     * Takes the window away at once and unregisters it.
     */
    public void remove() {
        config.setShowing(false);
        FloatManager.getInstance().removeFloatView(config.getTag());
        if (container != null) {
            try {
                windowManager.removeView(container);
            } catch (Exception ignored) {
                // Already gone from the window manager.
            }
        }
        if (config.getCallback() != null) {
            config.getCallback().dismiss();
        }
    }

    /**
     * Runs the exit animation, then removes the window.
     */
    public void dismiss() {
        if (container == null || animating) {
            return;
        }
        runAnimation(false, this::remove);
    }

    /**
     * Sets the window's width in pixels.
     */
    public void setStyle(int width) {
        if (params == null) {
            return;
        }
        params.width = width;
        updateLayout();
    }

    /**
     * Moves the window to screen x, kept inside the screen: a value past the right edge puts the
     * window against it.
     */
    public void updateX(int x) {
        if (params == null || container == null) {
            return;
        }
        int max = context.getResources().getDisplayMetrics().widthPixels - container.getWidth();
        params.x = Math.max(0, Math.min(x, max));
        updateLayout();
    }

    private void updateLayout() {
        try {
            windowManager.updateViewLayout(container, params);
        } catch (Exception ignored) {
            // The window was removed meanwhile.
        }
    }

    /**
     * Moves the window with the finger once it went past the touch slop, and settles it by the
     * layout mode when the finger lifts.
     */
    private class DragHandler implements TouchHandler {
        private final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        private float lastX;
        private float lastY;
        private boolean dragging;

        @Override
        public void onTouch(MotionEvent event) {
            FloatDragCallback callback = config.getCallback();
            MotionEvent screenEvent = MotionEvent.obtain(event);
            screenEvent.setLocation(event.getRawX(), event.getRawY());
            try {
                if (callback != null) {
                    callback.onTouchEvent(screenEvent, contentView);
                }
                if (animating) {
                    return;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        if (!dragging && dx * dx + dy * dy < slop * slop) {
                            return;
                        }
                        dragging = true;
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        params.x = clamp((int) (params.x + dx), metrics.widthPixels - container.getWidth());
                        params.y = clamp((int) (params.y + dy), metrics.heightPixels - container.getHeight());
                        updateLayout();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if (callback != null) {
                            callback.onDrag(screenEvent, contentView);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            dragging = false;
                            settle();
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                screenEvent.recycle();
            }
        }

        private int clamp(int value, int max) {
            return Math.max(0, Math.min(value, Math.max(0, max)));
        }

        /**
         * RESULT_HORIZONTAL slides the window to the nearer side edge; DEFAULT leaves it.
         */
        private void settle() {
            if (config.getLayoutMode() != FloatLayoutMode.RESULT_HORIZONTAL) {
                dragEnded();
                return;
            }
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int right = screenWidth - container.getWidth();
            int end = params.x + container.getWidth() / 2 < screenWidth / 2 ? 0 : right;
            ValueAnimator animator = ValueAnimator.ofInt(params.x, end);
            animator.addUpdateListener(a -> {
                params.x = (int) a.getAnimatedValue();
                updateLayout();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator a) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator a) {
                    animating = false;
                    dragEnded();
                }
            });
            animator.start();
        }

        private void dragEnded() {
            if (config.getCallback() != null) {
                config.getCallback().onDragEnd(contentView);
            }
        }
    }
}
