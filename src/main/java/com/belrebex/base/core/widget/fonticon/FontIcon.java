package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;

import com.belrebex.minisinglesdk.widget.FontMiniIcon;

/**
 * Icon-font text view of the host app. Callers set its text from the icon_font_* strings; the
 * glyphs come from assets/fonts/iconfont.ttf, loaded once by the SDK's {@link FontMiniIcon}. When
 * that asset is absent the view falls back to the default typeface.
 */
public class FontIcon extends FontMiniIcon {

    public FontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
