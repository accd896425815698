package com.belrebex.qoffice.biz.workbench.model.teamremind;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * A remind (a "matter" for oneself or a team remind) being created: content, remind or send time
 * (ms), whether it is sent at that time or at once, the members, where it came from (fromSource:
 * 3 an approval, 4 a mini-app page) and extra JSON (e.g. {"url": ...}).
 */
public class TeamRemindVo implements Serializable {
    private String content;
    private long remindTime;
    private long sendTime;
    private boolean isTimingSend;
    private int fromSource;
    private String extra;
    private List<TeamRemindMemberVo> members;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean getIsTimingSend() {
        return isTimingSend;
    }

    public void setIsTimingSend(boolean isTimingSend) {
        this.isTimingSend = isTimingSend;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }
}
