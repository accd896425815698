package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.bridge.DataCallback;

/**
 * Reports a failure to close a download's streams to the callback as code 2 with the exception's
 * message, apart from a failed download (ErrorReportTask, code 1); posted to the main thread by
 * HttpFileTransfer.
 */
class ErrorNotifyTask implements Runnable {
    final DataCallback<?> callback;
    final Exception error;

    ErrorNotifyTask(HttpFileTransfer transfer, DataCallback<?> callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onException(2, String.valueOf(error.getMessage()));
    }
}
