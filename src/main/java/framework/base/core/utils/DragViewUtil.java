/*
 * Lets a view be dragged with the finger inside a given rectangle while still acting on a tap.
 * Each attached view gets its own touch listener, which uses the system touch slop to tell a drag
 * from a tap and moves the view with direct layout calls. Every new position is copied into the
 * static bounds, and all attached views share those bounds.
 */
package framework.base.core.utils;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Makes a view (the home page's float ball) draggable inside a parent rectangle: a drag moves it,
 * a tap runs the click action. Where it was last put is kept in the static bounds, with isEnabled
 * set once it has been moved, so a re-laid-out page can put it back.
 */
public final class DragViewUtil {

    public static boolean isEnabled;
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;

    private DragViewUtil() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view, Rect parent, Runnable onClick) {
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            float lastX;
            float lastY;
            float downX;
            float downY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = e.getRawX();
                        downY = lastY = e.getRawY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Until the finger passes the slop on either axis, the gesture may still
                        // be a tap, so the view stays put. Once dragging has started, this check
                        // is skipped.
                        if (!dragging && Math.abs(e.getRawX() - downX) < slop && Math.abs(e.getRawY() - downY) < slop) {
                            return true;
                        }
                        dragging = true;
                        // Offsets come from the previous event, not the down point, so each move
                        // adds only its own step. The first drag step also carries the distance
                        // covered while inside the slop.
                        int dx = (int) (e.getRawX() - lastX);
                        int dy = (int) (e.getRawY() - lastY);
                        int l = clamp(v.getLeft() + dx, parent.left, parent.right - v.getWidth());
                        int t = clamp(v.getTop() + dy, parent.top, parent.bottom - v.getHeight());
                        v.layout(l, t, l + v.getWidth(), t + v.getHeight());
                        left = l;
                        top = t;
                        right = l + v.getWidth();
                        bottom = t + v.getHeight();
                        isEnabled = true;
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Only a gesture that never crossed the slop counts as a click. A cancel
                        // falls to the default branch and runs nothing.
                        if (!dragging && onClick != null) {
                            onClick.run();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private static int clamp(int v, int min, int max) {
        // If the view is bigger than the parent, max drops below min and is raised to it, which
        // pins the view to the near edge. Example: parent left 0 and right 100 with width 120
        // gives max -20, so any position clamps to 0.
        return Math.max(min, Math.min(v, Math.max(min, max)));
    }
}
