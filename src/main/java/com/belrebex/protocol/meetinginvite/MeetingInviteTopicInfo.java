/*
 * Holds one invitation topic as plain fields: its id and title, the raising user's uid and name,
 * the department's id and name, and its visibility. The getters and setters only read and write
 * the fields. No method validates a value or keeps isAppliedAllUser and appliedUsers in step, so
 * that is up to the code that fills it.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.protocol.remindstruct.MemberUser;

import java.util.ArrayList;

/**
 * A topic of a meeting invitation: its title, the user and department that raised it, and who may
 * see it (all invitees, or appliedUsers); MeetingMapper converts it to and from
 * MeetingInviteTopicInfoVo.
 */
public class MeetingInviteTopicInfo {
	/**
	 * No initializer, so a topic whose id was never set reads 0, as does deptId_.
	 */
	protected long meetingTopicId_;
	protected String topicTitle_;
	protected String uid_;
	protected String userName_;
	protected long deptId_;
	protected String deptName_;
	protected boolean isAppliedAllUser_;
	/**
	 * Starts null. setAppliedUsers keeps the caller's list by reference and getAppliedUsers
	 * returns it unchanged, so callers share one list with this object.
	 */
	protected ArrayList<MemberUser> appliedUsers_;

	public ArrayList<MemberUser> getAppliedUsers() {
		return appliedUsers_;
	}

	public long getDeptId() {
		return deptId_;
	}

	public String getDeptName() {
		return deptName_;
	}

	public boolean getIsAppliedAllUser() {
		return isAppliedAllUser_;
	}

	public long getMeetingTopicId() {
		return meetingTopicId_;
	}

	public String getTopicTitle() {
		return topicTitle_;
	}

	public String getUid() {
		return uid_;
	}

	public String getUserName() {
		return userName_;
	}

	public void setAppliedUsers(ArrayList<MemberUser> appliedUsers) {
		appliedUsers_ = appliedUsers;
	}

	public void setDeptId(long deptId) {
		deptId_ = deptId;
	}

	public void setDeptName(String deptName) {
		deptName_ = deptName;
	}

	public void setIsAppliedAllUser(boolean isAppliedAllUser) {
		isAppliedAllUser_ = isAppliedAllUser;
	}

	public void setMeetingTopicId(long meetingTopicId) {
		meetingTopicId_ = meetingTopicId;
	}

	public void setTopicTitle(String topicTitle) {
		topicTitle_ = topicTitle;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public void setUserName(String userName) {
		userName_ = userName;
	}
}
