package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;

import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;

/**
 * Opens the workbench's create and detail screens by item type (2 notice, 7 team schedule,
 * 10 calendar entry). Meetings and business items (type 6) have no screen in the app yet: those
 * calls say so.
 */
public final class WorkbenchNavigator {
    private static final WorkbenchNavigator INSTANCE = new WorkbenchNavigator();

    private WorkbenchNavigator() {
    }

    public static WorkbenchNavigator getInstance() {
        return INSTANCE;
    }

    /** A new meeting starting at time: the meeting service is not in the app yet. */
    public void createMeeting(Activity activity, int requestCode, long time) {
        ToastUtils.show(activity, "会议暂不可用");
    }

    /** A new notice (team reminder) due at time. */
    public void createNotify(Activity activity, int requestCode, long time) {
        TeamRemindVo vo = new TeamRemindVo();
        vo.setRemindTime(time);
        CreateOrEditTeamRemindActivity.launch(activity, vo, requestCode);
    }

    /** The business item (type 6) bid: no screen yet. */
    public void openBizDetail(Activity activity, long bid) {
        openDetail(activity, bid);
    }

    /** The business item (type 6) bid: no screen yet. */
    public void openDetail(Context context, long bid) {
        ToastUtils.show(context, "暂不支持查看该日程");
    }

    /**
     * The detail of item bid of workbench type; subBizId (an occurrence time or sub-item) and
     * extendedData are the item's own data.
     */
    public void openDetail(Activity activity, int from, long bid, int type, long subBizId, String extendedData,
                           int requestCode) {
        if (type == 2) {
            TeamRemindDetailActivity.startActivity(activity, bid);
        } else if (type == 7) {
            TeamScheduleDetailActivity.startForResult(activity, bid, requestCode);
        } else if (type == 10) {
            CalendarDetailActivity.startActivity(activity, bid);
        } else {
            ToastUtils.show(activity, "暂不支持查看该日程");
        }
    }

    public void openDetailForResult(Activity activity, int from, long bid, int type, long subBizId,
                                    String extendedData, int requestCode) {
        openDetail(activity, from, bid, type, subBizId, extendedData, requestCode);
    }
}
