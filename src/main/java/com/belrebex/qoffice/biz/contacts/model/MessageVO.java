package com.belrebex.qoffice.biz.contacts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages of one conversation that match a search: the conversation (cid, name,
 * members) and, index by index, each match's message id, text and send time. count is the number
 * of matches; sendTime is the time of the newest one, where a single match opens the chat.
 */
public class MessageVO {
    public String cid;
    public String name;
    /**
     * The conversation's member names, comma separated.
     */
    public String members;
    public int count;
    public long sendTime;
    public List<String> mids = new ArrayList<>();
    public List<String> messages = new ArrayList<>();
    public List<Long> times = new ArrayList<>();
}
