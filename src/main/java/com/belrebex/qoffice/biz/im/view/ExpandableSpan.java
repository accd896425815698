package com.belrebex.qoffice.biz.im.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;

/**
 * A part of a message text that opens something on a short tap (ClickMovementMethod calls onClick;
 * a long press stays the row's). Not a ClickableSpan, so links in the same text keep their own
 * taps.
 */
public class ExpandableSpan extends CharacterStyle {

    private final View.OnClickListener listener;

    public ExpandableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
