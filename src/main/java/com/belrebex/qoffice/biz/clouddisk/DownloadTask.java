package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.minisinglesdk.download.DownloadTaskManager;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.minisinglesdk.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into savePath when subscribed ({@code Observable.create(new DownloadTask(...))}):
 * emits a {@link DownLoadFileInfo} (url, sizes, currentProgress 0..100) each time the whole
 * percentage changes, then completes. The bytes go to savePath + ".yb" and are renamed to
 * savePath at the end, so a half-written file is never taken for a download. The call is
 * registered under its url: {@link DownloadManager#cancel(String)} stops it, and the stream then
 * ends with an IOException.
 */
public class DownloadTask implements ObservableOnSubscribe<DownLoadFileInfo> {
    private final String url;
    private final String savePath;

    public DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void subscribe(ObservableEmitter<DownLoadFileInfo> emitter) throws Exception {
        if (savePath == null) {
            emitter.tryOnError(new IOException("no save path for " + url));
            return;
        }
        File target = new File(savePath);
        File part = new File(savePath + ".yb");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Call call = ApiClient.getInstance().getLongClient().newCall(new Request.Builder().url(url).build());
        DownloadTaskManager.getInstance().putTask(url, call);
        emitter.setCancellable(call::cancel);
        DownLoadFileInfo info = new DownLoadFileInfo();
        info.url = url;
        info.savePath = savePath;
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            info.fileSize = response.body().contentLength();
            byte[] buffer = new byte[2048];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    out.write(buffer, 0, len);
                    info.currentSize += len;
                    if (info.fileSize > 0) {
                        int percent = (int) (info.currentSize * 100 / info.fileSize);
                        if (percent != info.currentProgress) {
                            info.currentProgress = percent;
                            emitter.onNext(info);
                        }
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move the download to " + savePath);
            }
            if (info.currentProgress != 100) {
                info.currentProgress = 100;
                emitter.onNext(info);
            }
            emitter.onComplete();
        } catch (IOException e) {
            part.delete();
            emitter.tryOnError(e);
        } finally {
            DownloadTaskManager.getInstance().removeTask(url);
        }
    }
}
