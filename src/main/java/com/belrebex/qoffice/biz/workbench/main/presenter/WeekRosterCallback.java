package com.belrebex.qoffice.biz.workbench.main.presenter;

import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The view SchedulePresenter reports to (the home schedule card).
 */
public interface WeekRosterCallback {

    /** Rosters keyed by day start. */
    void showWeekRoster(TreeMap<Long, UserRosterInfo> data);

    /**
     * Schedules keyed by day start, the days flagged as having schedules, and the teams' remarks.
     */
    void showScheduleData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data, TreeMap<Long, Boolean> schedules,
                          List<TeamRemarkVo> list);

    /** Asks the user to confirm deleting an item of type; the presenter's delete call follows. */
    void showDeleteConfirm(int type, long subBizId, long bizId);

    /** Reloads the week on screen. */
    void refresh();

    void showError(String errMsg);

    void showToast(String msg);
}
