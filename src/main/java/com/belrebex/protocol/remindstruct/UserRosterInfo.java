package com.belrebex.protocol.remindstruct;

/**
 * One user's duty roster (排班) for one day, as the schedule card shows it under the day: the
 * shift's name and its hours.
 */
public class UserRosterInfo {
    private String rosterName;
    private long startTime;
    private long endTime;

    public UserRosterInfo() {
    }

    public UserRosterInfo(String rosterName, long startTime, long endTime) {
        this.rosterName = rosterName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getRosterName() {
        return rosterName;
    }

    public void setRosterName(String rosterName) {
        this.rosterName = rosterName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
