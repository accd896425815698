/*
 * Static helpers that build the label lists fed to the scroll pickers (days of a year, days of a
 * month, months, hours, minutes, years) and parse such labels back into numbers. The format
 * methods produce the same shapes as the list builders, so a formatted value can be matched
 * against an item in the lists. The parse methods reverse them, and months are 0-based indices
 * everywhere. getFullWeekName alone reads app resources, through the MiniSdk context.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.annotation.SuppressLint;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.config.MiniSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds and parses the date labels shown by the pickers.
 */
public class DateListUtils {

    @SuppressLint("DefaultLocale")
    public static List<String> getDaysOfYear(int year) {
        boolean isLeapYear = false;
        // Gregorian rule: divisible by 4 except centuries not divisible by 400, so 2024 and 2000
        // are leap years and 1900 is not.
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            isLeapYear = true;
        }

        int size = (!isLeapYear) ? 365 : 366;

        List<String> days = new ArrayList<>(size);

        // Day counts for January to December; February gets 29 only in a leap year, which makes
        // the total 366 and matches the capacity above.
        int[] monthArr = new int[]{
                31,
                (!isLeapYear) ? 28 : 29,
                31, 30, 31, 30,
                31, 31, 30,
                31, 30, 31
        };

        for (int monthIndex = 0; monthIndex < monthArr.length; monthIndex++) {
            // Number of days in this month
            int day = monthArr[monthIndex];

            for (int i = 1; i <= day; i++) {
                StringBuilder sb = new StringBuilder();
                // Month is unpadded but day is zero-padded, e.g. March 5 becomes "3月05日";
                // formatMonthDay builds the same shape, so its output can be looked up in this
                // list.
                sb.append(monthIndex + 1)
                        .append("月")
                        .append(String.format("%02d", i))
                        .append("日");
                days.add(sb.toString());
            }
        }

        return days;
    }

    /**
     * @param sDay A string representing a day of the month, such as "08日"
     * @return the day, or -1 if it can't be parsed
     */
    public static int parseDayOfMonth(String sDay) {
        int day = -1;
        try {
            // Keeps the text before the first "日", so "08日" parses to 8; a null or non-numeric
            // input throws inside the try and leaves -1.
            sDay = sDay.split("日")[0];
            day = Integer.parseInt(sDay);
        } catch (Exception e) {
        }

        return day;
    }

    /**
     * Get the day labels of a month in a year
     *
     * @param year
     * @param month starting at 0
     * @return
     */
    public static List<String> getDayList(int year, int month) {
        int days = 0;
        boolean isLeapYear;

        isLeapYear = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));

        // Month is 0-based; a value outside 0..11 matches no case, leaving days at 0 and the
        // returned list empty.
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                days = 31;
                break;
            case 1:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 3:
            case 5:
            case 8:
            case 10:
                days = 30;
                break;
        }

        List<String> data = new ArrayList<>(days);
        for (int i = 1; i <= days; i++) {
            StringBuilder sb = new StringBuilder();
            // Labels run "01日" up to the month's last day, the shape that formatDay builds and
            // parseDayOfMonth reads.
            sb.append(String.format("%02d", i)).append("日");
            data.add(sb.toString());
        }

        return data;
    }

    public static List<String> getHourList() {
        List<String> data = new ArrayList<>(24);
        // Two-digit labels "00" to "23", so an item's index equals its hour; the minute list below
        // works the same way with "00" to "59".
        for (int i = 0; i <= 23; i++) {
            data.add(String.format("%02d", i));
        }
        return data;
    }

    public static List<String> getMinuteList() {
        List<String> data = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {
            data.add(String.format("%02d", i));
        }
        return data;
    }

    /**
     * @param monthDay eg 11月10日
     * @return month starting at 0 and day
     */
    public static int[] parseMonthDay(String monthDay) {
        int result[] = new int[2];
        // For "11月10日" the split gives ["11", "10日"]: month becomes 10 (0-based) and the first two
        // characters of the rest give day 10. Input without "月" leaves the result at {0, 0}.
        String[] temp = monthDay.split("月");
        if (temp.length >= 2) {
            int month = Integer.parseInt(temp[0]) - 1;
            // Takes exactly two characters, so it relies on the zero-padded day of formatMonthDay;
            // "11月5日" yields "5日", and the NumberFormatException from parseInt reaches the caller
            // because nothing here catches it.
            int day = Integer.parseInt(temp[1].substring(0, 2));
            result[0] = month;
            result[1] = day;
        }
        return result;
    }

    /**
     * Parse the input string as an integer of the month starting at 0.
     *
     * @param month
     * @return
     */
    public static int parseMonth(String month) {
        int m = 1;
        try {
            String[] temp = month.split("月");
            if (temp.length > 0) {
                // "10月" or a bare "10" both give 9, the 0-based month index that Calendar uses.
                m = Integer.parseInt(temp[0]);
                m -= 1;
            }
        } catch (Exception e) {
        }

        return m;
    }

    @SuppressLint("DefaultLocale")
    public static List<String> getMonthList() {
        List<String> months = new ArrayList<>(12);

        for (int i = 1; i <= 12; i++) {
            StringBuilder sb = new StringBuilder();
            // Pads the month, "01月" to "12月", unlike the unpadded month inside getDaysOfYear
            // labels; formatMonth produces this padded shape.
            sb.append(String.format("%02d", i)).append("月");
            months.add(sb.toString());
        }

        return months;
    }

    /**
     * @param month starting at 0
     * @param day
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String formatMonthDay(int month, int day) {
        StringBuilder sb = new StringBuilder();
        // Month 0 and day 7 give "1月07日", the same shape as the getDaysOfYear items.
        sb.append(month + 1).append("月").append(String.format("%02d", day)).append("日");

        return sb.toString();
    }

    public static String formatDay(int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", day)).append("日");
        return sb.toString();
    }

    public static String formatTwoDigits(int hour) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hour));
        return sb.toString();
    }

    public static String formatPadded2(int min) {
        return String.format("%02d", min);
    }

    @SuppressLint("DefaultLocale")
    public static String formatMonth(int month) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", month + 1)).append("月");
        return sb.toString();
    }

    @SuppressLint("DefaultLocale")
    public static String formatYear(int year) {
        StringBuilder sb = new StringBuilder();
        // Pads to four digits, so 999 becomes "0999年"; parseYear reads it back as 999.
        sb.append(String.format("%04d", year)).append("年");
        return sb.toString();
    }

    public static String formatYearMonth(int year, int month) {
        String y = formatYear(year);
        String m = formatMonth(month);
        StringBuilder sb = new StringBuilder();
        sb.append(y).append(m);
        return sb.toString();
    }

    public static String formatYearMonthDay(int year, int month, int day) {
        String y = formatYear(year);
        String m = formatMonth(month);
        String d = formatDay(day);
        StringBuilder sb = new StringBuilder();
        sb.append(y).append(m).append(d);
        return sb.toString();
    }

    public static String getFullWeekName(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month (0-based) and day are replaced; the default Calendar is lenient, so
        // February 30 rolls over into early March.
        calendar.set(year, month, day);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array is indexed 0 for Sunday
        // through 6 for Saturday.
        return MiniSdk.getContext().getResources().getStringArray(R.array.miniapp_full_week)[week - 1];
    }

    public static int parseYear(String year) {
        int y = -1;
        try {
            // Text before "年", so "2019年" gives 2019; null or non-numeric input leaves -1.
            String[] temp = year.split("年");
            if (temp.length > 0) {
                y = Integer.parseInt(temp[0]);
            }
        } catch (Exception e) {
        }

        return y;
    }

    /**
     * @param year the list runs from year - 100 up to year + 99
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static List<String> getYearListAround(int year) {
        List<String> years = new ArrayList<>(200);
        // Half-open range of 200 years: for 2020 the list runs from "1920年" to "2119年", and the
        // given year sits at index 100.
        for (int i = year - 100; i < year + 100; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%04d", i)).append("年");
            years.add(sb.toString());
        }

        return years;
    }

    @SuppressLint("DefaultLocale")
    public static List<String> getYearListBetween(int start, int end) {
        List<String> years = new ArrayList<>(200);
        // end is exclusive: (2000, 2003) gives "2000年", "2001年", "2002年"; if start >= end the list
        // is empty. The capacity of 200 is only an initial size.
        for (int i = start; i < end; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%04d", i)).append("年");
            years.add(sb.toString());
        }

        return years;
    }
}
