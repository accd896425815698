package com.belrebex.core.eventbus;

/**
 * Announces that a conversation, or the conversation list when cid is "", changed.
 */
public class EventConversationChange {
    public String cid;

    public EventConversationChange(String cid) {
        this.cid = cid;
    }
}
