package com.belrebex.router.service;

import android.content.Context;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.ResultCallback;

/**
 * Contract for starting a file download that reports through a typed result callback and a plain
 * callback, and for cancelling the download for a context.
 */
public interface FileDownloader {
    void downloadFile(Context context, ResultCallback<String> rm, Callback callback);

    void cancelDownload(Context context);
}
