package com.belrebex.qoffice.biz.workbench.model.memo;

import java.io.Serializable;
import java.util.List;

/**
 * A personal memo: its text and/or voice note (url, length in seconds and the wave heights drawn
 * for it), when it reminds (a time in milliseconds, repeated by frequency type: 0 once, 1 daily,
 * 2 weekly, 3 monthly, 4 on weekdays, 5 yearly, 6 every dayInterval days) and how (remind type 1
 * by message, and by phone call when voice remind is on). Serializable so that it travels to the
 * edit screen in an Intent.
 */
public class MemoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String content;
    private String voiceUrl;
    private int duration;
    private List<Integer> voiceBand;
    private long remindTime;
    private int frequencyType;
    private int dayInterval;
    private Integer remindType = 0;
    private boolean isVoiceRemind;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Integer> getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(List<Integer> voiceBand) {
        this.voiceBand = voiceBand;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getDayInterval() {
        return dayInterval;
    }

    public void setDayInterval(int dayInterval) {
        this.dayInterval = dayInterval;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public void setRemindType(Integer remindType) {
        this.remindType = remindType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }
}
