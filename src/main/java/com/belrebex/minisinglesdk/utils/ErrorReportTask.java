package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.bridge.DataCallback;

/**
 * Reports a failed download (request, file I/O or cancel) to the callback as code 1 with the
 * exception's message; posted to the main thread by HttpFileTransfer.
 */
class ErrorReportTask implements Runnable {
    final DataCallback<?> callback;
    final Exception error;

    ErrorReportTask(HttpFileTransfer transfer, DataCallback<?> callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onException(1, String.valueOf(error.getMessage()));
    }
}
