package com.belrebex.base.core.db.generator;

/**
 * Database row for one single (one-to-one) chat: the other party's id and name, the last
 * message's time and whether the chat is pinned to the top.
 */
public class Single {
    private String chatId;
    private String name;
    private long lastTime;
    private boolean top;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
