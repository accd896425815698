/*
 * Watches a file download started from the history details screen and opens the downloaded file
 * when it ends. Values from onNext are ignored. On completion the save path comes from the
 * fileInfo given at construction, the file name and size come from the attachment, and
 * DownloadFileActivity is started. The loading indicator is hidden on both completion and error.
 */
package com.belrebex.qoffice.biz.document;

import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;

import io.reactivex.observers.DisposableObserver;

class FileDownloadObserver extends DisposableObserver<DownLoadFileInfo> {
    final HistoryDetailsActivity.Downloader downloader;
    final DownLoadFileInfo fileInfo;
    final DocAsstAttach attach;

    FileDownloadObserver(HistoryDetailsActivity.Downloader downloader, DownLoadFileInfo fileInfo, DocAsstAttach attach) {
        this.downloader = downloader;
        this.fileInfo = fileInfo;
        this.attach = attach;
    }
    @Override
    public void onNext(DownLoadFileInfo value) {

    }

    @Override
    public void onError(Throwable e) {
        downloader.activity.hideLoading();
    }

    @Override
    public void onComplete() {
        // Uses the savePath of the DownLoadFileInfo passed at construction, not any value emitted
        // during the stream.
        DownloadFileActivity.start(downloader.activity, this.fileInfo.savePath, attach.getFileName(),
                                                    attach.getFileSize());

        downloader.activity.hideLoading();
    }
}
