package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import com.belrebex.minisinglesdk.widget.timepicker.DateAndCustomDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Picker with a date wheel and a wheel of custom texts (e.g. "上午"/"下午"); on confirm the
 * listener gets the picked day in milliseconds and the picked text. The SDK's date-and-custom
 * dialog under the host app's name.
 */
public class CustomTimePickerDialog extends DateAndCustomDialog {

    public CustomTimePickerDialog(Context context, Calendar calendar, List<String> customItems, String customValue,
            OnDateConfirmListener listener) {
        super(context, calendar, customItems, customValue, listener);
    }
}
