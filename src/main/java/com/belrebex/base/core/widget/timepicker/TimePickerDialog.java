package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.minisinglesdk.widget.timepicker.DateTimePickerDialog;

import java.util.Calendar;

/**
 * Date/time picker dialog; format is the date pattern that picks the wheels and formats the
 * answer (e.g. "yyyy-MM-dd HH:mm"). The SDK's date-time picker under the host app's name.
 */
public class TimePickerDialog extends DateTimePickerDialog {

    public TimePickerDialog(Context context, String format, OnTimeStringListener listener, Calendar calendar) {
        super(context, format, listener, calendar);
    }
}
