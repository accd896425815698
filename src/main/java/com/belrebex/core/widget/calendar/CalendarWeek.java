package com.belrebex.core.widget.calendar;

import java.util.Calendar;

/**
 * One week, Sunday to Saturday, holding the given day: start is Sunday 00:00, end the last
 * millisecond of Saturday.
 */
public class CalendarWeek {
    public long start;
    public long end;

    /**
     * The given calendar is read, not changed.
     */
    public CalendarWeek(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 7);
        end = c.getTimeInMillis() - 1;
    }

    /**
     * The start (00:00) of the day at index 0 (Sunday) to 6 (Saturday).
     */
    public Calendar getDay(int index) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }
}
