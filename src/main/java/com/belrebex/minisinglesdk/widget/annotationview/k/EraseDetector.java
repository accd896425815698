/*
 * Erases whole strokes of an AnnotationView by testing the eraser's path against the stroke
 * segments on a background HandlerThread. onTouchPoint posts each touch to that thread. There, the
 * segment from the previous accepted point to the new one is tested against every pair of
 * neighbouring points in each stroke of view.getCurrentHWPointsList(). On the first hit the stroke
 * is removed and a redraw is posted to the UI thread. lastPoint is read and written only inside
 * posted tasks, and it links successive touches until a touch flagged div ends the path.
 */
package com.belrebex.minisinglesdk.widget.annotationview.k;

import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationView;
import com.belrebex.minisinglesdk.widget.annotationview.j.a.Point3F;

import java.util.ArrayList;

/**
 * 橡皮检测器，用于检测是否与某个笔划进行相交
 *
 */
public class EraseDetector {
    private HandlerThread thread;

    private PointF lastPoint;

    private Handler handler;

    private AnnotationView view;

    /**
     * Minimum movement on the x or y axis before a new touch is tested, so small jitters do not
     * start a full scan of all strokes.
     */
    private float tolerance = CommonUtils.dpToPx(5);

    /**
     * The handler thread is started before the view is stored, and onTouchPoint relies on handler
     * already existing.
     */
    public EraseDetector(AnnotationView view) {
        startThread();
        this.view = view;
    }

    /**
     * Removes at most one stroke per call, scanning strokes in list order; on a hit it returns
     * before lastPoint is updated, so the next test still starts from the same earlier point.
     */
    private void checkErase(PointF currentPoint) {
            for (int i = 0; i < view.getCurrentHWPointsList().size(); i++) {
                ArrayList<Point3F> points = view.getCurrentHWPointsList().get(i).getPoints();
                // A stroke with n points is tested as n - 1 segments, and an empty stroke is
                // skipped.
                if (points.size() > 1) {
                    for (int j = 0; j < points.size() - 1; j++) {
                        // 与笔划线段相交，则擦除该笔划
                        if (segmentsIntersect(currentPoint, lastPoint, points.get(j).toPointF(), points.get(j + 1).toPointF())) {
                            view.getCurrentHWPointsList().remove(i);
                            ThreadUtils.runOnUiThread(() -> {
                                view.refresh(false);
                            });
                            return;
                        }
                    }
                } else if (points.size() == 1) {
                    // A one-point stroke is tested as a zero-length segment, which passes only
                    // when that point lies exactly on the eraser segment (the second straddle
                    // product is then the square of a cross product).
                    if (segmentsIntersect(currentPoint, lastPoint, points.get(0).toPointF(), points.get(0).toPointF())) {
                        view.getCurrentHWPointsList().remove(i);
                        ThreadUtils.runOnUiThread(() -> {
                            view.refresh(false);
                        });
                        return;
                    }
                }
            }

            lastPoint = currentPoint;
    }

    /**
     * cross product
     */
    private double cross(PointF p1, PointF p2) {
        // 2D cross product: positive when p2 lies counter-clockwise from p1, negative when
        // clockwise, and zero when they are collinear; the float result is widened to double.
        return p1.x * p2.y - p1.y * p2.x;
    }

    /**
     * 两个点的减法
     */
    private PointF subtract(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * check if two segments intersect
     */
    private boolean segmentsIntersect(PointF p1, PointF p2, PointF p3, PointF p4) {
        // 1. 判断点是否在外接矩形中，若不在则无交点
        if (Math.min(p1.y, p2.y) > Math.max(p3.y, p4.y)) {
            // Bounding-box rejection: if the two segments' boxes do not overlap on y or x, they
            // cannot share a point.
            return false;
        }
        if (Math.max(p1.y, p2.y) < Math.min(p3.y, p4.y)) {
            return false;
        }
        if (Math.min(p1.x, p2.x) > Math.max(p3.x, p4.x)) {
            return false;
        }
        if (Math.max(p1.x, p2.x) < Math.min(p3.x, p4.x)) {
            return false;
        }

        // 2. 判断跨立，若不跨立则无交点
        if (!(cross(subtract(p1, p4), subtract(p3, p4)) * cross(subtract(p2, p4), subtract(p3, p4)) <= 0)) {
            return false;
        }
        if (!(cross(subtract(p4, p1), subtract(p2, p1)) * cross(subtract(p3, p1), subtract(p2, p1)) <= 0)) {
            return false;
        }
        return true;
    }

    private void startThread() {
        // Guarded so that a second call cannot start another thread and replace the handler.
        if (thread == null) {
            thread = new HandlerThread("check_thread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void onTouchPoint(PointF point, boolean div) {
        // Touches at negative coordinates are dropped before anything is queued.
        if (point.x < 0 || point.y < 0) {
            return;
        }
        handler.post(() -> {
            // The first point of a path has no previous point, so it is tested as a zero-length
            // segment against the strokes.
            if (lastPoint == null) {
                lastPoint = point;
                checkErase(point);
            } else if (Math.abs(point.x - lastPoint.x) > tolerance || Math.abs(point.y - lastPoint.y) > tolerance) {
                checkErase(point);
            }
            // Cleared after the check, so the next touch starts a new eraser path rather than
            // being joined to this one.
            if (div) {
                lastPoint = null;
            }
        });
    }
}
