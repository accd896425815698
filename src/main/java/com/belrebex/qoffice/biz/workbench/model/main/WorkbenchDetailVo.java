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
    /** 0: startTime/endTime are clock times; otherwise the item spans whole days. */
    private int timeType;
    /** 1 when the item carries a voice note. */
    private int contentType;
    /** Where the item came from (a trip with fromSource 7 shows no sender). */
    private int fromSource;
    /** Approval status of a meeting item, -1 for none. */
    private int approveStatus = -1;
    /** 1 cancelled, 2 refused, 0 neither. */
    private int cancelStatus;
    /** 1 when the item changed since it was last seen. */
    private int updateStatus;
    /** 1 when the item clashes with another one. */
    private int conflictStates;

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

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getConflictStates() {
        return conflictStates;
    }

    public void setConflictStates(int conflictStates) {
        this.conflictStates = conflictStates;
    }

    /** The trip's description, "" without a trip. */
    public String travelDesc() {
        return travelVO == null || travelVO.getDesc() == null ? "" : travelVO.getDesc();
    }

    /** The trip's place, "" without a trip. */
    public String travelLocation() {
        return travelVO == null || travelVO.getLocation() == null ? "" : travelVO.getLocation();
    }

    /** The trip's icon address, null without a trip. */
    public String travelIconURl() {
        return travelVO == null ? null : travelVO.getIconUrl();
    }
}
