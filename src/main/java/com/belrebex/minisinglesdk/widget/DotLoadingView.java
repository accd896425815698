/*
 * Three-dot loading indicator. advance moves the highlight to the next dot and redraws, and
 * onSizeChanged places the dots at the left edge, the centre and the right edge along the view's
 * vertical middle.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.minisinglesdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点加载控件
 */
public class DotLoadingView extends View {

    private int activeIndex = 0;
    private int activeColor = Color.parseColor("#BDC6CF");
    private int inactiveColor = Color.parseColor("#E1E8EE");
    /**
     * The field initialiser runs after the super constructor, so getContext() is already set here.
     */
    private int dotRadius = CommonUtils.dp2px(getContext(), 3.0f);
    private List<PointF> dotCenters = new ArrayList<PointF>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Cycles 0, 1, 2, 0; each call from the caller moves the highlighted dot one step right and
     * wraps back to the first.
     */
    public void advance() {
        activeIndex += 1;
        if (activeIndex == 3) {
            activeIndex = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 0;
        // Before the first size change the list is empty and nothing is drawn; the dot whose index
        // equals activeIndex gets activeColor.
        for (PointF pointF : dotCenters) {
            if (i == activeIndex) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(pointF.x, pointF.y, dotRadius, paint);
            ++i;

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dotCenters.clear();
        float centerY = h / 2.0f;
        // Edge dots are inset by one radius so they stay fully inside the view; e.g. width 60 with
        // radius 9 gives x = 9, 30 and 51.
        dotCenters.add(new PointF(dotRadius, centerY));
        dotCenters.add(new PointF(((float) w) / 2, centerY));
        dotCenters.add(new PointF(w - dotRadius, centerY));

    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
    }
}
