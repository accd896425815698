/*
 * Draws a row of dots sized from three numbers: the dot count, the radius and the gap.
 * setUpWithViewPager reads the page count and current page once, then registers a listener that
 * moves the selected dot and redraws. onMeasure asks for exactly the room the dots need plus
 * padding, and onDraw centres the row in whatever size the view ends up with. Size setters request
 * a new layout, while colour setters only redraw.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, centred in the view; the dot of the current page has
 * the select colour.
 */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels.
     */
    private int radius = 6;
    private int space = 12;
    private int selectColor = Color.DKGRAY;
    private int dotNormalColor = Color.LTGRAY;
    /**
     * Stays 0 until setUpWithViewPager runs, so nothing is drawn before that.
     */
    private int count;
    private int selected;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In pixels.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        // The measured size depends on the radius, so a layout pass is needed, not just a redraw.
        requestLayout();
    }

    /**
     * The gap between two dots, in pixels.
     */
    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setDotNormalColor(int dotNormalColor) {
        this.dotNormalColor = dotNormalColor;
        invalidate();
    }

    /**
     * Takes the page count from the pager's adapter, which must be set first, and follows its
     * page changes.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        // A pager with no adapter gives zero dots. The count is not read again if the adapter
        // changes later.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots, radius 6 and gap 12: 3*12 + 2*12 = 60 px plus padding. Math.max keeps zero
        // dots at zero instead of minus one gap.
        int width = count * radius * 2 + Math.max(0, count - 1) * space + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent win over the wanted one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * space;
        // Centre of the first dot. For a width of 100 and a total of 60, x starts at 20+6 = 26,
        // then steps by 24 to 50 and 74.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A selected value outside 0..count-1 leaves every dot in the normal colour.
            paint.setColor(i == selected ? selectColor : dotNormalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + space;
        }
    }
}
