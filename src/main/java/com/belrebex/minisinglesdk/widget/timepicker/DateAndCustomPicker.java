package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day columns followed by a column of caller-given strings. Confirm reports the
 * picked day at midnight together with the picked string.
 */
public class DateAndCustomPicker extends RelativeLayout implements PickerView.OnSelectListener {

    public interface DateAndCustomPickerListener {
        /**
         * @param millis    the picked day at 00:00, in milliseconds
         * @param customStr the picked custom entry, null when the custom list is empty
         */
        void onPicked(long millis, String customStr);
    }

    private DateAndCustomPickerListener listener;

    PickerView yearPicker;
    PickerView monthPicker;
    PickerView dayPicker;
    PickerView customPicker;
    TextView titleTv;
    TextView confirmTv;

    private int year;
    /**
     * Starts at 0 for January.
     */
    private int month;
    private int day;
    private String customValue;

    /**
     * A null date starts at today. customValue is selected when the list has it, otherwise the
     * first entry is.
     */
    public DateAndCustomPicker(Context context, Calendar date, List<String> customItems, String customValue) {
        super(context);
        View inflate = inflate(context, R.layout.miniapp_date_custom_picker, this);
        titleTv = inflate.findViewById(R.id.title_date_tv);
        yearPicker = inflate.findViewById(R.id.year_pickview);
        monthPicker = inflate.findViewById(R.id.month_pickview);
        dayPicker = inflate.findViewById(R.id.day_pickview);
        customPicker = inflate.findViewById(R.id.custom_pickview);
        confirmTv = inflate.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPicked(ShanghaiDateUtil.toMillis(year, month, day, 0, 0), this.customValue);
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

        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);
        dayPicker.setOnSelectListener(this);
        customPicker.setOnSelectListener(this);
        yearPicker.setData(DateListUtils.getYearListAround(year));
        yearPicker.setSelected(DateListUtils.formatYear(year));
        monthPicker.setData(DateListUtils.getMonthList());
        monthPicker.setSelected(DateListUtils.formatMonth(month));
        dayPicker.setData(DateListUtils.getDayList(year, month));
        dayPicker.setSelected(DateListUtils.formatDay(day));
        customPicker.setItemsAndSelect(customItems, customValue);
    }

    @Override
    public void onSelect(PickerView view, int index, String value) {
        if (view.getId() == R.id.year_pickview) {
            int tempYear = DateListUtils.parseYear(value);
            if (tempYear >= 0) {
                year = tempYear;
                updateDayList();
            }
        } else if (view.getId() == R.id.month_pickview) {
            month = DateListUtils.parseMonth(value);
            updateDayList();
        } else if (view.getId() == R.id.day_pickview) {
            int tempDay = DateListUtils.parseDayOfMonth(value);
            if (tempDay >= 0) {
                day = tempDay;
            }
        } else if (view.getId() == R.id.custom_pickview) {
            customValue = value;
        }
        titleTv.setText(DateListUtils.formatYearMonthDay(year, month, day));
    }

    /**
     * A month change can shorten the month, e.g. 31 March to February gives the 28th or 29th.
     */
    private void updateDayList() {
        List<String> days = DateListUtils.getDayList(year, month);
        if (day > days.size()) {
            day = days.size();
        }
        dayPicker.setData(days);
        dayPicker.setSelected(DateListUtils.formatDay(day));
    }

    public void setMainColor(int color) {
        titleTv.setTextColor(color);
        yearPicker.setLineColor(color);
        monthPicker.setLineColor(color);
        dayPicker.setLineColor(color);
        customPicker.setLineColor(color);
        confirmTv.setTextColor(color);
    }

    public void setPickerListener(DateAndCustomPickerListener listener) {
        this.listener = listener;
    }
}
