package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * A workbench item as the screens and the mini-app bridge show it (the view of WorkbenchEntity):
 * its server id, type, title and content, creator, people taking part and time span.
 */
public class WorkbenchDetailVo {
    private long bid;
    private int workbenchType;
    private String title;
    private String content;
    private String fromUser;
    private String teamJoiners;
    private long startTime;
    private long endTime;
    private boolean allDay;
    private long remindTime;
    private String extra;
    /** Type-specific data handed on to the detail screen. */
    private String extendedData;
    /** The trip of a type-11 item. */
    private TravelVO travelVO;

    public WorkbenchDetailVo() {
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public int getWorkbenchType() {
        return workbenchType;
    }

    public void setWorkbenchType(int workbenchType) {
        this.workbenchType = workbenchType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getTeamJoiners() {
        return teamJoiners;
    }

    public void setTeamJoiners(String teamJoiners) {
        this.teamJoiners = teamJoiners;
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

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(String extendedData) {
        this.extendedData = extendedData;
    }

    public TravelVO getTravelVO() {
        return travelVO;
    }

    public void setTravelVO(TravelVO travelVO) {
        this.travelVO = travelVO;
    }
}
