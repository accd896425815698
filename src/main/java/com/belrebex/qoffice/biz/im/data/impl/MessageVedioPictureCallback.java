/*
 * First stage of sending a video message: once the video's picture upload reports its URL, the
 * video file is uploaded with a MessageVedioUrlCallback, which records the video URL, saves the
 * message and sends it.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

class MessageVedioPictureCallback implements DataCallback<String> {
    final ChatMessageRepository repository;
    final VedioVo vedio;
    final MessageVo message;

    MessageVedioPictureCallback(ChatMessageRepository repository, VedioVo vedio, MessageVo message) {
        this.repository = repository;
        this.vedio = vedio;
        this.message = message;
    }

    public void onProgress(Object data, int percent) {
    }

    // Picture is uploaded; upload the video file next.
    public void onDataReceived(String content) {
        this.vedio.setPictureUrl(content);
        this.repository.uploadFile(this.vedio.getVedioPath(), new MessageVedioUrlCallback(this));
    }

    /**
     * A failed picture upload marks the message as send-failed, and the video upload is never
     * started.
     */
    public void onException(int errorCode, String errorInfo) {
        this.repository.markSendFailed(this.message);
    }
}
