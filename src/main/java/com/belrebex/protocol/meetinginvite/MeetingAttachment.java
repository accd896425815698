/*
 * Holds one meeting attachment's file data (size, source, name, small and original url) and its
 * visibility as plain fields with getters and setters. No method checks or derives a value, so
 * keeping isAppliedAllUser and appliedUsers consistent is left to whoever fills the object.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.protocol.remindstruct.MemberUser;

import java.util.ArrayList;

/**
 * An attachment of a meeting invitation and who may see it (all invitees, or appliedUsers);
 * MeetingMapper converts it to and from AttachmentVO.
 */
public class MeetingAttachment {
	protected long filesize_;
	protected int source_;
	protected String name_;
	protected String smallUrl_;
	protected String originalUrl_;
	protected boolean isAppliedAllUser_;
	/**
	 * Starts null. setAppliedUsers stores the caller's list itself and getAppliedUsers returns
	 * that same list, so a change made through either is seen here.
	 */
	protected ArrayList<MemberUser> appliedUsers_;

	public ArrayList<MemberUser> getAppliedUsers() {
		return appliedUsers_;
	}

	public long getFilesize() {
		return filesize_;
	}

	public boolean getIsAppliedAllUser() {
		return isAppliedAllUser_;
	}

	public String getName() {
		return name_;
	}

	public String getOriginalUrl() {
		return originalUrl_;
	}

	public String getSmallUrl() {
		return smallUrl_;
	}

	public int getSource() {
		return source_;
	}

	public void setAppliedUsers(ArrayList<MemberUser> appliedUsers) {
		appliedUsers_ = appliedUsers;
	}

	public void setFilesize(long filesize) {
		filesize_ = filesize;
	}

	public void setIsAppliedAllUser(boolean isAppliedAllUser) {
		isAppliedAllUser_ = isAppliedAllUser;
	}

	public void setName(String name) {
		name_ = name;
	}

	public void setOriginalUrl(String originalUrl) {
		originalUrl_ = originalUrl;
	}

	public void setSmallUrl(String smallUrl) {
		smallUrl_ = smallUrl;
	}

	public void setSource(int source) {
		source_ = source;
	}
}
