package com.belrebex.component.util.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A list row's time: the clock time today, the day and time on another day of this year, the date
 * in another year.
 */
public class TimeUtilsTest {

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    @Test
    public void formatTimeShowsTheDateOfAnotherDay() {
        Calendar today = TimeUtils.getTodayCalendar();
        today.set(Calendar.HOUR_OF_DAY, 8);
        assertEquals("08:00", TimeUtils.formatTime(today.getTimeInMillis()));

        Calendar otherDay = (Calendar) today.clone();
        otherDay.add(Calendar.DAY_OF_YEAR, otherDay.get(Calendar.DAY_OF_YEAR) > 1 ? -1 : 1);
        assertEquals(format("MM-dd", otherDay) + " 08:00", TimeUtils.formatTime(otherDay.getTimeInMillis()));

        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        assertEquals(format("yyyy-MM-dd", lastYear), TimeUtils.formatTime(lastYear.getTimeInMillis()));
    }
}
