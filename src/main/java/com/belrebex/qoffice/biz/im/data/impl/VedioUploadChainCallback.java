/*
 * Uploads a message's video picture and then its video file, but reports to a caller-supplied
 * DataCallback instead of sending the message or marking it failed, so the caller decides what
 * success or either stage's failure means.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

class VedioUploadChainCallback implements DataCallback<String> {
    final ChatMessageRepository repository;
    final VedioVo vedio;
    final MessageVo message;
    /**
     * Gets onDataReceived with null once both uploads finish, or onException with the failing
     * stage's code and info.
     */
    final DataCallback callback;

    VedioUploadChainCallback(ChatMessageRepository repository, VedioVo vedio, MessageVo message, DataCallback callback) {
        this.repository = repository;
        this.vedio = vedio;
        this.message = message;
        this.callback = callback;
    }

    public void onProgress(Object data, int percent) {
    }

    // Picture is uploaded; upload the video file next.
    public void onDataReceived(String content) {
        this.vedio.setPictureUrl(content);
        this.repository.uploadFile(this.vedio.getVedioPath(), new VedioUploadChainUrlCallback(this));
    }

    public void onException(int errorCode, String errorInfo) {
        this.callback.onException(errorCode, errorInfo);
    }
}
