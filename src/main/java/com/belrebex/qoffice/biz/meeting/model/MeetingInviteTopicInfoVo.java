/*
 * Holds one meeting topic on the client side: its id, title, the owning user's uid and name, a
 * department id and name, and its visibility. Visibility follows IVisibleItem as an all-users flag
 * plus a member list. MeetingMapperImpl fills these fields from the protocol topic object and
 * copies them back into a new one.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;

import java.util.ArrayList;

/**
 * @description: model of meeting topic
 */
public class MeetingInviteTopicInfoVo implements IVisibleItem {
    /**
     * Until set, the id is 0, the strings are empty, deptId is -1, the all-users flag is true and
     * appliedUsers is null.
     */
    protected long    meetingTopicId = 0;
    protected String  topicTitle = "";
    protected String  uid = "";
    protected String  userName = "";
    protected long    deptId = -1;
    protected String  deptName = "";
    protected boolean isAppliedAllUser = true;
    protected ArrayList<MeetInviteMemberVo> appliedUsers;

    public ArrayList<MeetInviteMemberVo> getAppliedUsers() {
        return appliedUsers;
    }

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
    
    @Override
    public boolean getIsAppliedAllUser() {
        return isAppliedAllUser;
    }
    
    public long getMeetingTopicId() {
        return meetingTopicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Second getter for the same flag as getIsAppliedAllUser; both read one field.
     */
    public boolean isAppliedAllUser() {
        return isAppliedAllUser;
    }

    /**
     * Writes the same field as setIsAppliedAllUser, which is the setter the mapper calls.
     */
    public void setAppliedAllUser(boolean isAppliedAllUser) {
        this.isAppliedAllUser = isAppliedAllUser;
    }

    @Override
    public void setAppliedUsers(ArrayList<MeetInviteMemberVo> users) {
        this.appliedUsers = users;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
    
    @Override
    public void setIsAppliedAllUser(boolean isAppliedAllUser) {
        this.isAppliedAllUser = isAppliedAllUser;
    }
    
    public void setMeetingTopicId(long meetingTopicId) {
        this.meetingTopicId = meetingTopicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
