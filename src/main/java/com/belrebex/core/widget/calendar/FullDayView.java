package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The all-day strip of the day view; the schedule card's week mode hides it.
 */
public class FullDayView extends LinearLayout {
    public FullDayView(Context context) {
        super(context);
    }

    public FullDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
