package com.belrebex.qoffice.biz.search;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One matching chat message in the message list of a conversation: the conversation (cid, name,
 * member names, chat type 1 single or 2 group), the message text and its send time. Items sort
 * newest first.
 */
public class MessageItem implements Serializable, Comparable<MessageItem> {
    public String cid;
    public String name;
    public List<String> members = new ArrayList<>();
    public String content;
    public long time;
    public int chatType;

    /**
     * The member names of a comma-separated list, trimmed, empty ones left out; empty for null.
     */
    public List<String> parseMembers(String members) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(members)) {
            return result;
        }
        for (String member : members.split("[,，]")) {
            String name = member.trim();
            if (!name.isEmpty()) {
                result.add(name);
            }
        }
        return result;
    }

    @Override
    public int compareTo(MessageItem other) {
        return Long.compare(other.time, time);
    }
}
