/*
 * Holds one conversation's state for the app. Id and type are fixed by the constructor, while
 * title and update time are set later and read back through the IConversation getters.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.qoffice.biz.im.conversation.IConversation;

/**
 * A conversation as the app keeps it: id, type (1 a single chat), title and last change time.
 */
public class ConversationImpl implements IConversation {
    private String cid;
    private int type;
    private String title;
    private long updateTime;

    /**
     * Title stays null and updateTime stays 0 until their setters are called.
     */
    public ConversationImpl(String cid, int type) {
        this.cid = cid;
        this.type = type;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
