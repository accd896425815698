package com.belrebex.base.core.db.entity;

/**
 * Database row for one friend request the user received: who asked (uid, name), their message,
 * when, and its state (0 waiting, 1 accepted, 2 refused).
 */
public class FriendReqEntity {
    private long targetId;
    private String name;
    private String message;
    private long time;
    private int status;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
