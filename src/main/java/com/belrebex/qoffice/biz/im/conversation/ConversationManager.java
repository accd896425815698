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

    /** The fixed ids of the senders that are not users (the file assistant). */
    private static final java.util.Set<String> SYSTEM_USERS = new java.util.HashSet<>(java.util.Arrays.asList("19999"));

    /** Whether uid is one of the fixed senders that are not users (no person page opens for them). */
    public boolean isSystemUser(String uid) {
        return uid != null && SYSTEM_USERS.contains(uid);
    }

    /** Group nicknames by group id and member uid, as the group service gave them. */
    private final Map<String, Map<String, String>> nickNames = new java.util.HashMap<>();

    /** Keeps the nickname of member uid in group cid (null forgets it). */
    public synchronized void setMemberNickName(String cid, String uid, String nickName) {
        Map<String, String> group = nickNames.get(cid);
        if (group == null) {
            group = new java.util.HashMap<>();
            nickNames.put(cid, group);
        }
        group.put(uid, nickName);
    }

    /** The nickname of member uid in group cid, or null when none is known. */
    public synchronized String getMemberNickName(String cid, String uid) {
        Map<String, String> group = nickNames.get(cid);
        return group == null ? null : group.get(uid);
    }

    /** Drops the conversations in memory: the next read takes them again from the user's cache. */
    public synchronized void reload() {
        conversations = null;
    }
}
