/*
 * Formats and parses wall-clock times in the Asia/Shanghai zone, whatever the device zone is. Four
 * shared SimpleDateFormat instances are created once in the static block and pinned to that zone.
 * The formatting helpers build a Shanghai Calendar from epoch millis, and parseDateTime picks the
 * slash pattern or the dash pattern depending on whether the text contains a slash.
 */
package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ShanghaiDateUtil {
    // 时间格式, 精确到分, 分割符号:-
    public static final SimpleDateFormat secondFormat;
    public static final SimpleDateFormat minuteSlashFormat;
    // 时间格式, 精确到天
    public static final SimpleDateFormat dateFormat;
    /**
     * Pattern includes seconds; used only by formatDateTimeWithSeconds.
     */
    public static final SimpleDateFormat minuteFormat;

    static {
        secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        minuteSlashFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        minuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Setting the zone makes both formatting and parsing read the fields as Shanghai time.
        secondFormat.setTimeZone(getShanghaiTimeZone());
        minuteSlashFormat.setTimeZone(getShanghaiTimeZone());
        dateFormat.setTimeZone(getShanghaiTimeZone());
        minuteFormat.setTimeZone(getShanghaiTimeZone());
    }

    public static final String formatDateTimeWithSeconds(final long timeMillis) {
        // SimpleDateFormat keeps internal state, so this method and both parsers lock the
        // formatter they use; formatMinute and formatDate do not lock.
        synchronized (minuteFormat) {
            final Calendar calendar = getShanghaiCalendar();
            calendar.setTimeInMillis(timeMillis);
            return minuteFormat.format(calendar.getTime());
        }
    }

    public static String formatMinute(final long timeMillis) {
        final Calendar calendar = getShanghaiCalendar();
        calendar.setTimeInMillis(timeMillis);
        return secondFormat.format(calendar.getTime());
    }

    public static String formatDate(final long timeMillis) {
        final Calendar calendar = getShanghaiCalendar();
        calendar.setTimeInMillis(timeMillis);
        return dateFormat.format(calendar.getTime());
    }

    public static Calendar getShanghaiCalendar() {
        return Calendar.getInstance(getShanghaiTimeZone());
    }

    public static TimeZone getShanghaiTimeZone() {
        return TimeZone.getTimeZone("Asia/Shanghai");
    }

    /**
     * 获取指定时间的时间戳
     *
     * @param year      年, 不大于0时使用当前的年
     * @param month     月, 小于0时使用当前的月
     * @param dayOfMon  日, 不大于0时使用1
     * @param hourOfDay 时
     * @param min       分
     * @return 指定时间的时间戳
     */
    public static long toMillis(int year, int month, int dayOfMon,
                                int hourOfDay, int min) {
        // 使用上海时区
        Calendar calendar = getShanghaiCalendar();
        if (year <= 0) {
            year = calendar.get(Calendar.YEAR);
        }
        if (month < 0) {
            month = calendar.get(Calendar.MONTH);
        }
        if (dayOfMon <= 0) {
            dayOfMon = 1;
        }
        // Calendar months are zero-based, so month 0 is January and 11 is December, and the
        // lenient default calendar rolls out-of-range values over. Example: toMillis(0, -1, 0, 8,
        // 30) gives 08:30:00.000 Shanghai time on day 1 of the current month.
        calendar.set(year, month, dayOfMon, hourOfDay, min, 0);
        // The six-field set keeps the milliseconds of the current time, so they are cleared here.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Calendar getTodayMidnight() {
        final Calendar midnight = getShanghaiCalendar();
        midnight.setTimeInMillis(System.currentTimeMillis());
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Start of the current day in Shanghai, returned as a Calendar that is still in that zone.
        return midnight;
    }

    public static final boolean isPast(final Long timeMillis) {
        // A null argument throws NullPointerException on unboxing; a time equal to now does not
        // count as past.
        return timeMillis < System.currentTimeMillis();
    }

    public static boolean isToday(long date) {
        final String currentDate = formatDate(System.currentTimeMillis());
        final String itemDate = formatDate(date);
        // Comparing yyyy-MM-dd strings means the day changes at Shanghai midnight, not at device
        // midnight.
        return itemDate.equals(currentDate);
    }

    /**
     * 返回时间戳，兼容yyyy-MM-dd HH:mm 和yyyy/MM/dd HH:mm格式
     */
    public static final long parseDateTime(String timeStr) {
        // Any slash selects the slash pattern; null or empty text goes to the dash parser.
        if (!TextUtils.isEmpty(timeStr) && timeStr.contains("/")) {
            return parseSlashDateTime(timeStr);
        }
        return parseDashDateTime(timeStr);
    }

    /**
     * 把yyyy/MM/dd HH:mm格式的时间转成时间戳
     */
    private static long parseSlashDateTime(String timeStr) {
        synchronized (minuteSlashFormat) {
            try {
                // parse reads from the start of the text, so trailing extra text such as seconds
                // is ignored; text that cannot be parsed yields 0.
                return minuteSlashFormat.parse(timeStr).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 把yyyy-MM-dd HH:mm格式的时间转成时间戳
     */
    private static long parseDashDateTime(String timeStr) {
        synchronized (secondFormat) {
            try {
                return secondFormat.parse(timeStr).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }
}
