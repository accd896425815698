package com.belrebex.minisinglesdk.widget.annotationview;

import android.graphics.PointF;

/**
 * Converts touch positions on the annotation view into canvas coordinates, whose origin is the
 * top-left corner of the image being annotated (the image is drawn unscaled, centred in the
 * view).
 */
public class CoordinateMapper {
    private float left;
    private float top;
    private float width;
    private float height;

    /**
     * Where the canvas sits in the view, in view pixels.
     */
    public void setContentRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public PointF mapPoint(float x, float y) {
        return new PointF(x - left, y - top);
    }

    /**
     * Centre of the canvas, in canvas coordinates.
     */
    public PointF getCenter() {
        return new PointF(width / 2, height / 2);
    }
}
