package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;

import com.belrebex.minisinglesdk.widget.FontMiniIconTextView;

/**
 * Icon-font glyph with a text label (and red dot) of the host app, as {@link FontIcon} is the plain
 * glyph: the SDK's {@link FontMiniIconTextView} under the app's widget package, styled by the same
 * FontMiniIconTextView attributes.
 */
public class FontIconTextView extends FontMiniIconTextView {

    public FontIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
