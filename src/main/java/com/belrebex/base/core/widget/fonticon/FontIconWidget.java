package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * An icon-font glyph on a round coloured background (a group's avatar in the chat rows): the glyph
 * as {@link FontIcon} draws it, white, centred on a circle of the colour setBackColor gives.
 */
public class FontIconWidget extends FontIcon {

    private final GradientDrawable circle = new GradientDrawable();

    public FontIconWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIconWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF4A90E2);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    /** The colour of the circle behind the glyph. */
    public void setBackColor(int color) {
        circle.setColor(color);
        invalidate();
    }
}
