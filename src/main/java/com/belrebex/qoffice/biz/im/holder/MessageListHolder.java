/*
 * Wraps a list of MessageVo in a public field; the reference passed in is stored as is.
 */
package com.belrebex.qoffice.biz.im.holder;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class MessageListHolder {
    public List<MessageVo> messages;

    public MessageListHolder(List<MessageVo> messages) {
        this.messages = messages;
    }
}
