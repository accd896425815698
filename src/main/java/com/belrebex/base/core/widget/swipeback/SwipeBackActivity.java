package com.belrebex.base.core.widget.swipeback;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.belrebex.base.core.AppBaseActivity;

/**
 * Base of the pushed (second-level) screens: everything of {@link AppBaseActivity}, plus
 * swipe-back: a horizontal drag that starts at the left edge of the screen and moves right by at
 * least a third of the screen width goes back, as the back key does.
 *
 * @param <P> the presenter type, as in {@link AppBaseActivity}
 */
public class SwipeBackActivity<P> extends AppBaseActivity<P> {

    /** The edge strip, in dp, in which a swipe-back drag may start. */
    private static final int EDGE_DP = 24;

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX;
    private float downY;

    /**
     * Turns swipe-back on or off for this screen (on by default).
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                    tracking = ev.getX() <= edge;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        if (dx > width / 3f && dx > dy
                                && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                            onBackPressed();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
