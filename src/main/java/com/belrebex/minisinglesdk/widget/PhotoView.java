package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen image of the album preview. It loads like MagicSelectorImageView and adds zoom: a
 * pinch scales between 1x and 3x, a double tap switches between 1x and 2x, and a zoomed image can
 * be dragged. A single tap goes to the photo tap listener.
 */
public class PhotoView extends MagicSelectorImageView {

    public interface OnPhotoTapListener {
        /**
         * @param x where the tap fell across the shown image, from 0 (left edge) to 1 (right edge)
         * @param y the same from top to bottom
         */
        void onPhotoTap(ImageView view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The image fitted to the view, and the zoom and pan applied on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                zoomMatrix.postScale(target / getScale(), target / getScale(), detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getDrawable() != null) {
                    RectF rect = getDisplayRect();
                    if (rect.width() > 0 && rect.height() > 0) {
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before the fields exist.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, drags pan the image instead of paging the album.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        applyZoom();
    }

    /**
     * Unzoomed, the image is shown fit-centre; zoomed, the image view draws with the combined
     * matrix.
     */
    private void applyZoom() {
        if (getScale() <= 1f) {
            zoomMatrix.reset();
            if (getScaleType() != ScaleType.FIT_CENTER) {
                setScaleType(ScaleType.FIT_CENTER);
            }
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        matrix.mapRect(displayRect);
        return displayRect;
    }
}
