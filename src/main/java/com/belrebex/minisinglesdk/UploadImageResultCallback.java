/*
 * Final step of the base64 image upload started by uploadimg. It hides the progress dialog when
 * the context is an AppBaseActivity and answers the page through the owning handler's bridge and
 * the task's callback id. A success sends the server result, and a failure sends error 500 with
 * the message. Progress updates are ignored.
 */
package com.belrebex.minisinglesdk;

import android.content.Context;

import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;

class UploadImageResultCallback extends DataCallback2<String> {
    final UploadImageCallback callback;

    UploadImageResultCallback(UploadImageCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onDataSuccess(String result) {
        // The bridge is reached through callback.task.owner, so the answer depends on the handler
        // still holding its bridge.
        if (this.mContext != null && this.mContext instanceof AppBaseActivity) {
            ((AppBaseActivity)this.mContext).hideProgressDialog();
        }

        JsBridgeUtils.callbackSuccess(this.callback.task.owner.bridge, this.callback.task.callbackId, BaseController.getSingleString(result));
    }

    @Override
    public void onProgress(Object value, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        // The base class handling runs first, then the dialog is hidden and the error is sent.
        super.onException(code, message);
        if (this.mContext != null && this.mContext instanceof AppBaseActivity) {
            ((AppBaseActivity)this.mContext).hideProgressDialog();
        }
        JsBridgeUtils.callbackError(this.callback.task.owner.bridge, 500, this.callback.task.callbackId, BaseController.getSingleString(message));
    }
}
