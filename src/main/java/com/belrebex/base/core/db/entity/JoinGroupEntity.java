package com.belrebex.base.core.db.entity;

/**
 * Database row for one request to join a group the user manages: the group, who asked (uid,
 * name), their reason, when, and its state (0 waiting, 1 accepted, 2 refused).
 */
public class JoinGroupEntity {
    private long groupId;
    private String uid;
    private String name;
    private String reason;
    private long time;
    private int status;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
