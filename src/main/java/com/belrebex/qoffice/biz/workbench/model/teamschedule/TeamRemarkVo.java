package com.belrebex.qoffice.biz.workbench.model.teamschedule;

/**
 * A team's remark on one day (keyed by the day's start), handed to the schedule card with the
 * week's schedules.
 */
public class TeamRemarkVo {
    private long day;
    private String remark;

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
