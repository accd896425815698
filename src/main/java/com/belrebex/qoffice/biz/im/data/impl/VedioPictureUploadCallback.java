/*
 * First stage of sending a VedioMessageVo: the video's picture is uploaded and its URL stored,
 * then the video file is uploaded with a VedioUrlUploadCallback, which finishes the send.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.qoffice.biz.im.model.VedioMessageVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

class VedioPictureUploadCallback implements DataCallback<String> {
    final ChatMessageRepository repository;
    final VedioVo vedio;
    final VedioMessageVo message;

    VedioPictureUploadCallback(ChatMessageRepository repository, VedioVo vedio, VedioMessageVo message) {
        this.repository = repository;
        this.vedio = vedio;
        this.message = message;
    }

    public void onProgress(Object data, int percent) {
    }

    // Picture is uploaded; upload the video file next.
    public void onDataReceived(String content) {
        this.vedio.setPictureUrl(content);
        this.repository.uploadFile(this.vedio.getVedioPath(), new VedioUrlUploadCallback(this));
    }

    public void onException(int errorCode, String errorInfo) {
        // Failing here marks the message as send-failed, and the video upload is never started.
        this.repository.markSendFailed(this.message);
    }
}
