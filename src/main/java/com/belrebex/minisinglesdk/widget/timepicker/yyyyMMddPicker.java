/*
 * A view for choosing year, month and day, with three PickerView wheels, a date title, a weekday
 * title, and confirm and cancel buttons. init takes the start date from the given Calendar, or
 * from the current time when it is null. It then sends all three wheels to onSelect and fills them
 * through updateDate. Picking a year or month rebuilds the day wheel through updateDayList so it
 * fits that month, and every selection rewrites both titles. Confirm hands
 * ShanghaiDateUtil.toMillis of the held fields to the listener, and cancel only hides the view.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.Calendar;
import java.util.List;

public class yyyyMMddPicker extends RelativeLayout implements PickerView.OnSelectListener {

    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;
    private TimeSelectListener listener;

    PickerView yearPicker;
    PickerView monthPicker;
    PickerView dayPicker;
    TextView confirmTv;
    TextView cancelTv;

    TextView titleDateTv;
    TextView titleWeekdayTv;

    /**
     * Set only by the four-argument constructor, where 0 means unset. updateDate uses them only
     * when both are above 0.
     */
    private int presetMonth = 0;
    private int presetYear = 0;

    private int year;
    private int month;
    private int day;

    private Context context;

    public yyyyMMddPicker(Context context, Calendar date, int presetY, int presetM) {
        super(context);
        this.context = context;
        this.presetMonth=presetM;
        this.presetYear=presetY;
        init(date);
    }

    public yyyyMMddPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(null);
    }

    public yyyyMMddPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(null);
    }

    public yyyyMMddPicker(Context context, Calendar date) {
        super(context);
        this.context = context;
        init(date);
    }

    /**
     * updateDate refills all three wheels from the held fields and selects each by its formatted
     * text. It also replaces dayList, which updateDayList later compares against.
     */
    private void updateDate() {
        // For example, a picker built with presetY 2020 and presetM 3 takes its years from
        // getYearListBetween(2020, 3). If either preset is 0, it falls back to
        // getYearListAround(year).
        if(presetMonth>0&&presetYear>0){
            yearList = DateListUtils.getYearListBetween(presetYear,presetMonth);
        }else{
            yearList = DateListUtils.getYearListAround(year);
        }
        monthList = DateListUtils.getMonthList();
        dayList = DateListUtils.getDayList(year, month);
        yearPicker.setData(yearList);
        this.yearPicker.setSelected(DateListUtils.formatYear(year));
        monthPicker.setData(monthList);
        this.monthPicker.setSelected(DateListUtils.formatMonth(month));
        dayPicker.setData(dayList);
        dayPicker.setSelected(DateListUtils.formatDay(day));
    }

    private void init(Calendar date) {
        View inflate = inflate(context, R.layout.miniapp_date_picker, this);


        titleDateTv = (TextView) inflate.findViewById(R.id.title_date_tv);
        titleWeekdayTv = (TextView) inflate.findViewById(R.id.title_weekday_tv);
        yearPicker = (PickerView) inflate.findViewById(R.id.year_pickview);
        monthPicker = (PickerView) inflate.findViewById(R.id.month_pickview);
        dayPicker = (PickerView) inflate.findViewById(R.id.day_pickview);


        confirmTv = inflate.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Month is 0-based, as read from Calendar.MONTH, and hour and minute
                    // are fixed at 0.
                    listener.onTimeSelected(ShanghaiDateUtil.toMillis(year,month,day,0,0));
                }
            }
        });
        cancelTv = inflate.findViewById(R.id.btnCancel);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        // The XML constructors always pass null, so they start at today's date in the device's
        // default time zone.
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

        updateDate();
    }

    /**
     * For a year or month pick, the new value is stored before updateDayList runs, so the day list
     * is built for the new year and month pair. A day pick only stores the day.
     */
    @Override
    public void onSelect(PickerView view, int index, String value) {
        if (view.getId() == R.id.year_pickview) {
            int tempYear = DateListUtils.parseYear(value);
            if (tempYear >= 0) {
                year = tempYear;
                updateDayList();
            }
        } else if (view.getId() == R.id.month_pickview) {
            int tempMonth = DateListUtils.parseMonth(value);
            if (tempMonth >= 0) {
                month = tempMonth;
                updateDayList();
            }
        } else if (view.getId() == R.id.day_pickview) {
            int tempDay = DateListUtils.parseDayOfMonth(value);
            if (tempDay >= 0) {
                day = tempDay;
            }
        }
        // Both titles are rewritten from the held fields after every selection, including one
        // whose parse result was ignored.
        titleDateTv.setText(DateListUtils.formatYearMonthDay(year, month, day));
        titleWeekdayTv.setText(DateListUtils.getFullWeekName(year, month, day));

    }

    /**
     * The day wheel is rebuilt only when no list exists yet or the entry count changes. Switching
     * between two months with the same number of entries keeps the wheel as it is.
     */
    private void updateDayList() {
        List<String> list = DateListUtils.getDayList(year, month);
        // The loop lowers day until its formatted text is in the new list. For example, with day
        // 31 and a new list of 30 entries, 31 is missing, day drops to 30 and the loop stops.
        if (dayList == null || (list.size() != dayList.size())) {

            // 月份天数变化时，把当前日调整到新月份范围内
            while (!list.contains(DateListUtils.formatDay(day))) {
                day--;
            }
            // dayList is replaced before setData, so the next size comparison uses the new month's
            // length.
            dayList = list;
            dayPicker.setData(dayList);
            dayPicker.setSelected(DateListUtils.formatDay(day));
        }
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * 设置天
     */
    public void setDay(int day) {
        // The day is stored without a range check, and all three wheels are refilled.
        this.day = day;
        updateDate();
    }

    /**
     * The same rules apply as in the other pickers: a null or empty string does nothing, and an
     * unreadable one is caught before any view changes. Here the weekday title and the day wheel
     * line are coloured too.
     */
    public void setMainColor(String color){
        if(!TextUtils.isEmpty(color)){
            try{
                int c = Color.parseColor(color);
                titleDateTv.setTextColor(c);
                titleWeekdayTv.setTextColor(c);
                yearPicker.setLineColor(c);
                monthPicker.setLineColor(c);
                dayPicker.setLineColor(c);
                confirmTv.setTextColor(c);
            }catch (Exception e){
                //无处理
            }
        }
    }

    /**
     * 设置月份
     */
    public void setMonth(int month) {
        // The value is stored as given, and updateDate rebuilds the day list for the new month as
        // well.
        this.month = month;
        updateDate();
    }

    /**
     * 设置
     * @param listener 监听
     */
    public void setPickerListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void setTime(long timeMillis) {
        Calendar c = ShanghaiDateUtil.getShanghaiCalendar();
        c.setTimeInMillis(timeMillis);
        // All three fields are read in the Shanghai time zone, matching the zone used on confirm.
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
        updateDate();
    }

    /**
     * Fields are read in the Calendar's own time zone, unlike setTime(long).
     */
    public void setTime(Calendar time) {
        this.year = time.get(Calendar.YEAR);
        this.month = time.get(Calendar.MONTH);
        this.day = time.get(Calendar.DAY_OF_MONTH);
        updateDate();
    }

    public void setYear(int year) {
        // With no presets, the year list is rebuilt from the new year. The day list is also
        // rebuilt for the held month in that year.
        this.year = year;
        updateDate();
    }
}
