package com.belrebex.qoffice.biz.workbench;

import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import de.greenrobot.event.EventBus;

/**
 * Holds the signed-in user's team for the team schedule views (AppContext.getTeamScheduleManager()).
 * The team comes from the team schedule service, whose client is not in the app yet: a refresh
 * leaves no team and posts EventGetTeamDetail, so the views fall back to all schedules.
 */
public class TeamScheduleManager {
    private TeamMemberDetailVo teamDetail;

    public TeamMemberDetailVo getTeamDetail() {
        return teamDetail;
    }

    public void refreshTeamDetail() {
        EventBus.getDefault().post(new EventGetTeamDetail());
    }
}
