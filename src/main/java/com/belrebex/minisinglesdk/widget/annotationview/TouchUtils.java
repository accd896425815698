package com.belrebex.minisinglesdk.widget.annotationview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;

import java.util.List;

/**
 * Geometry helpers for touches on the annotation canvas.
 */
public final class TouchUtils {

    private TouchUtils() {
    }

    /**
     * Distance in pixels between the first two fingers; 0 with fewer than two.
     */
    public static float getDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Angle in degrees of the line from the second finger to the first; 0 with fewer than two.
     */
    public static float getAngle(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Whether point lies on the block as drawn, that is with its scale and rotation about the
     * centre of its bounds applied.
     */
    public static boolean isInside(PointF point, WordBlock block) {
        RectF bounds = block.getBounds();
        if (bounds == null) {
            return false;
        }
        Matrix transform = new Matrix();
        transform.setScale(block.getScale(), block.getScale(), bounds.centerX(), bounds.centerY());
        transform.postRotate(block.getRotation(), bounds.centerX(), bounds.centerY());
        Matrix inverse = new Matrix();
        if (!transform.invert(inverse)) {
            return false;
        }
        float[] p = {point.x, point.y};
        inverse.mapPoints(p);
        return bounds.contains(p[0], p[1]);
    }

    /**
     * Number of bitmaps over all lines.
     */
    public static int getTotalSize(List<List<Bitmap>> lines) {
        int size = 0;
        if (lines != null) {
            for (List<Bitmap> line : lines) {
                size += line.size();
            }
        }
        return size;
    }
}
