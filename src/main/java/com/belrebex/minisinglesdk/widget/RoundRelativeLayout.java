/*
 * A RelativeLayout that clips itself and all its children to a rounded rectangle. The corner
 * radius comes from the mini_rect_radius attribute in dp and is converted to pixels in init.
 * onLayout keeps the clip bounds equal to the view's size. draw wraps the normal drawing in a
 * white rounded mask layer and an SRC_IN layer, so anything outside the rounded shape is
 * discarded.
 */
package com.belrebex.minisinglesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrebex.minisinglesdk.R;

public class RoundRelativeLayout extends RelativeLayout {
    /**
     * The bounds used to clip the rounded corners.
     */
    private final RectF bounds = new RectF();
    /**
     * The radius of the corners in pixels.
     */
    private float radius = 10;
    /**
     * The bitmap paint.
     */
    private final Paint clipPaint = new Paint();
    /**
     * The mask paint.
     */
    private final Paint maskPaint = new Paint();


    @SuppressLint("Recycle")
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundMiniRelativeLayout);
        // When the attribute is absent the default is 10 dp. init runs after this read, so the
        // value is scaled once: 10 at density 3 becomes 30 px.
        radius = ta.getInteger(R.styleable.RoundMiniRelativeLayout_mini_rect_radius, 10);
        ta.recycle();
        init();
    }

    private void init() {

        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;
    }


    @Override
    public void draw(Canvas canvas) {

        // Each of the two saveLayer calls is matched by one of the two restore calls below. The
        // inner restore composites the content through SRC_IN onto the mask, and the outer one
        // merges the result back onto the canvas.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Before the first layout bounds is empty, so nothing is drawn until the size is known.
        bounds.set(0, 0, width, height);
    }


    /**
     * Used as pixels directly, without the density conversion applied to the XML value.
     */
    public void setRectAdius(float rectAdius) {
        this.radius = rectAdius;
        invalidate();
    }

}
