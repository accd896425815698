package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;

import com.belrebex.qoffice.biz.meeting.create.CreateMeetActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;

/**
 * Opens the workbench's create and detail screens by item type (1 remind, 2 notice, 6 meeting or
 * business item, 7 team schedule, 10 calendar entry).
 */
public final class WorkbenchNavigator {
    private static final WorkbenchNavigator INSTANCE = new WorkbenchNavigator();

    private WorkbenchNavigator() {
    }

    public static WorkbenchNavigator getInstance() {
        return INSTANCE;
    }

    /** A new meeting starting at time, one hour long. */
    public void createMeeting(Activity activity, int requestCode, long time) {
        CreateMeetActivity.launch(activity, time, time + 60 * 60 * 1000L, "", requestCode);
    }

    /** A new notice (team reminder) due at time. */
    public void createNotify(Activity activity, int requestCode, long time) {
        TeamRemindVo vo = new TeamRemindVo();
        vo.setRemindTime(time);
        CreateOrEditTeamRemindActivity.launch(activity, vo, requestCode);
    }

    /** The business item (type 6, a meeting) bid. */
    public void openBizDetail(Activity activity, long bid) {
        openDetail(activity, bid);
    }

    /** The business item (type 6, a meeting) bid: its detail as the Workbench service keeps it. */
    public void openDetail(Context context, long bid) {
        CalendarDetailActivity.startActivity(context, bid);
    }

    /**
     * The detail of item bid of workbench type; subBizId (an occurrence time or sub-item) and
     * extendedData are the item's own data.
     */
    public void openDetail(Activity activity, int from, long bid, int type, long subBizId, String extendedData,
                           int requestCode) {
        if (type == 1) {
            NewRemindDetailActivity.startActivity(activity, bid);
        } else if (type == 2) {
            TeamRemindDetailActivity.startActivity(activity, bid);
        } else if (type == 7) {
            TeamScheduleDetailActivity.startForResult(activity, bid, requestCode);
        } else {
            // calendar entries, meetings and the other items: their detail as the service keeps it
            CalendarDetailActivity.startActivity(activity, bid);
        }
    }

    public void openDetailForResult(Activity activity, int from, long bid, int type, long subBizId,
                                    String extendedData, int requestCode) {
        openDetail(activity, from, bid, type, subBizId, extendedData, requestCode);
    }
}
