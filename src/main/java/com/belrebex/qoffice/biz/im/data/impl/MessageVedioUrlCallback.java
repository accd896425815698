/*
 * Second stage of the chain started by MessageVedioPictureCallback; it reads the video, the
 * message and the repository from its parent, so both stages act on one message.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;

class MessageVedioUrlCallback implements DataCallback<String> {
    final MessageVedioPictureCallback parent;

    MessageVedioUrlCallback(MessageVedioPictureCallback parent) {
        this.parent = parent;
    }

    public void onProgress(Object data, int percent) {
    }

    public void onDataReceived(String content) {
        this.parent.vedio.setVedioUrl(content);
        // The message is saved with both URLs before it is sent.
        this.parent.repository.updateMessage(this.parent.message);
        this.parent.repository.sendMessage(this.parent.message);
    }

    public void onException(int errorCode, String errorInfo) {
        this.parent.repository.markSendFailed(this.parent.message);
    }
}
