package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The host app's name for the SDK's {@link com.belrebex.minisinglesdk.widget.CustomizedButton}:
 * a one-line, centred text button whose text and round background colours follow the
 * CustomizedButton_bg_color / btn_type / fillet / text_color attributes, with pressed and disabled
 * shades. Host layouts and view bindings name this class, so it only hands on to the SDK one.
 */
public class CustomizedButton extends com.belrebex.minisinglesdk.widget.CustomizedButton {

    public CustomizedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
