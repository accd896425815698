package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The page indicator of a pager: one dot per page, the current one drawn with the focus drawable
 * and the others with the normal one. A subclass gives the drawables by overriding
 * makeFocusDrawable/makeNormalDrawable or getFocusDrawable/getNormalDrawable; without either, the
 * dots are small dark (current) and light grey circles.
 */
public class ShapeHintView extends LinearLayout {

    private ImageView[] dots = new ImageView[0];
    private Drawable focus;
    private Drawable normal;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Drawable makeFocusDrawable() {
        return getFocusDrawable();
    }

    public Drawable makeNormalDrawable() {
        return getNormalDrawable();
    }

    public Drawable getFocusDrawable() {
        return dot(0xFF666666);
    }

    public Drawable getNormalDrawable() {
        return dot(0xFFCCCCCC);
    }

    private Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        return d;
    }

    /**
     * Builds length dots, placed by gravity: 0 left, 1 centre, 2 right.
     */
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity((gravity == 0 ? Gravity.START : gravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL)
                | Gravity.CENTER_VERTICAL);
        focus = makeFocusDrawable();
        normal = makeNormalDrawable();
        dots = new ImageView[Math.max(0, length)];
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            dots[i].setLayoutParams(params);
            dots[i].setImageDrawable(normal);
            addView(dots[i]);
        }
        setCurrent(0);
    }

    /**
     * Marks the dot of page current; out of range marks none.
     */
    public void setCurrent(int current) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageDrawable(i == current ? focus : normal);
        }
    }
}
