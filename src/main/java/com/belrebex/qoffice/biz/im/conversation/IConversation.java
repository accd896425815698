package com.belrebex.qoffice.biz.im.conversation;

/**
 * A conversation of the message list: its id (a user id, a group id, or a fixed id such as the
 * file assistant's "19999"), its type, title and the time of its last change.
 */
public interface IConversation {
    String getCid();

    int getType();

    String getTitle();

    long getUpdateTime();
}
