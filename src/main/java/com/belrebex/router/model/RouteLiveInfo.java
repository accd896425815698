/*
 * Mutable data holder for a live broadcast. It holds ids for the session, organization and group,
 * creator details, a topic, and push, pull, review and share URLs. It also holds flags, status,
 * start and end times and an online user count. Every field has a plain getter and setter, and
 * getJsonString hands the whole object to JsonUtils.toJson.
 */
package com.belrebex.router.model;

import com.belrebex.minisinglesdk.utils.JsonUtils;

public class RouteLiveInfo {
    private long liveId;
    private long orgId;
    private long groupId;
    private String creatorId;
    private String topic;
    private String pushUrl;
    /**
     * channelId and creatorName are protected rather than private, so subclasses can reach them
     * directly.
     */
    protected String channelId;
    protected String creatorName;
    private String pullUrl;
    private String reviewUrl;
    private String shareUrl;
    /**
     * Flags, status, both times and the online count start at 0 until a setter assigns them.
     */
    private int flags = 0;
    private int status = 0;
    private long startTime = 0;
    private long endTime = 0;
    private long onlineUserNum = 0;

    /**
     * Leaves every String null and every number 0; callers fill the fields through the setters.
     */
    public RouteLiveInfo() {
    }

    /**
     * Sets only the five given fields; liveId, channelId, creatorName, the other URLs and the
     * counters keep their defaults.
     */
    public RouteLiveInfo(long orgId, long groupId, String creatorId, String topic, String pushUrl) {
        this.orgId = orgId;
        this.groupId = groupId;
        this.creatorId = creatorId;
        this.topic = topic;
        this.pushUrl = pushUrl;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getFlags() {
        return this.flags;
    }

    public long getGroupId() {
        return this.groupId;
    }

    /**
     * Serializes this object anew on each call through JsonUtils.toJson, so the result reflects
     * the field values at that moment.
     */
    public String getJsonString() {
        return JsonUtils.toJson(this);
    }

    public long getLiveId() {
        return this.liveId;
    }

    public long getOnlineUserNum() {
        return this.onlineUserNum;
    }

    public long getOrgId() {
        return this.orgId;
    }

    public String getPullUrl() {
        return this.pullUrl;
    }

    public String getPushUrl() {
        return this.pushUrl;
    }

    public String getReviewUrl() {
        return this.reviewUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setOnlineUserNum(long onlineUserNum) {
        this.onlineUserNum = onlineUserNum;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setReviewUrl(String reviewUrl) {
        this.reviewUrl = reviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
