/*
 * Handles touches on a TextView's links. On press it finds the TouchableSpan under the finger,
 * marks it pressed and selects its text; on release or cancel it clears both. Every event then
 * goes on to LinkMovementMethod, which handles the click itself. One shared instance comes from
 * getInstance, and the pressed span is kept on it between down and up.
 */
package com.belrebex.component.widget.text;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrebex.core.widget.span.TouchableSpan;

/**
 * LinkMovementMethod that also marks the TouchableSpan under the finger as pressed while it is
 * held, so the link shows the touch.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private static LinkTouchMovementMethod instance;
    private TouchableSpan pressedSpan;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = spanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
            }
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static TouchableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        // Turns the touch point into layout coordinates by removing the padding and adding the
        // scroll; for example, a touch at x 50 with 10 padding and 0 scroll lands at 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans covering that character; if there are several, the
        // first one found wins.
        TouchableSpan[] spans = buffer.getSpans(offset, offset, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
