package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One week of day cells: each shows the day of month, a dot when the day has schedules and the
 * day's roster name. A tap selects the day; a long tap asks to add a schedule.
 */
public class CalendarWeekView extends CalendarBaseView {

    /**
     * Told the picked day (index 0..6 in week, weekPosition the pager page), or that the user
     * asked to add one.
     */
    public interface OnWeekSelectListener {
        void onMoreClick();

        void onDaySelected(Calendar date, int weekPosition, int dayPosition, int index, CalendarWeek week);
    }

    private CalendarWeek week;
    private int weekPosition;
    private OnWeekSelectListener weekSelectListener;
    private int selectedIndex = -1;
    private final boolean[] marks = new boolean[7];
    private final String[] rosters = new String[7];

    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setWeek(CalendarWeek week, int weekPosition) {
        this.week = week;
        this.weekPosition = weekPosition;
        render();
    }

    public CalendarWeek getWeek() {
        return week;
    }

    public void setOnWeekSelectListener(OnWeekSelectListener listener) {
        this.weekSelectListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        render();
    }

    public void setMark(int index, boolean hasSchedule) {
        marks[index] = hasSchedule;
    }

    public void setRoster(int index, String roster) {
        rosters[index] = roster;
    }

    public void render() {
        removeAllViews();
        if (week == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            final int index = i;
            final Calendar day = week.getDay(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            StringBuilder text = new StringBuilder().append(day.get(Calendar.DAY_OF_MONTH));
            text.append('\n').append(marks[i] ? "•" : " ");
            if (rosters[i] != null) {
                text.append('\n').append(rosters[i]);
            }
            cell.setText(text);
            cell.setTextColor(i == selectedIndex ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            cell.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(day);
                }
                if (weekSelectListener != null) {
                    weekSelectListener.onDaySelected(day, weekPosition, 0, index, week);
                }
            });
            cell.setOnLongClickListener(v -> {
                if (weekSelectListener != null) {
                    weekSelectListener.onMoreClick();
                }
                return true;
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
