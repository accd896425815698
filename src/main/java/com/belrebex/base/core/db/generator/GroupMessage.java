package com.belrebex.base.core.db.generator;

/**
 * Database row for one group chat message. The message VOs read it back in
 * MessageVo.setGroupFromDb; extra holds the JSON payload of the message type.
 */
public class GroupMessage {
    private long messageId;
    /**
     * Id of the group the message was posted in.
     */
    private String groupId;
    private String sendId;
    private String name;
    private String content;
    private int type;
    private String extra;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
