package com.belrebex.qoffice.biz.activity.model;

/**
 * One activity (event with registration) in the activity list. Items with the same activity id
 * are the same activity.
 */
public class ActivityVO {

    private long activityId;
    /**
     * 活动主题
     */
    private String theme;
    /**
     * 已报名人数
     */
    private int registerCount;
    /**
     * 报名人数上限，0 或以下表示不限
     */
    private int uplimitCount;
    /**
     * 发起人
     */
    private Sponsor sponsor;
    /**
     * 报名截止时间，毫秒
     */
    private long regDeadline;
    /**
     * 0 进行中，1 已截止，2 已取消，3 已失效
     */
    private int status;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public int getUplimitCount() {
        return uplimitCount;
    }

    public void setUplimitCount(int uplimitCount) {
        this.uplimitCount = uplimitCount;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    public long getRegDeadline() {
        return regDeadline;
    }

    public void setRegDeadline(long regDeadline) {
        this.regDeadline = regDeadline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The person who started the activity; the list shows only the name.
     */
    public static class Sponsor {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
