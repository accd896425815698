package com.belrebex.base.qoffice.biz.orderroom.model;

import java.io.Serializable;

/**
 * One invited member of a meeting, with their reply and leave-approval state. Meeting topics and
 * attachments carry lists of these to say who may see them.
 */
public class MeetInviteMemberVo implements Serializable {
    private String uid;
    private String name;
    /**
     * 回复状态
     */
    private int status;
    /**
     * 回复内容
     */
    private String reply;
    /**
     * 回复时间，毫秒
     */
    private long gmtReply;
    /**
     * 请假审批状态
     */
    private int meetLeaveApproveStatus;
    /**
     * 请假审批id
     */
    private long approveId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getGmtReply() {
        return gmtReply;
    }

    public void setGmtReply(long gmtReply) {
        this.gmtReply = gmtReply;
    }

    public int getMeetLeaveApproveStatus() {
        return meetLeaveApproveStatus;
    }

    public void setMeetLeaveApproveStatus(int meetLeaveApproveStatus) {
        this.meetLeaveApproveStatus = meetLeaveApproveStatus;
    }

    public long getApproveId() {
        return approveId;
    }

    public void setApproveId(long approveId) {
        this.approveId = approveId;
    }
}
