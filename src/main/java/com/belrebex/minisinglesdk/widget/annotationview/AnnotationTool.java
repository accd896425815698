package com.belrebex.minisinglesdk.widget.annotationview;

import android.graphics.PointF;

import com.belrebex.minisinglesdk.utils.CommonUtils;

/**
 * Base of the tools that act on the annotation canvas. It keeps where and when the current touch
 * went down and where it was last seen, all in canvas coordinates, to tell a tap from a drag.
 */
public class AnnotationTool {

    /**
     * Distance in pixels a finger may move on either axis and still count as not moved.
     */
    public static final float TOUCH_SLOP = CommonUtils.dpToPx(8);

    /**
     * Longest touch, in milliseconds, that still counts as a tap.
     */
    public static final long CLICK_TIMEOUT = 300L;

    protected PointF downPoint;
    protected PointF lastTouchPoint;
    protected long downTime;

    /**
     * Whether a touch that ends at point is a tap: it went down less than CLICK_TIMEOUT ago and
     * ends within TOUCH_SLOP of where it went down.
     */
    protected boolean isClick(PointF point) {
        if (downPoint == null) {
            return false;
        }
        return Math.abs(point.x - downPoint.x) <= TOUCH_SLOP
                && Math.abs(point.y - downPoint.y) <= TOUCH_SLOP
                && System.currentTimeMillis() - downTime < CLICK_TIMEOUT;
    }
}
