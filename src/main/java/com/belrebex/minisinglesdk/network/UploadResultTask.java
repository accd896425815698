/*
 * Runnable that, when run, passes a successful UploadPicBean's data to onDataReceived. A failed
 * bean passes its code and msg to onException, and a null bean reports code 1 with "error". Every
 * branch calls callback, so it must be non-null.
 */
package com.belrebex.minisinglesdk.network;

import com.belrebex.minisinglesdk.api.model.UploadPicBean;
import com.belrebex.minisinglesdk.bridge.DataCallback;

/*
 * 将上传结果派发给回调
 */
class UploadResultTask implements Runnable {
    final UploadPicBean uploadResult;
    final DataCallback callback;

    UploadResultTask(ApiClient ac,UploadPicBean result, DataCallback callback) {
        this.uploadResult = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (uploadResult != null) {
            if (uploadResult.success) {
                callback.onDataReceived(uploadResult.data);
            } else {
                callback.onException(uploadResult.code, uploadResult.msg);
            }
        } else {
            callback.onException(1, "error");
        }
    }
}
