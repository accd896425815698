package com.belrebex.qoffice.biz.im.conversation;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations of the message list, kept in the user's cache ({@value #KEY}) so that they
 * outlive the process: save adds or replaces one by its id, getConversation finds one.
 */
public class ConversationManager {
    static final String KEY = "conversation_list";

    private Map<String, ConversationImpl> conversations;

    private synchronized Map<String, ConversationImpl> all() {
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            List<ConversationImpl> saved = CacheManager2.getUser().get(KEY,
                    new TypeToken<List<ConversationImpl>>() { }.getType());
            if (saved != null) {
                for (ConversationImpl c : saved) {
                    conversations.put(c.getCid(), c);
                }
            }
        }
        return conversations;
    }

    /** Adds the conversation, or replaces the one with its id, and stores the list. */
    public synchronized void save(IConversation conversation) {
        ConversationImpl c;
        if (conversation instanceof ConversationImpl) {
            c = (ConversationImpl) conversation;
        } else {
            c = new ConversationImpl(conversation.getCid(), conversation.getType());
            c.setTitle(conversation.getTitle());
            c.setUpdateTime(conversation.getUpdateTime());
        }
        all().put(c.getCid(), c);
        CacheManager2.getUser().put(KEY, new ArrayList<>(all().values()));
    }

    /** The conversation with this id, or null. */
    public synchronized IConversation getConversation(String cid) {
        return all().get(cid);
    }

    /** The conversations, in the order they were first saved. */
    public synchronized List<IConversation> getConversations() {
        return new ArrayList<>(all().values());
    }

    /** Removes the conversation with this id, if any, and stores the list. */
    public synchronized void remove(String cid) {
        if (all().remove(cid) != null) {
            CacheManager2.getUser().put(KEY, new ArrayList<>(all().values()));
        }
    }

    /** Drops the conversations in memory: the next read takes them again from the user's cache. */
    public synchronized void reload() {
        conversations = null;
    }
}
