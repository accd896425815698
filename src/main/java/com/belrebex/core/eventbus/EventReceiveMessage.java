/*
 * Mutable event for message updates in a conversation identified by cid. It can carry a single
 * message, a list, deleted ids or status flags. The constructors set at most cid and one message,
 * and senders assign the other public fields directly.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class EventReceiveMessage {
    public int addOldCounts;
    public int animationType;
    public String cid;
    public long deleteMid;
    public List<Long> deleteMids;
    public int errorCode;
    public boolean isAdd;
    public boolean isEnd;
    public boolean isFlat;
    public boolean isInit;
    public List<MessageVo> list;
    public MessageVo messageVo;

    /**
     * Every field keeps its default: references null, numbers 0, flags false.
     */
    public EventReceiveMessage() {
    }

    public EventReceiveMessage(String cid, MessageVo messageVo) {
        this.cid = cid;
        this.messageVo = messageVo;
    }

    public EventReceiveMessage(String cid) {
        this.cid = cid;
    }
}
