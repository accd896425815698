/*
 * Runnable that uploadimg posts to the UI thread with the saved image file, the headers and the
 * callback id. It starts MiniLogUploader.prepareUpload, and a success continues in
 * UploadImageCallback.
 */
package com.belrebex.minisinglesdk;

import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;

import java.io.File;
import java.util.Map;

class UploadImageTask implements Runnable {
    final MiniJsApiHandler owner;
    final Map headers;
    final File file;
    final String callbackId;

    UploadImageTask(MiniJsApiHandler owner, Map headers, File file, String callbackId) {
        this.owner = owner;
        this.headers = headers;
        this.file = file;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        MiniLogUploader.prepareUpload(this.owner.activity, new UploadImageCallback(this));
    }
}
