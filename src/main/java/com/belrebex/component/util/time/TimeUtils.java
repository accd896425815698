package com.belrebex.component.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers of the list and detail screens: a time in milliseconds shown as a clock time,
 * a date, both, a month or a month and day, in the device's time zone; a date typed as
 * "yyyy-MM-dd" read back; and the current time.
 */
public final class TimeUtils {

    /** A shared "yyyy-MM-dd" format (a SimpleDateFormat: one thread at a time). */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private TimeUtils() {
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * A time as a list row shows it: "HH:mm" today, e.g. "09:30"; "MM-dd HH:mm" on another day of
     * this year; "yyyy-MM-dd" in another year.
     */
    public static String formatTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", time);
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("HH:mm", time);
    }

    /** "yyyy-MM-dd", e.g. "2024-03-08". */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy年MM月", e.g. "2024年03月". */
    public static String formatMonth(long time) {
        return format("yyyy年MM月", time);
    }

    /** "MM月dd日", e.g. "03月08日". */
    public static String formatMonthDay(long time) {
        return format("MM月dd日", time);
    }

    /** The start (00:00) of the date given as "yyyy-MM-dd", in milliseconds; 0 if it is not one. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** A new calendar set to the current time. */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    /** A new calendar set to the current time (the form the home page's greeting reads). */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** The time as "yyyy-MM-dd HH:mm" (the "last updated" line of refreshed lists). */
    public static String getTimeString(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    /** A new calendar set to the start (00:00:00.000) of today. */
    public static Calendar getTodayCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The current time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The start (00:00:00.000) of the calendar's day, in milliseconds; the calendar is not changed. */
    public static long getDayStart(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
