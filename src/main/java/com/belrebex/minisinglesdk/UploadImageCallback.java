/*
 * Second step of the base64 image upload: when MiniLogUploader.prepareUpload succeeds with a
 * value, uploads the task's saved file with its headers and that value through ApiClient, passing
 * the outcome to UploadImageResultCallback.
 */
package com.belrebex.minisinglesdk;

import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.network.ApiClient;

class UploadImageCallback implements SuccessListener {
    final UploadImageTask task;

    UploadImageCallback(UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void OnSuccess(String value) {
        ApiClient.getInstance().uploadImage(this.task.headers, this.task.file.getPath(), false, value, new UploadImageResultCallback(this, this.task.owner.activity));
    }
}
