package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Base of the calendar views: a row of day cells that reports the picked date.
 */
public class CalendarBaseView extends LinearLayout {

    /**
     * Told the date the user picked.
     */
    public interface OnDateSelectListener {
        void onDateSelected(Calendar date);
    }

    protected OnDateSelectListener dateSelectListener;

    public CalendarBaseView(Context context) {
        super(context);
    }

    public CalendarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }
}
