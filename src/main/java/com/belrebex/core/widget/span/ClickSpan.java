package com.belrebex.core.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text in the theme's link colour; {@code underline} says whether it is
 * underlined. Subclasses give onClick.
 */
public abstract class ClickSpan extends ClickableSpan {

    private final boolean underline;

    public ClickSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(underline);
    }
}
