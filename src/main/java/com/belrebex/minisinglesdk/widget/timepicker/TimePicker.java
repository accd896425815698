/*
 * Deprecated date, hour and minute wheel picker that reports a chosen instant as epoch
 * milliseconds to a TimeSelectListener. Callers fill it with setTime or setTimeForVote, which set
 * the year, the "MM月DD日" dateText, the hour and the minute and move each PickerDataLoader's
 * selection. After that, each PickerView's onSelect updates the same state, and a month change
 * between December and January also moves the year. confirm rebuilds the instant from this text
 * state through ShanghaiDateUtil.toMillis. When checkValid is on, it first checks the instant
 * against the present according to type, then hides the view and reports.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.Calendar;

@Deprecated
public class TimePicker extends RelativeLayout implements PickerView.OnSelectListener {

    private Context context;
    private TimeSelectListener listener;
    /**
     * When false, confirm hides the view and reports any time, past or not.
     */
    private boolean checkValid;
    /**
     * -1 until setYear runs; the year rollover in onSelect steps from this value.
     */
    private int year = -1;
    /**
     * 1-based month of the current date selection, since setDate stores month + 1; 0 until a date
     * is set.
     */
    private int month;
    /**
     * 1: an expired time moves to the next day, 3: only the date is picked
     */
    private int type = 0;

    /**
     * Only setDateText writes this, so it always has the form "MM月DD日" with two-digit numbers,
     * which getTimeText reads by fixed character positions.
     */
    private String dateText;
    /**
     * Two-digit strings from setHour and setMinute, or the text the hour and minute columns
     * report.
     */
    private String hour;
    private String minute;

    PickerView datePicker;
    PickerView hourPicker;
    PickerView minutePicker;
    TextView yearTitle;
    TextView dateTitle;
    TextView confirmButton;
    RelativeLayout rootLayout;

    /**
     * Replaced by new instances in setTime; setDate, setHour and setMinute move their selected
     * index.
     */
    private PickerDataLoader dateHelper;
    private PickerDataLoader hourHelper;
    private PickerDataLoader minuteHelper;

    public TimePicker(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Example: month 3 and day 7 give "03月07日".
     */
    private void setDateText(int month, int day) {
        dateText = String.format("%02d", month) + "月" + String.format("%02d", day) + "日"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Parses the date text into month and day and updates the date text.
     */
    private int[] parseDate(String text) {
        if ("今天".equals(text)) { //$NON-NLS-1$
            int[] result = new int[2];
            Calendar calendar = ShanghaiDateUtil.getTodayMidnight();
            result[0] = calendar.get(Calendar.MONTH) + 1;
            result[1] = calendar.get(Calendar.DAY_OF_MONTH);
            setDateText(result[0], result[1]);
            return result;
        } else {
            // For "03月07日" the split gives "03" and "07日", so month 3 and day 7; anything after
            // the first two characters of the second part is ignored.
            String[] months = text.split("月");//$NON-NLS-1$
            int[] result = new int[2];
            result[0] = Integer.parseInt(months[0]);
            result[1] = Integer.parseInt(months[1].substring(0, 2));
            setDateText(result[0], result[1]);
            return result;
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.miniapp_time_picker, this);
        rootLayout = v.findViewById(R.id.layout);
        datePicker = v.findViewById(R.id.pvDate);
        hourPicker = v.findViewById(R.id.pvHour);
        minutePicker = v.findViewById(R.id.pvMinute);

        yearTitle = v.findViewById(R.id.tvTitleYear);
        dateTitle = v.findViewById(R.id.tvTitleDate);
        confirmButton = v.findViewById(R.id.btnConfirm);

        // The device's default-zone clock only seeds the year title; setTime, setTimeForVote or
        // setYear replace it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        yearTitle.setText(calendar.get(Calendar.YEAR) + "年"); //$NON-NLS-1$

        dateHelper = new PickerDataLoader(datePicker, 1);
        hourHelper = new PickerDataLoader(hourPicker, 2);
        minuteHelper = new PickerDataLoader(minutePicker, 3);

        datePicker.setOnSelectListener(this);
        hourPicker.setOnSelectListener(this);
        minutePicker.setOnSelectListener(this);

        v.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Year comes from the first four characters of the title, the month from dateText characters 0
     * to 2 minus 1 (for Calendar's 0-based months) and the day from characters 3 to 5, so "03月07日"
     * gives month index 2 and day 7. hour and minute must be numeric strings, because while either
     * is null Integer.parseInt throws NumberFormatException.
     */
    private long getTimeText() {
        return ShanghaiDateUtil.toMillis(Integer.parseInt(yearTitle.getText()
                .toString().substring(0, 4)), Integer.parseInt(dateText.substring(0, 2)) - 1,
                Integer.parseInt(dateText.substring(3, 5)), Integer.parseInt(hour),
                Integer.parseInt(minute));
    }

    @Override
    public void onSelect(PickerView pickerView, int position, String text) {
        int id = pickerView.getId();
        if (id == R.id.pvDate) {
            int[] date = parseDate(text);
            boolean needRefresh = false;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Going from January to December means scrolling back across the year boundary, so
            // year drops by one, and December to January raises it; with month 12 and a pick of
            // "01月05日", year goes up by one and the date list is refreshed for it.
            if (month == 1 && date[0] == 12) {
                year--;
                calendar.set(Calendar.YEAR, year);
                setYear(year);
                needRefresh = true;
            }
            if (month == 12 && date[0] == 1) {
                year++;
                calendar.set(Calendar.YEAR, year);
                setYear(year);
                needRefresh = true;
            }
            calendar.set(Calendar.MONTH, date[0] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, date[1]);
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a
            // seven-entry week-name array that starts with Sunday.
            dateTitle.setText(dateText
                    + " "  //$NON-NLS-1$
                    + getContext().getResources().getStringArray(R.array.miniapp_full_week)[calendar
                    .get(Calendar.DAY_OF_WEEK) - 1]);
            // Saved only after the rollover checks, which compare against the month picked before.
            month = date[0];

            if (needRefresh) {
                dateHelper.refreshDays(year, text);
            }
        } else if (id == R.id.pvHour) {
            hour = text;
        } else if (id == R.id.pvMinute) {
            minute = text;
        }

        // Any selection re-enables confirm after confirm disabled it for a past time, and restores
        // the brand color.
        if (!confirmButton.isClickable()) {
            confirmButton.setClickable(true);
            confirmButton
                    .setTextColor(context.getResources().getColor(R.color.miniapp_c_brand));
        }
    }

    /**
     * 注册监听器，用于确认时传递时间戳
     */
    public void setPickerListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    // method to hide the view
    void hide() {
        setVisibility(GONE);
    }

    void confirm() {
        if (checkValid) {
            // Date-only mode accepts today even when its hour and minute are already past.
            if (type == 3 && ShanghaiDateUtil.isToday(getTimeText())) {
                if (listener != null) {
                    listener.onTimeSelected(getTimeText());
                }
                setVisibility(GONE);
            } else if (ShanghaiDateUtil.isPast(getTimeText())) {
                if (type == 1) {
                    // 24*60*60*1000 + 10*60*1000 = 86,400,000 + 600,000 = 87,000,000 ms, one day
                    // and ten minutes after now; this time is put into the pickers first, so
                    // getTimeText reports the moved value.
                    setTimeForVote(ShanghaiDateUtil.formatMinute(System.currentTimeMillis()
                            + 24 * 60 * 60 * 1000 + 10 * 60 * 1000));
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onTimeSelected(getTimeText());
                    }
                } else {
                    // Other types block confirm in grey until the user picks again, and onSelect
                    // turns it back on.
                    confirmButton.setClickable(false);
                    confirmButton.setTextColor(Color.parseColor("#767676"));
                }
                // The toast appears in both past-time outcomes, whether the time was moved or
                // confirm was blocked.
                Toast.makeText(context, getResources().getString(R.string.miniapp_time_outdate), Toast.LENGTH_SHORT).show();
            } else {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onTimeSelected(getTimeText());
                }
            }
        } else {
            setVisibility(GONE);
            if (listener != null) {
                listener.onTimeSelected(getTimeText());
            }
        }
    }

    /**
     * month is 0-based as in Calendar and date is the day of month. The date column index is the
     * sum of the day counts of all earlier months plus date - 1, so with counts 31 and 28 for the
     * first two months, month 2 and date 7 give 31 + 28 + 6 = 65.
     */
    public void setDate(int month, int date) {
        this.month = month + 1;
        setDateText(this.month, date);
        int[] days = dateHelper.getDayCounts();
        int index = 0;
        for (int i = 0; i < days.length; i++) {
            if (month == i) {
                index = index + date - 1;
                break;
            } else {
                index = index + days[i];
            }
        }
        dateHelper.setSelectedIndex(index);
        Calendar calendar = Calendar.getInstance();
        // The weekday is computed in the year shown in the title, so setYear has to run before
        // this, as it does in setTimeForVote.
        calendar.set(Calendar.YEAR, Integer.parseInt(yearTitle.getText().toString().substring(0, 4)));
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        dateTitle.setText(dateText
                + " "  //$NON-NLS-1$
                + getContext().getResources().getStringArray(R.array.miniapp_full_week)[calendar
                .get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * Uses the same index computation as setDate, but takes the weekday from the given calendar
     * instead of building one from the title year.
     */
    public void setDateWithCalendar(int month, int date, Calendar calendar) {
        this.month = month + 1;
        setDateText(this.month, date);
        int[] days = dateHelper.getDayCounts();
        int index = 0;
        for (int i = 0; i < days.length; i++) {
            if (month == i) {
                index = index + date - 1;
                break;
            } else {
                index = index + days[i];
            }
        }
        dateHelper.setSelectedIndex(index);
        dateTitle.setText(dateText
                + " "  //$NON-NLS-1$
                + getContext().getResources().getStringArray(R.array.miniapp_full_week)[calendar
                .get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * 设置是否选定当前时间后的时间
     * @param check true代表如果选定了当前时间之前的时间会提示
     */
    public void setCheckValid(boolean check) {
        this.checkValid = check;
    }

    public void setHour(int hour) {
        // The hour value itself is passed as the index to the hour loader.
        this.hour = String.format("%02d", hour);
        hourHelper.setSelectedIndex(hour);
    }

    /**
     * true hides the date column and the title view, leaving only hour and minute; the date state
     * still goes into getTimeText.
     */
    public void setJsutSelectTimeMode(boolean jsutSelectTimeMode) {
        if (jsutSelectTimeMode) {
            datePicker.setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            datePicker.setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置picker以及按钮的主题色
     */
    public void setMainColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // An unreadable color string makes Color.parseColor throw, and the empty catch
                // keeps the current colors.
                int start = Color.parseColor(color);
                yearTitle.setTextColor(start);
                dateTitle.setTextColor(start);
                datePicker.setLineColor(start);
                hourPicker.setLineColor(start);
                minutePicker.setLineColor(start);
                confirmButton.setTextColor(start);
            } catch (Exception e) {
            }
        }
    }

    public void setMinute(int minute) {
        this.minute = String.format("%02d", minute);
        minuteHelper.setSelectedIndex(minute);
    }

    /**
     * 设置显示日期
     */
    public void setTime(long time) {
        // A new PickerDataLoader replaces each old one before the selections below are applied to
        // it.
        dateHelper = new PickerDataLoader(datePicker, 1);
        hourHelper = new PickerDataLoader(hourPicker, 2);
        minuteHelper = new PickerDataLoader(minutePicker, 3);
        // Fields are read from the calendar given by ShanghaiDateUtil.getShanghaiCalendar, the
        // same utility getTimeText uses to turn them back into millis.
        Calendar calendar = ShanghaiDateUtil.getShanghaiCalendar();
        calendar.setTimeInMillis(time);
        yearTitle.setText(calendar.get(Calendar.YEAR) + "年"); //$NON-NLS-1$
        setYear(calendar.get(Calendar.YEAR));
        setDateWithCalendar(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar);
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 设置显示日期
     */
    public void setTimeForVote(String time) {
        // Unlike setTime, this keeps the existing loaders, sets their indices first and then calls
        // loadData on each.
        long mills=ShanghaiDateUtil.parseDateTime(time);
        Calendar calendar = ShanghaiDateUtil.getShanghaiCalendar();
        calendar.clear();
        calendar.setTimeInMillis(mills);
        setYear(calendar.get(Calendar.YEAR));
        setDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
        dateHelper.loadData();
        hourHelper.loadData();
        minuteHelper.loadData();
    }

    /**
     * 1: an expired time moves to the next day, 3: only the date is picked
     */
    public void setType(int type) {
        this.type = type;
        // Hour and minute keep their values while hidden and still go into getTimeText.
        if (type == 3) {
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
        } else {
            hourPicker.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置年份
     */
    public void setYear(int year) {
        // Both are needed: getTimeText and setDate read the title text, while the rollover in
        // onSelect reads the field.
        yearTitle.setText(year + "年"); //$NON-NLS-1$
        this.year = year;
    }

}
