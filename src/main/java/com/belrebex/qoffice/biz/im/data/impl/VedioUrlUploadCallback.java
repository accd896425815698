/*
 * Second stage of VedioPictureUploadCallback's chain: records the video URL, saves the message and
 * sends it, or marks it send-failed if the video upload fails.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.utils.DataCallback;

class VedioUrlUploadCallback implements DataCallback<String> {
    final VedioPictureUploadCallback parent;

    VedioUrlUploadCallback(VedioPictureUploadCallback parent) {
        this.parent = parent;
    }

    public void onProgress(Object data, int percent) {
    }

    public void onDataReceived(String content) {
        this.parent.vedio.setVedioUrl(content);
        // Saving before sending leaves the stored message holding both URLs.
        this.parent.repository.updateMessage(this.parent.message);
        this.parent.repository.sendMessage(this.parent.message);
    }

    public void onException(int errorCode, String errorInfo) {
        this.parent.repository.markSendFailed(this.parent.message);
    }
}
