package com.belrebex.qoffice.biz.workbench;

import android.widget.TextView;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

/**
 * How a workbench item's time and sender read in a list row.
 */
public final class WorkbenchUtils {

    private WorkbenchUtils() {
    }

    /**
     * Start and end of the item in the two views: clock times ("09:30", "10:30") when both fall on
     * the same day, otherwise date and time ("2024-03-08 09:30") on each.
     */
    public static void setTimeRange(TextView startView, TextView endView, WorkbenchDetailVo vo) {
        long start = vo.getStartTime();
        long end = vo.getEndTime();
        if (TimeUtils.formatDate(start).equals(TimeUtils.formatDate(end))) {
            startView.setText(TimeUtils.formatTime(start));
            endView.setText(TimeUtils.formatTime(end));
        } else {
            startView.setText(TimeUtils.formatDateTime(start));
            endView.setText(TimeUtils.formatDateTime(end));
        }
    }

    /**
     * The span of an item whose timeType is not 0 (its time is a whole-day span, not a clock time)
     * as one text: "03月08日" for a single day, "03月08日-03月10日" for several; an end of 0 counts as
     * the start's day.
     */
    public static String formatTimeRange(long start, long end, int timeType) {
        String from = TimeUtils.formatMonthDay(start);
        if (end == 0) {
            return from;
        }
        String to = TimeUtils.formatMonthDay(end);
        return from.equals(to) ? from : from + "-" + to;
    }

    /**
     * Who sent a team schedule: the name of its creator (the fromUser JSON), "" when it has none.
     */
    public static String getTeamScheduleSender(WorkbenchDetailVo vo) {
        CreateUser creator = DisplayUtils.fromJson(vo.getFromUser(), CreateUser.class);
        return creator == null || creator.getName() == null ? "" : creator.getName();
    }
}
