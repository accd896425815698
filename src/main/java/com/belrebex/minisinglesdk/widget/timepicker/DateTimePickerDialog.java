/*
 * A dialog that shows exactly one picker view, chosen in initPicker from the trimmed pattern, and
 * turns that picker's result into a callback. onCreate, which Dialog runs on the first show(),
 * supplies a current-time Calendar if none was given and then builds the picker. Until then every
 * picker field is null, so setMainColor has no effect before the dialog is shown. Each picker
 * reports through onTimeSelected, which dismisses the dialog, writes the chosen time into the
 * Calendar passed to the constructor and delivers either raw milliseconds or a string formatted
 * with the pattern.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker dialog; the picker shown depends on the pattern.
 */
public class DateTimePickerDialog extends Dialog implements TimeSelectListener {

    /**
     * When set, receives the raw milliseconds, and the string listener is then skipped.
     */
    private OnTimeMillisListener singlePicker;
    protected HHmmPicker hourMinutePicker;
    private OnTimeStringListener listener;
    protected yyyyMMddPicker dayPicker;
    private yyyyMMPicker yearMonthPicker;
    private yyyyPicker yearPicker;
    /**
     * Chooses the picker in initPicker and also serves as the SimpleDateFormat pattern for the
     * string result. The trimmed values "yyyy-MM-dd", "yyyy-MM", "yyyy", "HH:mm" and "MM-dd" get
     * their own pickers, and anything else gets the full TimePicker.
     */
    private String pattern = "yyyy-MM-dd HH:mm";
    /**
     * Starting value handed to the picker; each selection overwrites it, and onCreate replaces
     * null with the current time.
     */
    private Calendar calendar;

    // 1-like "2019-09-10"，2- like "2019/09/10"
    private int separatorStyle = 2;

    /// The minimum and maximum year set by yyyyMMddpicker
    private int minYear = 0;
    /**
     * initPicker uses the year range for the day picker only when both limits are positive;
     * otherwise it uses the picker's default constructor.
     */
    private int maxYear = 0;
    protected TimePicker timePicker;

    private MMddPicker monthDayPicker;

    public DateTimePickerDialog(Context context
            , String pattern
            , OnTimeStringListener listener
            , Calendar calendar) {
        super(context, R.style.miniapp_share_dialog);

        this.listener = listener;
        this.pattern = pattern;
        this.calendar = calendar;

    }

    @Override
    public void onTimeSelected(long timeMillis) {
        dismiss();

        // Setting the calendar first lets the formatted string reflect the selection; it also
        // changes the Calendar object the caller passed in.
        calendar.setTimeInMillis(timeMillis);

        // The millisecond listener takes precedence: when it is set, the method returns before the
        // string listener is called.
        if (singlePicker != null) {
            singlePicker.onTimeMillisSelected(timeMillis);
            return;
        }

        if (listener != null) {
            String time = "";
            try {
                String style = pattern;

                /// Style 2 uses "/" instead of "-" as the date separator
                if (separatorStyle == 2) {
                    // With the default style 2, "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd HH:mm", so
                    // 10 Sep 2019 08:30 is reported as "2019/09/10 08:30"; style 1 keeps the
                    // dashes. Every "-" in the pattern is replaced.
                    style = pattern.replace("-", "/");
                }

                // SimpleDateFormat throws on an invalid pattern; the catch then leaves time as an
                // empty string, and the listener still receives it.
                SimpleDateFormat dateFormat = new SimpleDateFormat(style);
                time = dateFormat.format(calendar.getTime());
            } catch (Exception e) {
            }

            listener.onTimeStringSelected(time);
        }
    }

    /**
     * Set a picker color using only hex color values.
     * eg mainColor = "#0099FF"
     *
     * @param mainColor
     */
    public void setMainColor(String mainColor) {
        // Only one picker is created per dialog, so the first non-null field is the one on screen
        // and the early returns skip the others. Before onCreate all are null and nothing happens.
        if (dayPicker != null) {
            dayPicker.setMainColor(mainColor);
            return;
        }

        if (timePicker != null) {
            timePicker.setMainColor(mainColor);
            return;
        }

        if (yearMonthPicker != null) {
            yearMonthPicker.setMainColor(mainColor);
            return;
        }

        if (yearPicker != null) {
            yearPicker.setMainColor(mainColor);
            return;
        }

        if (hourMinutePicker != null) {
            hourMinutePicker.setMainColor(mainColor);
            return;
        }

        if (monthDayPicker != null) {
            monthDayPicker.setMainColor(mainColor);
            return;
        }
    }

    public void setMode(int separatorStyle) {
        this.separatorStyle = separatorStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if the
        // keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        initPicker();
    }

    protected void initPicker() {
        // Patterns are compared after trim, so " yyyy-MM " still selects the year-month picker; a
        // null or empty pattern falls through to the last branch.
        if (!TextUtils.isEmpty(pattern) && "yyyy-MM-dd".equals(pattern.trim())) {

            if (maxYear > 0 && minYear > 0) {
                dayPicker = new yyyyMMddPicker(getContext(), calendar, minYear, maxYear);
            } else {
                dayPicker = new yyyyMMddPicker(getContext(), calendar);
            }

            // Each branch follows the same order: fill the dialog, set the picker as its content,
            // register this dialog as the selection listener, then make the picker's btnCancel
            // only dismiss, with no callback.
            dayPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(dayPicker);
            dayPicker.setPickerListener(this);

            dayPicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (!TextUtils.isEmpty(pattern) && "yyyy-MM".equals(pattern.trim())) {
            yearMonthPicker = new yyyyMMPicker(getContext(), calendar);

            yearMonthPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(yearMonthPicker);
            yearMonthPicker.setPickerListener(this);

            yearMonthPicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (!TextUtils.isEmpty(pattern) && "yyyy".equals(pattern.trim())) {
            yearPicker = new yyyyPicker(getContext(), calendar);

            yearPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(yearPicker);
            yearPicker.setPickerListener(this);

            yearPicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (!TextUtils.isEmpty(pattern) && "HH:mm".equals(pattern.trim())) {
            hourMinutePicker = new HHmmPicker(getContext(), calendar);

            hourMinutePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(hourMinutePicker);
            hourMinutePicker.setPickerListener(this);

            hourMinutePicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (!TextUtils.isEmpty(pattern) && "MM-dd".equals(pattern.trim())) {
            monthDayPicker = new MMddPicker(getContext(), calendar);

            monthDayPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(monthDayPicker);
            monthDayPicker.setPickerListener(this);

            monthDayPicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // Fallback for every other pattern, including the default "yyyy-MM-dd HH:mm". Unlike
            // the other pickers it receives no Calendar and is set field by field from it instead.
            timePicker = new TimePicker(getContext());

            timePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(timePicker);
            timePicker.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is 0-based and is passed through unchanged.
            timePicker.setDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            timePicker.setCheckValid(false);
            timePicker.setPickerListener(this);

            timePicker.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so the picker fields exist by the time
        // their visibility is set below.
        super.show();

        if (dayPicker != null) {
            dayPicker.setVisibility(View.VISIBLE);
        }

        if (timePicker != null) {
            timePicker.setVisibility(View.VISIBLE);
        }

        if (yearMonthPicker != null) {
            yearMonthPicker.setVisibility(View.VISIBLE);
        }

        if (yearPicker != null) {
            yearPicker.setVisibility(View.VISIBLE);
        }

        if (hourMinutePicker != null) {
            hourMinutePicker.setVisibility(View.VISIBLE);
        }

        if (monthDayPicker != null) {
            monthDayPicker.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTimeStringListener {
        /**
         * The date and time pickerview is called when it is selected.
         *
         * @param time the selected time formatted with the pattern
         */
        void onTimeStringSelected(String time);
    }

    public interface OnTimeMillisListener {
        /**
         * The date and time pickerview is called when it is selected.
         *
         * @param timeMillis the selected time in milliseconds
         */
        void onTimeMillisSelected(long timeMillis);
    }
}
