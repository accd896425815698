package com.belrebex.base.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts of the detail screens: a full date and time (a deadline) and the day of the week
 * ("周一" to "周日") of a time in milliseconds, in the device's time zone.
 */
public final class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /** "yyyy-MM-dd HH:mm", e.g. "2024-03-08 18:00". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
    }

    /** The day of the week of the time, "周一" to "周日". */
    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
