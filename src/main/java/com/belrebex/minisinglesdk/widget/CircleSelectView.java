package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;

/**
 * Holder of one choice in the pen toolbars (a colour or a stroke width, given as its child). When
 * selected it draws a ring around the child.
 */
public class CircleSelectView extends FrameLayout {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean thisSelected;

    public CircleSelectView(Context context) {
        this(context, null);
    }

    public CircleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.miniapp_c_brand));
    }

    public void setThisSelected(boolean selected) {
        this.thisSelected = selected;
        invalidate();
    }

    /**
     * The ring is drawn over the child.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (thisSelected) {
            float inset = ringPaint.getStrokeWidth() / 2f;
            float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
