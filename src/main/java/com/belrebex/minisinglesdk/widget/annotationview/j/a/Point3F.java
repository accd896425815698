package com.belrebex.minisinglesdk.widget.annotationview.j.a;

import android.graphics.PointF;

/**
 * A point of a handwritten stroke: x and y on the canvas, z the pen width there in pixels.
 */
public class Point3F {
    public float x;
    public float y;
    public float z;

    public Point3F() {
    }

    public Point3F(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void copyFrom(Point3F other) {
        set(other.x, other.y, other.z);
    }

    /**
     * The point without its width.
     */
    public PointF toPointF() {
        return new PointF(x, y);
    }
}
