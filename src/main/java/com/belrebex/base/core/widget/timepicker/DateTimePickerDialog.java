package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;

import java.util.Calendar;

/**
 * Date picker of the filter screens: answers the picked date formatted with the pattern (dashes
 * kept, e.g. "2024-03-08" for "yyyy-MM-dd"), and its left button "清除" clears the date instead
 * (the clear listener is told, the dialog closes). Back or a tap outside only closes it.
 */
public class DateTimePickerDialog extends TimePickerDialog {

    /** Told when the user clears the date. */
    public interface OnClearListener {
        void onClear();
    }

    private final OnClearListener clearListener;

    public DateTimePickerDialog(Context context, String format, OnTimeStringListener listener, OnClearListener clearListener) {
        super(context, format, listener, Calendar.getInstance());
        this.clearListener = clearListener;
        // the answer keeps the pattern's dashes, so it reads back with the same pattern
        setMode(1);
    }

    @Override
    protected void initPicker() {
        super.initPicker();
        TextView clear = findViewById(com.belrebex.minisinglesdk.R.id.btnCancel);
        clear.setText(R.string.act_date_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
    }
}
