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
 * One column with every day of the starting calendar's year, "1月01日" to "12月31日". The year is
 * kept from that calendar and the reported time is the picked day at midnight.
 */
public class MMddPicker extends RelativeLayout implements PickerView.OnSelectListener {

    private TimeSelectListener listener;

    PickerView monthDayPicker;
    TextView titleTv;
    TextView confirmTv;

    private int year;
    /**
     * Starts at 0 for January.
     */
    private int month;
    private int day;

    /**
     * A null date starts at today.
     */
    public MMddPicker(Context context, Calendar date) {
        super(context);
        View inflate = inflate(context, R.layout.miniapp_month_day_picker, this);
        titleTv = inflate.findViewById(R.id.title_date_tv);
        monthDayPicker = inflate.findViewById(R.id.month_day_pickview);
        confirmTv = inflate.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelected(ShanghaiDateUtil.toMillis(year, month, day, 0, 0));
            }
        });
        // Cancel only hides the picker; the dialog that hosts it replaces this with dismiss.
        inflate.findViewById(R.id.btnCancel).setOnClickListener(v -> setVisibility(GONE));

        if (date == null) {
            date = Calendar.getInstance();
            date.setTimeInMillis(System.currentTimeMillis());
        }
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);

        monthDayPicker.setOnSelectListener(this);
        monthDayPicker.setData(DateListUtils.getDaysOfYear(year));
        monthDayPicker.setSelected(DateListUtils.formatMonthDay(month, day));
    }

    @Override
    public void onSelect(PickerView view, int index, String value) {
        int[] monthDay = DateListUtils.parseMonthDay(value);
        month = monthDay[0];
        day = monthDay[1];
        titleTv.setText(value);
    }

    /**
     * A null, empty or unparseable colour is ignored.
     */
    public void setMainColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int c = Color.parseColor(color);
                titleTv.setTextColor(c);
                monthDayPicker.setLineColor(c);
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
