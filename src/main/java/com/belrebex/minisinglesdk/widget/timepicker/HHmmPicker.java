package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.Calendar;

/**
 * Hour and minute columns. The date of the starting calendar is kept, so the reported time is
 * that day at the picked hour and minute.
 */
public class HHmmPicker extends RelativeLayout implements PickerView.OnSelectListener {

    private TimeSelectListener listener;

    PickerView hourPicker;
    PickerView minutePicker;
    TextView titleTv;
    TextView confirmTv;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * A null date starts at the current time.
     */
    public HHmmPicker(Context context, Calendar date) {
        super(context);
        View inflate = inflate(context, R.layout.miniapp_hour_minute_picker, this);
        titleTv = inflate.findViewById(R.id.title_date_tv);
        hourPicker = inflate.findViewById(R.id.hour_pickview);
        minutePicker = inflate.findViewById(R.id.minute_pickview);
        confirmTv = inflate.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelected(ShanghaiDateUtil.toMillis(year, month, day, hour, minute));
            }
        });
        // Cancel only hides the picker; the dialog that hosts it replaces this with dismiss.
        inflate.findViewById(R.id.btnCancel).setOnClickListener(v -> setVisibility(GONE));

        if (date == null) {
            date = ShanghaiDateUtil.getShanghaiCalendar();
            date.setTimeInMillis(System.currentTimeMillis());
        }
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);
        hour = date.get(Calendar.HOUR_OF_DAY);
        minute = date.get(Calendar.MINUTE);

        hourPicker.setOnSelectListener(this);
        minutePicker.setOnSelectListener(this);
        hourPicker.setData(DateListUtils.getHourList());
        hourPicker.setSelected(DateListUtils.formatTwoDigits(hour));
        minutePicker.setData(DateListUtils.getMinuteList());
        minutePicker.setSelected(DateListUtils.formatPadded2(minute));
    }

    @Override
    public void onSelect(PickerView view, int index, String value) {
        // The hour and minute labels are the numbers themselves, "00" to "23" and "00" to "59".
        if (view.getId() == R.id.hour_pickview) {
            hour = Integer.parseInt(value);
        } else if (view.getId() == R.id.minute_pickview) {
            minute = Integer.parseInt(value);
        }
        titleTv.setText(DateListUtils.formatTwoDigits(hour) + ":" + DateListUtils.formatPadded2(minute));
    }

    /**
     * A null, empty or unparseable colour is ignored.
     */
    public void setMainColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int c = Color.parseColor(color);
                titleTv.setTextColor(c);
                hourPicker.setLineColor(c);
                minutePicker.setLineColor(c);
                confirmTv.setTextColor(c);
            } catch (Exception e) {
                // keep the default colours
            }
        }
    }

    public void setPickerListener(TimeSelectListener listener) {
        this.listener = listener;
    }
}
