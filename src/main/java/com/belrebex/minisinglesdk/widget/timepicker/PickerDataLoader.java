package com.belrebex.minisinglesdk.widget.timepicker;

import android.annotation.SuppressLint;

import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Data loader in the scrolling selector
 */
public class PickerDataLoader {

    // Selected index, -1 if none
    private int selectedIndex = -1;
    // The maximum number of days for each month
    private int dayCounts[];
    // The picker view being filled
    private PickerView pickerView;

    // 1 - day, 2 - hour, 3 - minute
    private int type;

    // display data
    private List<String> items;

    /**
     * type is validated before it is stored. Data is loaded right away, so pickerView must already
     * be usable.
     */
    public PickerDataLoader(PickerView pickerView, int type) {
        this.pickerView = pickerView;
        checkType(type);
        this.type = type;

        loadData();
    }

    private void checkType(int type) {
        // Accepts only 1 (day), 2 (hour) or 3 (minute). Anything else throws.
        if (!(type >= 1 && type <= 3)) {
            throw new IllegalArgumentException("The value of type is between 1 to 3!");
        }
    }

    @SuppressLint("DefaultLocale")
    private List<String> buildDayItems(int year) {
        boolean isLeapYear = false;
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            isLeapYear = true;
        }

        int size = (!isLeapYear) ? 365 : 366;

        List<String> days = new ArrayList<>(size);

        int[] monthArr = new int[]{31, (!isLeapYear) ? 28 : 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Only month and day are compared below, so that date is labelled "今天" in whichever year
        // is built.
        Calendar calendar = ShanghaiDateUtil.getTodayMidnight();
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // Rebuilt on every call, so after refreshDays the counts follow the new year (29 for
        // February in a leap year).
        this.dayCounts = monthArr;

        for (int monthIndex = 0; monthIndex < monthArr.length; monthIndex++) {
            // Number of days in this month
            int day = monthArr[monthIndex];

            for (int i = 1; i <= day; i++) {
                StringBuilder sb = new StringBuilder();

                if (monthIndex == m && d == i) {
                    sb.append("今天");
                } else {
                    sb.append(monthIndex + 1)
                            .append("月")
                            .append(String.format("%02d", i))
                            .append("日");
                }

                days.add(sb.toString());
            }
        }

        return days;
    }

    /**
     * If it is a daily scroller picker, return the maximum number of days for each month (ie 31 days for the first month)
     *
     * @return the days per month, or null for other types
     */
    public int[] getDayCounts() {
        // Only a day loader fills dayCounts. Hour and minute loaders return null.
        if (type != 1) {
            return null;
        }

        return dayCounts;
    }

    public void setSelectedIndex(int index) {
        // Kept so that a later loadData() reapplies the selection after replacing the data.
        this.selectedIndex = index;
        pickerView.setSelected(index);
    }

    public void loadData() {
        switch (type) {
            case 1:

                // The year comes from the default Calendar, while the "今天" marker comes from
                // ShanghaiDateUtil.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int year = calendar.get(Calendar.YEAR);
                items = buildDayItems(year);
                break;
            case 2:
                items = new ArrayList<>(24);
                for (int i = 0; i <= 23; i++) {
                    items.add(String.format("%02d", i));
                }

                break;
            case 3:
                items = new ArrayList<>(60);
                for (int i = 0; i <= 59; i++) {
                    items.add(String.format("%02d", i));
                }

                break;
        }

        pickerView.setData(items);

        // -1 means nothing was chosen, so the picker's default selection stays.
        if (selectedIndex != -1) {
            pickerView.setSelected(selectedIndex);
        }
    }

    /**
     * Refresh date display when year is re-selected
     *
     * @param year
     * @param initialDay the day to select
     */
    public void refreshDays(int year, String initialDay) {
        // Only a day loader has year-dependent labels. Other types ignore this call.
        if (type != 1)
            return;

        pickerView.setData(buildDayItems(year));
        pickerView.setSelected(initialDay);
    }
}
