package com.belrebex.core.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text that shows it is being pressed (LinkTouchMovementMethod sets the
 * state): link colour, underlined while pressed. Subclasses give onClick.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(pressed);
    }
}
