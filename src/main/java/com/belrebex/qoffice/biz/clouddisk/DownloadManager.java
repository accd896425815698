package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.protocol.clouddisk.CloudDiskClient;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.io.File;

/**
 * Transfers between the device and the cloud disk. download(...) puts a local file into a disk
 * folder (organisation, share type, share id, folder id) under a name and answers (true, the new
 * disk file) or (false, null), on the main thread: the bytes go to the file store of the mini-app
 * backend (FileManager.uploadFile), then the CloudDisk service adds the file at that address to the
 * folder. A missing file or a refused step answers (false, null).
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
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            callback.call(new Pair<>(false, null));
            return;
        }
        String name = fileName == null || fileName.isEmpty() ? file.getName() : fileName;
        com.belrebex.qoffice.common.AppContext.getInstance().getFileManager().uploadFile(filePath, false,
                new DataCallback<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        ThreadUtils.execute(() -> {
                            LongHolder fileId = new LongHolder();
                            int code = CloudDiskClient.get().addFile(orgId, shareType, shareId, dirId, name, url,
                                    file.length(), fileId);
                            DiskFileInfoVo added = null;
                            if (code == 0) {
                                added = new DiskFileInfoVo(orgId, shareType, shareId, fileId.get());
                                added.name = name;
                                added.fileSize = file.length();
                            }
                            DiskFileInfoVo result = added;
                            ThreadUtils.runOnUiThread(() -> callback.call(new Pair<>(result != null, result)));
                        });
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        ThreadUtils.runOnUiThread(() -> callback.call(new Pair<>(false, null)));
                    }
                });
    }

    /** Stops the download from url that a {@link DownloadTask} is running, if any. */
    public void cancel(String url) {
        com.belrebex.minisinglesdk.download.DownloadTaskManager.getInstance().cancelTask(url);
    }
}
