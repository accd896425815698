/*
 * Carries a calendar entry's fields between screens. Being Serializable, it can travel as an
 * Intent extra, so the member list and its elements must serialize too.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * A calendar entry being created or edited: content, description, whole-day flag, begin and end
 * time (ms) and the invited members.
 */
public class CalendarVo implements Serializable {
    private String content;
    private String desc;
    private boolean isWholeDay;
    /**
     * Begin and end are epoch milliseconds, and nothing here checks that end follows begin. Zero
     * or less counts as unset to the create screen's formatter, which then prints nothing.
     */
    private long beginTime;
    private long endTime;
    /**
     * Null until set; the create screen passes it as it stands to WorkbenchItems.withMembers.
     */
    private List<TeamRemindMemberVo> members;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsWholeDay() {
        return isWholeDay;
    }

    public void setIsWholeDay(boolean isWholeDay) {
        this.isWholeDay = isWholeDay;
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

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }
}
