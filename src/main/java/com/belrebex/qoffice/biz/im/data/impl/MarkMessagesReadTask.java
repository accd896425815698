/*
 * Runnable posted by AckReadCallback that sets isReadSuccess on every message in the acknowledged
 * batch, then persists the batch with one updateMessages call.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.qoffice.biz.im.model.MessageVo;

class MarkMessagesReadTask implements Runnable {
    final AckReadCallback callback;

    MarkMessagesReadTask(AckReadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        for (MessageVo m : this.callback.messages) {
            m.isReadSuccess = true;
        }
        this.callback.repository.updateMessages(this.callback.messages);
    }
}
