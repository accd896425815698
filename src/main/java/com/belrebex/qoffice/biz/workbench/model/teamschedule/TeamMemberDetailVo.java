package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import java.io.Serializable;

/**
 * The team whose schedules the schedule card shows (type 2 and 3 picks): its id and name.
 */
public class TeamMemberDetailVo implements Serializable {
    private long teamId;
    private String teamName;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
