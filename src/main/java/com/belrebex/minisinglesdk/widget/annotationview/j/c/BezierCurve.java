package com.belrebex.minisinglesdk.widget.annotationview.j.c;

import com.belrebex.minisinglesdk.widget.annotationview.j.a.Point3F;

/**
 * Quadratic bezier curve
 */
public class BezierCurve {
    /**
     * smoothed, start and control are the three points of the curve that sample() draws; end is
     * the last raw point added.
     */
    private Point3F start = new Point3F();
    private Point3F control = new Point3F();
    private Point3F end = new Point3F();
    private Point3F smoothed = new Point3F();

    private float midpoint(float p1, float p2) {
        return (float) ((p1 + p2) / 2.0);
    }

    /**
     * quadratic function, return value on one axis.
     */
    private double quadratic(double val1, double val2, double val3, double pct) {
        // Bernstein form of a quadratic bezier, (1-t)^2*val1 + 2t(1-t)*val2 + t^2*val3, so pct 0
        // gives val1 and pct 1 gives val3.
        return (val3 - val2 * 2.0 + val1) * pct * pct + (val2 - val1) * 2.0 * pct + val1;
    }

    private double lerp(double val1, double val2, double pct) {
        return val1 + (val2 - val1) * pct;
    }

    /**
     * only z value lerp
     */
    private double interpolateZ(double pct) {
        // z is interpolated linearly between the same endpoints as x and y, so the two agree at
        // pct 0 and 1.
        return lerp(smoothed.z, control.z, pct);
    }

    private double interpolateX(double pct) {
        // The curve runs from the previous midpoint (smoothed) to the new midpoint (control), with
        // the previous raw point (start) as its control point.
        return quadratic(smoothed.x, start.x, control.x, pct);
    }

    private double interpolateY(double pct) {
        return quadratic(smoothed.y, start.y, control.y, pct);
    }

    /**
     * add a point to existing curve.
     */
    public void addPoint(float x, float y, float z) {
        // Order matters: control and end must be copied before they are overwritten below.
        smoothed.copyFrom(control);
        start.copyFrom(end);
        control.set(midpoint(end.x, x), midpoint(end.y, y), midpoint(end.z, z));
        end.set(x, y, z);
    }

    public void addPoint(Point3F point) {
        addPoint(point.x, point.y, point.z);
    }

    /**
     * sample points between curve, 0<=pct<=1
     */
    public Point3F sample(double pct) {
        float x = (float) interpolateX(pct);
        float y = (float) interpolateY(pct);
        float z = (float) interpolateZ(pct);
        Point3F point = new Point3F();
        point.set(x, y, z);
        return point;
    }

    /**
     * add a simple curve segment
     *
     * @param   sx start x
     * @param   sy start y
     * @param   sz start z
     * @param   ex end x
     * @param   ey end y
     * @param   ez end z
     */
    public void addSegment(float sx, float sy, float sz, float ex, float ey, float ez) {
        smoothed.set(sx, sy, sz);
        float cx = midpoint(sx, ex);
        float cy = midpoint(sy, ey);
        float cz = midpoint(sz, ez);
        control.set(cx, cy, cz);
        // start sits a quarter of the way along. For sx=0 and ex=4: control=2 and start=1, so the
        // curve is the straight half from 0 to 2.
        start.set(midpoint(sx, cx), midpoint(sy, cy), midpoint(sz, cz));
        end.set(ex, ey, ez);
    }

    /**
     * @see #addSegment(float, float, float, float, float, float)
     */
    public void addSegment(Point3F start, Point3F end) {
        addSegment(start.x, start.y, start.z, end.x, end.y, end.z);
    }
}
