/*
 * Text view that renders in an icon font loaded from the SDK context's assets. The font is shared
 * through a static cache that getFace fills on demand.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrebex.minisinglesdk.config.MiniSdk;

public class FontMiniIcon extends AppCompatTextView {

    private static Typeface typeface;

    public FontMiniIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static Typeface loadTypeface() {

        try {
            // Any failure, such as a missing asset, falls back to Typeface.DEFAULT instead of
            // throwing.
            return Typeface.createFromAsset(MiniSdk.getContext().getAssets(),
                    "fonts/iconfont.ttf");
        } catch (Throwable e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getFace() {
        // A DEFAULT result counts as not loaded, so a failed load is retried on each call until it
        // succeeds.
        if (typeface == null || typeface == Typeface.DEFAULT) {
            typeface = loadTypeface();
        }
        return typeface;
    }

    public FontMiniIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontMiniIcon.getFace());
        setIncludeFontPadding(true);
    }
}
