/*
 * Pairs a key with a message list that starts empty and has no setter, so callers fill it through
 * getMessages.
 */
package com.belrebex.qoffice.biz.im.params;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class ConversationBundle {
    private List<MessageVo> messages = new ArrayList<>();
    private String key;

    public List<MessageVo> getMessages() {
        return messages;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
