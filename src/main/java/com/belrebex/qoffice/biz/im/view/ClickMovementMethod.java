/*
 * Lets a TextView respond to taps on ExpandableSpan text: down and up events are timed and mapped
 * to a character offset in the layout, and a quick tap there calls the span's onClick.
 */
package com.belrebex.qoffice.biz.im.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickMovementMethod extends BaseMovementMethod {
    private static ClickMovementMethod instance;

    private long downTime;
    private long upTime;

    /**
     * Creates the instance lazily and then returns the same object, so downTime and upTime are
     * shared by every TextView using it.
     */
    public static ClickMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = event.getDownTime();
            }
            if (action == MotionEvent.ACTION_UP) {
                upTime = event.getEventTime();
            }

            // Converts from view to layout coordinates by removing padding and adding scroll: a
            // tap at x = 50 with 10 px left padding and 20 px scrolled gives 60.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            ExpandableSpan[] expandableLinks = buffer.getSpans(off, off, ExpandableSpan.class);
            // only a short tap on an expandable span without a clickable span counts as a click
            if (links.length == 0 && expandableLinks.length != 0) {
                // Times the press: down at 1000 ms and up at 1250 ms gives 250, which opens the
                // span; 350 would not.
                if (action == MotionEvent.ACTION_UP && (upTime - downTime) < 300) {
                    expandableLinks[0].onClick(widget);
                }
            }

        }
        // Every action returns true, so moves and cancels are consumed as well.
        return true;
    }
}
