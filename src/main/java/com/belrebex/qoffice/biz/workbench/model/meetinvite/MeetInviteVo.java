package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import java.io.Serializable;

/**
 * A meeting invitation being created: subject (content) and begin and end time (ms). A new one
 * starts at the next full hour and lasts one hour.
 */
public class MeetInviteVo implements Serializable {
    private static final long HOUR = 60L * 60L * 1000L;

    private String content = "";
    private long beginTime;
    private long endTime;

    public MeetInviteVo() {
        beginTime = (System.currentTimeMillis() / HOUR + 1) * HOUR;
        endTime = beginTime + HOUR;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
