/*
 * Moves files over HTTP using the client returned by ApiClient's getLongClient. Downloads stream a
 * response body into a local file, with optional percentage progress. Uploads send a file either
 * as a raw request body or as a multipart form. The public entry points lead into
 * downloadInternal, downloadWithCallbackInternal or uploadRequest, which do the network and file
 * work on a SimpleTask worker and hand results back through ThreadUtils.runOnMainThread. Callers
 * reach the one shared instance through getInstance, and the instance has no fields besides that
 * reference.
 */
package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.SdkFlags;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.bridge.HandleDataCallback;
import com.belrebex.minisinglesdk.bridge.IndexListener;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

public class HttpFileTransfer {

    /**
     * Written once under the class lock; volatile so a thread reading it outside the lock sees a
     * fully constructed object.
     */
    private static volatile HttpFileTransfer instance;

    private HttpFileTransfer() {

    }

    /**
     * Double-checked locking: the unlocked first check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static HttpFileTransfer getInstance() {
        if (instance == null) {
            synchronized (HttpFileTransfer.class) {
                if (instance == null) {
                    instance = new HttpFileTransfer();
                }
            }
        }
        return instance;
    }


    /**
     * Sends the form fields (formData may be null) and the file as one form part named `name`,
     * with `suffix` as the part's filename. Returns the body decoded as UTF-8, or null on a non-2xx
     * status or any exception.
     */
    private String uploadMultipart(String name, Map<String, String> headers, String filePath, String suffix, String url, Map<String, String> formData) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Form fields are added before the file part; an entry with a null key or a null value is
        // skipped rather than added.
        if (formData != null) {
            for (Map.Entry<String, String> field : formData.entrySet()) {
                if (field.getKey() != null && field.getValue() != null) {
                    builder.addFormDataPart(field.getKey(), field.getValue());
                }
            }
        }
        // The file part always gets the media type multipart/form-data and takes suffix as its
        // filename, so the server sees the name chosen in uploadRequest rather than the local
        // path.
        builder.addFormDataPart(name, suffix, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)));
        MultipartBody requestBody = builder.build();
        Request.Builder headerBuilder = new Request.Builder();
        headerBuilder.url(url);
        headerBuilder.post(requestBody);
        // Headers go through addHeader, so they are appended to the request as given.
        if (CollectionUtils.isMapNotEmpty(headers)) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                headerBuilder.addHeader(key, headers.get(key));
            }
        }

        Request request = headerBuilder.build();
        Call call = ApiClient.getInstance().getLongClient().newCall(request);
        // try-with-resources closes the response on every path, including the null return after a
        // non-2xx status.
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // The whole body is read into memory and decoded as UTF-8; the text is logged only
                // when SdkFlags.enabled is set.
                String s = new String(body.bytes(), "utf-8");
                if (SdkFlags.enabled) {
                    DebugLog.log(s);
                }
                return s;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Runs the raw-body upload and reports on the main thread: with isOnlyRunning true the upload
     * blocks the calling thread, otherwise it runs on a SimpleTask worker. Either way a null or
     * empty result from uploadFile becomes onException with code 1, and anything else goes to
     * onDataReceived.
     */
    private void uploadInBackground(final Map<String, String> headers, final String url, final String filePath, boolean isOnlyRunning, final DataCallback<String> callback) {
        if (isOnlyRunning) {
            final String response = uploadFile(headers, filePath, url);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(response)) {
                        callback.onDataReceived(response);
                    } else {
                        callback.onException(1, "上传失败");
                    }
                }
            });

        } else {
            SimpleTask.runNow(new Runnable() {
                @Override
                public void run() {
                    final String response = uploadFile(headers, filePath, url);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(response)) {
                                callback.onDataReceived(response);
                            } else {
                                callback.onException(1, "上传失败");
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Directory mode with no progress listener: the saved file is placed inside fileName and named
     * by the hash of the url (see downloadInternal).
     */
    public void downloadFile(String url, String fileName, DataCallback<String> callback) {

        downloadFileWithProgress(url, fileName, null, callback);
    }

    /**
     * Same as downloadFile.
     */
    public void download(String url, String fileName, DataCallback<String> callback) {
        downloadFile(url, fileName, callback);
    }

    /**
     * Same as downloadToPath, so filePath is taken as the full target file path.
     */
    public void download(Map<String, String> headers, String url, String filePath, DataCallback<String> callback) {
        downloadToPath(headers, url, filePath, callback);
    }

    /**
     * Directory mode (toPath false) with no extra headers; listener may be null.
     */
    public void downloadFileWithProgress(String url, String fileName, IndexListener listener, DataCallback<String> callback) {
        downloadInternal(null, url, fileName, false, listener, callback);
    }

    /**
     * Path mode: fileName is the full target file, the headers are sent, and no progress is
     * reported.
     */
    public void downloadToPath(Map<String, String> headers, String url, String fileName, DataCallback<String> callback) {
        downloadInternal(headers, url, fileName, true, null, callback);
    }


    /**
     * Downloads url on a SimpleTask worker and writes it to a file chosen in one of two ways, then
     * posts the file's absolute path to callback.onDataReceived on the main thread. Only success
     * reaches the callback: a non-2xx status, a thrown exception or a cancellation is printed and
     * nothing is posted. Both callback and listener may be null.
     */
    public void downloadInternal(final Map<String, String> headers, final String url, final String fileName, boolean toPath, final IndexListener listener, final DataCallback<String> callback) {
        SimpleTask.runNow(() -> {
            DebugLog.log("downloadtime===task:" + System.currentTimeMillis());
            Request.Builder builder = new Request.Builder();
            if (CollectionUtils.isMapNotEmpty(headers)) {
                Set<String> keySet = headers.keySet();
                for (String key : keySet) {
                    builder.addHeader(key, headers.get(key));
                }
            }
            Request request = builder.url(url).build();
            Call call = ApiClient.getInstance().getLongClient().newCall(request);
            RandomAccessFile fos = null;
            File file = null;
            InputStream is = null;
            Response response = null;
            try {
                DebugLog.log("downloadtime===response:" + System.currentTimeMillis());
                response = call.execute();
                DebugLog.log("downloadtime===responsecall:" + System.currentTimeMillis());
                if (response != null) {
                    if (response.isSuccessful()) {
                        // contentLength is -1 when the server sends no length, which turns
                        // progress reporting off in the loop below.
                        final long totalLength = response.body().contentLength();
                        if (toPath) {
                            // In path mode the parent directory is created first. Example: for
                            // /data/x/a.bin the last slash is at 7, so /data/x is created and the
                            // file is /data/x/a.bin. A name with no slash (index -1) or only a
                            // leading one (index 0) leaves file null, and directory mode is used
                            // instead.
                            int index = fileName.lastIndexOf("/");
                            if (index > 0) {
                                String dir = fileName.substring(0, index);
                                File father = new File(dir);
                                if (!father.exists()) {
                                    father.mkdirs();
                                }
                                file = new File(fileName);
                            }
                        }

                        if (file == null) {
                            // Directory mode: fileName is created as a directory, and the file
                            // inside it is named by HashUtils.hash(url), so the same url always
                            // maps to the same file name; an existing copy is deleted first.
                            final String hashFileName = HashUtils.hash(url);
                            File parent = new File(fileName);
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            file = new File(fileName, hashFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // In rwd mode each write reaches storage synchronously; setLength(0)
                        // truncates any file that path mode reuses.
                        fos = new RandomAccessFile(file, "rwd");
                        fos.setLength(0);
                        is = response.body().byteStream();
                        int len = -1;
                        byte[] buffer = new byte[2048];
                        long index = 0;
                        DebugLog.log("downloadtime===responsebuffer:" + System.currentTimeMillis());
                        // Copies in 2048-byte chunks. A cancelled call is checked between reads
                        // and turned into an exception, so writing stops and the finally block
                        // still closes everything.
                        while ((len = is.read(buffer)) != -1) {
                            if (call.isCanceled()) {
                                throw new Exception("canceled");
                            }
                            fos.write(buffer, 0, len);
                            index += len;
                            final long finalIndex = index;
                            // Percent is posted once per chunk. Example: 6144 of 8192 bytes gives
                            // (6144/8192)*100 = 75. With an unknown length (-1) or a zero length
                            // nothing is posted.
                            if (listener != null && totalLength > 0) {
                                ThreadUtils.runOnMainThread(() -> listener.onIndexChanged((int) (((float) finalIndex / totalLength) * 100)));
                            }
                        }
                        if (callback != null) {
                            // Copied to an effectively final local so the lambda can capture it.
                            final File finalFile = file;
                            ThreadUtils.runOnMainThread(() -> callback.onDataReceived(finalFile.getAbsolutePath()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream, the file and the response in that order.
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (fos != null) {
                        fos.close();
                    }

                    if (response != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void downloadWithCallback(String url, String fileName, IndexListener listener, HandleDataCallback<String> callback) {
        downloadWithCallbackInternal(null, url, fileName, false, listener, callback);
    }


    /**
     * Performs the same download as downloadInternal, but also reports errors. The Call is handed
     * to callback.onCallStarted before execute, so whoever holds it can cancel it. A non-2xx
     * status is turned into an IOException, and each failure is posted to the main thread through
     * ErrorReportTask. A cancellation either makes execute throw or trips the isCanceled check in
     * the read loop.
     */
    public void downloadWithCallbackInternal(final Map<String, String> headers, final String url, final String fileName, boolean toPath, final IndexListener listener, final HandleDataCallback<String> callback) {
        SimpleTask.runNow(() -> {
            DebugLog.log("downloadtime===task:" + System.currentTimeMillis());
            Request.Builder builder = new Request.Builder();
            if (CollectionUtils.isMapNotEmpty(headers)) {
                Set<String> keySet = headers.keySet();
                for (String key : keySet) {
                    builder.addHeader(key, headers.get(key));
                }
            }
            Request request = builder.url(url).build();
            Call call = ApiClient.getInstance().getLongClient().newCall(request);
            if (callback != null) {
                // Runs on the worker thread before any network I/O, not on the main thread.
                callback.onCallStarted(call);
            }
            RandomAccessFile fos = null;
            File file = null;
            InputStream is = null;
            Response response = null;
            try {
                DebugLog.log("downloadtime===response:" + System.currentTimeMillis());
                response = call.execute();
                DebugLog.log("downloadtime===responsecall:" + System.currentTimeMillis());
                if (response != null) {
                    if (response.isSuccessful()) {
                        final long totalLength = response.body().contentLength();
                        if (toPath) {
                            int index = fileName.lastIndexOf("/");
                            if (index > 0) {
                                String dir = fileName.substring(0, index);
                                File father = new File(dir);
                                if (!father.exists()) {
                                    father.mkdirs();
                                }
                                file = new File(fileName);
                            }
                        }

                        if (file == null) {
                            final String hashFileName = HashUtils.hash(url);
                            File parent = new File(fileName);
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            file = new File(fileName, hashFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        fos = new RandomAccessFile(file, "rwd");
                        fos.setLength(0);
                        is = response.body().byteStream();
                        int len = -1;
                        byte[] buffer = new byte[2048];
                        long index = 0;
                        DebugLog.log("downloadtime===responsebuffer:" + System.currentTimeMillis());
                        while ((len = is.read(buffer)) != -1) {
                            if (call.isCanceled()) {
                                throw new Exception("canceled");
                            }
                            fos.write(buffer, 0, len);
                            index += len;
                            final long finalIndex = index;
                            if (listener != null && totalLength > 0) {
                                ThreadUtils.runOnMainThread(() -> listener.onIndexChanged((int) (((float) finalIndex / totalLength) * 100)));
                            }
                        }
                        if (callback != null) {
                            final File finalFile = file;
                            ThreadUtils.runOnMainThread(() -> callback.onDataReceived(finalFile.getAbsolutePath()));
                        }
                    } else {
                        // Example: a 404 response throws IOException("HTTP 404"), which the catch
                        // below reports like any other failure.
                        throw new IOException("HTTP " + response.code());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Covers failed execute, a non-2xx response, file I/O and the "canceled"
                    // exception thrown in the loop.
                    ThreadUtils.runOnMainThread(new ErrorReportTask(this, callback, e));
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (fos != null) {
                        fos.close();
                    }

                    if (response != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while closing is reported separately through ErrorNotifyTask, even
                    // if onDataReceived was already posted for this download.
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new ErrorNotifyTask(this, callback, e));
                    }
                }
            }
        });
    }

    /**
     * Sends the file as the whole request body, with its media type taken from
     * CommonUtils.getMimeType(filePath), and blocks the calling thread. Returns the UTF-8 body on
     * a 2xx status, and an empty string on any other status or on an exception, which
     * uploadInBackground treats as failure.
     */
    public String uploadFile(Map<String, String> headers, String filePath, String url) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(CommonUtils.getMimeType(filePath)), new File(filePath));
        Request.Builder headerBuilder = new Request.Builder();
        headerBuilder.url(url);
        headerBuilder.post(requestBody);
        if (CollectionUtils.isMapNotEmpty(headers)) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                headerBuilder.addHeader(key, headers.get(key));
            }
        }
        Request request = headerBuilder.build();
        Call call = ApiClient.getInstance().getLongClient().newCall(request);
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                return new String(body.bytes(), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void upload(Map<String, String> headers, String name, String url, String filePath, Map<String, String> formData, DataCallback<String> callback) {
        uploadRequest(headers, name, url, filePath, false, formData, callback);
    }


    /**
     * Picks the upload form from the headers. Only when the map has the exact key Content-Type,
     * and its value contains multipart/form-data, is the file sent by uploadMultipart as the part
     * called name; that path always runs on a SimpleTask worker, whatever isOnlyRunning says.
     * Every other case goes to uploadInBackground as a raw body. Results reach callback on the
     * main thread, and a null or empty body is reported as onException with code 1.
     */
    public void uploadRequest(final Map<String, String> headers, final String name, final String url, final String filePath, boolean isOnlyRunning, final Map<String, String> formData, final DataCallback<String> callback) {
        if (CollectionUtils.isMapNotEmpty(headers)) {
            if (headers.containsKey("Content-Type")) {
                final String fileSuffix;
                String contentType = headers.get("Content-Type");
                if (!TextUtils.isEmpty(contentType) && contentType.contains("multipart/form-data")) {
                    // The part filename is the file's last path segment when url is non-empty and
                    // contains a slash, otherwise it is empty. Example: filePath /a/b/c.jpg with a
                    // url containing a slash gives c.jpg.
                    if (!TextUtils.isEmpty(url) && url.contains("/")) {
                        File file = new File(filePath);
                        fileSuffix = file.getName();
                    } else {
                        fileSuffix = "";
                    }
                    SimpleTask.runNow(new Runnable() {
                        @Override
                        public void run() {
                            final String response = uploadMultipart(name, headers, filePath, fileSuffix, url, formData);

                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(response)) {
                                        callback.onDataReceived(response);
                                    } else {
                                        callback.onException(1, "上传失败");
                                    }
                                }
                            });
                        }
                    });
                    // Returns here so the raw-body upload below does not also run.
                    return;
                }
            }
        }
        uploadInBackground(headers, url, filePath, isOnlyRunning, callback);
    }


}
