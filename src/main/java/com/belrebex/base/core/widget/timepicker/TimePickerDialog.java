package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.os.Bundle;

import com.belrebex.minisinglesdk.widget.timepicker.DateTimePickerDialog;

import java.util.Calendar;

/**
 * Date/time picker dialog; format is the date pattern that picks the wheels and formats the
 * answer (e.g. "yyyy-MM-dd HH:mm"). The SDK's date-time picker under the host app's name.
 */
public class TimePickerDialog extends DateTimePickerDialog {

    /** The picker's calendar (the one the SDK dialog shows and writes the picked time into). */
    private final Calendar calendar;
    private boolean created;

    public TimePickerDialog(Context context, String format, OnTimeStringListener listener, Calendar calendar) {
        super(context, format, listener, calendar = calendar != null ? calendar : Calendar.getInstance());
        this.calendar = calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    /**
     * Puts the wheels on this time; when the dialog is already shown its picker is rebuilt on it.
     */
    public void setCurrentTime(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        if (created) {
            initPicker();
        }
    }
}
