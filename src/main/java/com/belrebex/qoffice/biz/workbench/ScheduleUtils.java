package com.belrebex.qoffice.biz.workbench;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Helpers of the home schedule card.
 */
public final class ScheduleUtils {
    private ScheduleUtils() {
    }

    /**
     * The start time offered for a new item: on today, the next whole hour from now; on another
     * selected day, 9:00 of that day. weekPosition is the page the day was picked on (0 when
     * picked from the month view) and does not change the result.
     */
    public static long getCreateTime(Calendar selectedDate, Calendar today, int weekPosition) {
        Calendar now = TimeUtils.now();
        Calendar time = (Calendar) selectedDate.clone();
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        time.set(Calendar.MINUTE, 0);
        if (TimeUtils.getDayStart(selectedDate) == TimeUtils.getDayStart(now)) {
            time.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            time.add(Calendar.HOUR_OF_DAY, 1);
        } else {
            time.set(Calendar.HOUR_OF_DAY, 9);
        }
        return time.getTimeInMillis();
    }

    /**
     * Orders each day's items: all-day items first, then by start time.
     */
    public static void processScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> map) {
        if (map == null) {
            return;
        }
        for (ArrayList<WorkbenchDetailVo> items : map.values()) {
            if (items == null) {
                continue;
            }
            Collections.sort(items, (a, b) -> {
                if (a.getAllDay() != b.getAllDay()) {
                    return a.getAllDay() ? -1 : 1;
                }
                return Long.compare(a.getStartTime(), b.getStartTime());
            });
        }
    }
}
