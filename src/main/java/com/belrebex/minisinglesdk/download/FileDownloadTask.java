/*
 * Downloads one URL to filePath on the thread that runs it. A partial file named filePath + ".yb"
 * is resumed with an HTTP Range request and renamed to filePath once the body ends. The OkHttp
 * Call is registered in DownloadTaskManager under the URL during the transfer, and progress is
 * reported only while that entry exists. Progress and error callbacks are posted to the main
 * thread, and onProgress(null, 0) signals that the file is complete.
 */
package com.belrebex.minisinglesdk.download;

import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.ThreadUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.net.ssl.SSLException;

public class FileDownloadTask implements Runnable {
    private String url;

    private String filePath;

    private DataCallback2<DownLoadFileInfo> listener;

    private long downloadedBytes = 0;

    private int lastPercent = 0;

    private DownLoadFileInfo fileInfo = new DownLoadFileInfo();


    public FileDownloadTask(String url, String filePath, DataCallback2<DownLoadFileInfo> listener) {
        this.url = url;
        this.filePath = filePath;
        fileInfo.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An existing final file is reported as complete at once, without any request.
        if (new File(filePath).exists()) {
            ThreadUtils.runOnMainThread(() -> listener.onProgress(null,0));
            return;
        }
        File saveFile = new File(filePath + ".yb");
        if (saveFile.exists()) {
            // The temp file's length is the resume offset; e.g. 4096 saved bytes request
            // bytes=4096-.
            downloadedBytes = saveFile.length();
        } else {
            downloadedBytes = 0;
        }

        Call call = null;

        InputStream ins = null;
        RandomAccessFile savedFile = null;

        Request.Builder builder = new Request.Builder();
        //Request only the bytes after what has been downloaded
        builder.addHeader("RANGE", "bytes=" + downloadedBytes + "-");
        builder.url(url);
        Request request = builder.build();
        call = ApiClient.getInstance().getLongClient().newCall(request);
        DownloadTaskManager.getInstance().putTask(url,call);

        Response response = null;
        String message = "下载失败";
        try {
            response = call.execute();
        } catch (SSLException e) {
            // An SSL failure replaces the default failure text with a proxy hint, while other IO
            // errors keep the default text.
            message = "请检查代理设置";
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Download failed
        if (response == null||!response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            DownloadTaskManager.getInstance().removeTask(url);
            final String finalMessage = message;
            ThreadUtils.runOnMainThread(() -> listener.onException(-1,finalMessage));
            return;
        }
        // 206 means a partial body. The total comes from Content-Range: "bytes 4096-9999/10000"
        // gives 10000. If parsing fails, the total is taken as the saved length plus the body length.
        if (response.code() == 206) {
            try {
                String contentRange = response.header("Content-Range");
                fileInfo.fileSize = Long.valueOf(contentRange.split("\\/")[1]);
            }catch (Exception e){
                fileInfo.fileSize = downloadedBytes + response.body().contentLength();
            }

        } else if (response.code() == 200) {
            fileInfo.fileSize = response.body().contentLength();
            downloadedBytes = 0;
        }
        try {
            // "rwd" makes each write reach the storage device synchronously, and seek places new
            // bytes right after the saved part.
            savedFile = new RandomAccessFile(saveFile, "rwd");
            savedFile.seek(downloadedBytes);
            ins = response.body().byteStream();

            byte[] b = new byte[2048];
            int len;

            while((len = ins.read(b)) != -1) {
                // A cancelTask call through DownloadTaskManager is noticed between 2048-byte
                // chunks.
                if (call.isCanceled()){
                    final String finalMessage = message;
                    ThreadUtils.runOnMainThread(() -> listener.onException(-1,finalMessage));
                    return;
                }
                savedFile.write(b, 0, len);
                downloadedBytes = downloadedBytes+ len;
                if(DownloadTaskManager.getInstance().getTask(url) != null){
                    // Percent is measured against the full size, e.g. 5000 of 10000 bytes gives
                    // 50. A callback fires only when the integer percent changes, so there is at
                    // most one per percent point.
                    int percent = (int) (downloadedBytes * 100.0 / fileInfo.fileSize);
                    if (lastPercent != percent) {
                        lastPercent = percent;
                        fileInfo.currentSize = downloadedBytes;
                        fileInfo.currentProgress = percent;
                        ThreadUtils.runOnMainThread(() -> listener.onDataReceived(fileInfo));
                    }
                }

            }
            savedFile.close();

        } catch (IOException e) {
            e.printStackTrace();
            DownloadTaskManager.getInstance().removeTask(url);
            final String finalMessage = message;
            ThreadUtils.runOnMainThread(() -> listener.onException(-1,finalMessage));
            return;
        } finally {
            try {
                if (savedFile != null){
                    savedFile.close();
                }
                if (ins != null){
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        //Rename to remove the .yb suffix
        saveFile.renameTo(new File(filePath));
        DownloadTaskManager.getInstance().removeTask(url);
        // Unlike the other callbacks, completion is called on the download thread rather than
        // posted to the main thread.
        listener.onProgress(null,0);
    }
}
