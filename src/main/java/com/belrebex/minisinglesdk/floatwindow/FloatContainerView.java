/*
 * Hosts a floating window's content and reports three kinds of events through its config and
 * listener fields: back-key presses, touches and the first layout pass. Each touch that reaches
 * the intercept or touch handler is copied to touchListener before normal dispatch, and the
 * config's touch-consumed flag decides whether children still receive it. The config must be
 * non-null, because the key and touch paths read it without a check.
 */
package com.belrebex.minisinglesdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belrebex.minisinglesdk.floatwindow.config.FloatConfig;
import com.belrebex.minisinglesdk.floatwindow.interfaces.TouchHandler;
import com.belrebex.minisinglesdk.floatwindow.utils.FloatViewHelper;

public class FloatContainerView extends FrameLayout {

    interface OnLayoutListener {
        /** 测量布局完毕 */
        void onLaidOut();
    }

    /**
     * Set by the owner after construction; it fires only if it is assigned before the first layout
     * pass.
     */
    public OnLayoutListener layoutListener;
    public TouchHandler touchListener;

    private FloatConfig config;
    private boolean laidOut = false;

    public FloatContainerView(Context context, FloatConfig config, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.config = config;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only ACTION_DOWN events of BACK call the helper, so the matching ACTION_UP does not call
        // it again; the event still goes to super, so the return value is the framework's.
        if (config.isBackDismissible()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //拦截返回键
                FloatViewHelper.handleBack(FloatManager.getInstance().normalizeTag(config.getTag()));
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null && touchListener != null) {
            touchListener.onTouch(ev);
        }

        // When touches are consumed, returning true takes the gesture from child views so that it
        // reaches onTouchEvent instead.
        return config.isTouchConsumed() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && touchListener != null) {
            touchListener.onTouch(event);
        }

        return config.isTouchConsumed() || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is set even when no listener is attached, so a listener assigned after the
        // first layout never fires.
        if (!laidOut) {
            laidOut = true;
            if (layoutListener != null) {
                layoutListener.onLaidOut();
            }
        }
    }
}
