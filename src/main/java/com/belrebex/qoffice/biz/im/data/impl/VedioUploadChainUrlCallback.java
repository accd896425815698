/*
 * Final stage of VedioUploadChainCallback's chain: stores the uploaded video URL as the message
 * content and on the video, saves the message, then signals the outer callback.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;

class VedioUploadChainUrlCallback implements DataCallback<String> {
    final VedioUploadChainCallback parent;

    VedioUploadChainUrlCallback(VedioUploadChainCallback parent) {
        this.parent = parent;
    }

    public void onProgress(Object data, int percent) {
    }

    public void onDataReceived(String content) {
        this.parent.message.content = content;
        this.parent.vedio.setVedioUrl(content);
        this.parent.repository.updateMessage(this.parent.message);
        // Null is passed as the result, so the outer callback learns only that the chain finished.
        this.parent.callback.onDataReceived(null);
    }

    public void onException(int errorCode, String errorInfo) {
        this.parent.callback.onException(errorCode, errorInfo);
    }
}
