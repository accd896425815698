/*
 * Acknowledges read receipts for a batch of chat messages; on success, MarkMessagesReadTask flags
 * each message as read and saves the batch through the repository.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.component.AppHandlerHolder;
import com.belrebex.protocol.groupchat.AckReadMsgCallback;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

class AckReadCallback extends AckReadMsgCallback {
    final ChatMessageRepository repository;
    final List<MessageVo> messages;

    AckReadCallback(ChatMessageRepository repository, List<MessageVo> messages) {
        this.repository = repository;
        this.messages = messages;
    }

    protected void process(int rescode, ArrayList<Long> noReadMids) {
        // Only a zero result code counts as success; any other code leaves the messages unchanged.
        if (rescode == 0) {
            AppHandlerHolder.getInstance().getHandler().post(new MarkMessagesReadTask(this));
        }
    }
}
