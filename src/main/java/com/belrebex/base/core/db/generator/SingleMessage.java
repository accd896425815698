package com.belrebex.base.core.db.generator;

/**
 * Database row for one one-to-one chat message. The message VOs read it back in
 * MessageVo.setSingleFromDb; extra holds the JSON payload of the message type.
 */
public class SingleMessage {
    private long messageId;
    /**
     * Id of the conversation (the other party).
     */
    private String chatId;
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

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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
