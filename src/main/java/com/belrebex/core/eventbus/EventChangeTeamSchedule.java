package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;

/**
 * Announces a new schedule choice (all schedules, a team, or one member), carried in
 * scheduleMemberVO.
 */
public class EventChangeTeamSchedule {
    public SelectScheduleMemberVO scheduleMemberVO;

    public EventChangeTeamSchedule(SelectScheduleMemberVO scheduleMemberVO) {
        this.scheduleMemberVO = scheduleMemberVO;
    }
}
