package com.belrebex.minisinglesdk.widget.annotationview.j.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.minisinglesdk.widget.annotationview.j.c.BezierCurve;

import java.util.ArrayList;

/**
 * One pen stroke: the touch points in order, each with its own width, drawn in one colour as a
 * smooth curve through the midpoints between them.
 */
public class Stroke {
    /**
     * Largest distance, in pixels, between two dots of the drawn curve.
     */
    private static final float STEP = 2f;

    private final int color;
    private final ArrayList<Point3F> points = new ArrayList<>();

    public Stroke(int color) {
        this.color = color;
    }

    public ArrayList<Point3F> getPoints() {
        return points;
    }

    public void addPoint(Point3F point) {
        points.add(point);
    }

    public Point3F getLastPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /**
     * The area the stroke covers, widths included; null for a stroke without points.
     */
    public RectF getBounds() {
        RectF bounds = null;
        for (Point3F p : points) {
            float r = p.z / 2;
            RectF dot = new RectF(p.x - r, p.y - r, p.x + r, p.y + r);
            if (bounds == null) {
                bounds = dot;
            } else {
                bounds.union(dot);
            }
        }
        return bounds;
    }

    /**
     * A single point is drawn as a dot. Otherwise the first curve runs from the first point to
     * the midpoint of the first two, each further point adds a curve between the next two
     * midpoints, and repeating the last point draws the final half segment into it.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (points.isEmpty()) {
            return;
        }
        paint.setColor(color);
        if (points.size() == 1) {
            Point3F p = points.get(0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, p.z / 2, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        BezierCurve curve = new BezierCurve();
        curve.addSegment(points.get(0), points.get(1));
        drawCurve(canvas, paint, curve);
        for (int i = 2; i < points.size(); i++) {
            curve.addPoint(points.get(i));
            drawCurve(canvas, paint, curve);
        }
        curve.addPoint(points.get(points.size() - 1));
        drawCurve(canvas, paint, curve);
    }

    private void drawCurve(Canvas canvas, Paint paint, BezierCurve curve) {
        Point3F last = curve.sample(0);
        Point3F end = curve.sample(1);
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(end.x - last.x, end.y - last.y) / STEP));
        for (int i = 1; i <= steps; i++) {
            Point3F p = curve.sample(i / (double) steps);
            paint.setStrokeWidth(p.z);
            canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            last = p;
        }
    }
}
