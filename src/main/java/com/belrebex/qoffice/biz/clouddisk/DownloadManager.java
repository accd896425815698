package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.io.File;

/**
 * Transfers between the device and the cloud disk. download(...) puts a local file into a disk
 * folder (organisation, share type, share id, folder id) under a name and answers (true, the new
 * disk file) or (false, null). The transfer needs the cloud-disk file service, whose client is
 * not in the app yet: a missing file and the transfer itself answer (false, null).
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(long orgId, int shareType, long shareId, long dirId, String fileName, String filePath,
            Callback<Pair<Boolean, DiskFileInfoVo>> callback) {
        if (callback == null) {
            return;
        }
        if (filePath == null || !new File(filePath).isFile()) {
            callback.call(new Pair<>(false, null));
            return;
        }
        // service cloud-disk file transfer not available
        callback.call(new Pair<>(false, null));
    }

    /** Stops the download from url that a {@link DownloadTask} is running, if any. */
    public void cancel(String url) {
        com.belrebex.minisinglesdk.download.DownloadTaskManager.getInstance().cancelTask(url);
    }
}
