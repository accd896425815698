package com.belrebex.qoffice.file;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File transfers of the app. Uploading to and downloading from an address the caller gives (a
 * mini-app page's own server) run over HTTP here. Uploading into the app's file store (images,
 * attachments: uploadFile(path, ...), uploadBitmap, uploadImage) goes to the mini-app backend's
 * file store, which answers the address it serves the file at.
 */
public class FileManager {
    /** Error code of an upload whose local file is missing. */
    public static final int CODE_NO_FILE = -1;

    /**
     * Posts the file at path to url as multipart form data (the file under the form field
     * fileKey, "file" when empty, plus the params as text fields and the headers on the
     * request). Any HTTP answer is passed on as (status code, body text); a failure before one
     * (no file, network) calls onException with 500 or the network error's text. Runs on
     * OkHttp's threads.
     */
    public void uploadFile(Map<String, String> headers, Map<String, String> params, String fileKey, String url,
                           String path, DataCallback<Pair<Integer, String>> callback) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile() || TextUtils.isEmpty(url)) {
            callback.onException(500, "file not found");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        body.addFormDataPart(TextUtils.isEmpty(fileKey) ? "file" : fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        CommonUtils.getRequestClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onException(500, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? "" : responseBody.string();
                callback.onDataReceived(new Pair<>(response.code(), text));
            }
        });
    }

    /**
     * Downloads url (with the headers, which may be null) into dir/fileName (dir itself when
     * fileName is empty), creating the folders. onDataReceived gets the saved path; a failure
     * (network, non-2xx answer, disk) calls onException with the HTTP status or 500 and leaves no
     * partial file.
     */
    public void downloadFile(Map<String, String> headers, String url, String dir, String fileName,
                             DataCallback<String> callback) {
        File target = TextUtils.isEmpty(fileName) ? new File(dir) : new File(dir, fileName);
        Request.Builder request = new Request.Builder();
        try {
            request.url(url);
        } catch (IllegalArgumentException e) {
            callback.onException(500, e.getMessage());
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        CommonUtils.getRequestClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onException(500, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        callback.onException(r.code(), r.message());
                        return;
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        callback.onException(500, "cannot create " + parent);
                        return;
                    }
                    File part = new File(target.getPath() + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        part.delete();
                        callback.onException(500, e.getMessage());
                        return;
                    }
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        part.delete();
                        callback.onException(500, "cannot save " + target);
                        return;
                    }
                    callback.onDataReceived(target.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Uploads a local file into the app's file store; the answer is its address. With
     * deleteLocalFile the local file is deleted once uploaded.
     */
    public Observable<String> uploadFile(String path, boolean deleteLocalFile) {
        return Observable.create(emitter -> uploadFile(path, deleteLocalFile,
                new com.belrebex.minisinglesdk.bridge.DataCallback<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        emitter.onNext(url);
                        emitter.onComplete();
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        emitter.tryOnError(new AceException(errorCode, errorMessage));
                    }
                }));
    }

    /**
     * As uploadFile(path, deleteLocalFile), answering through the callback on the main thread:
     * the file goes to the file store of the mini-app backend (ApiClient's upload, with the
     * backend's access token), which serves it at the address it answers.
     */
    public void uploadFile(String path, boolean deleteLocalFile,
                           com.belrebex.minisinglesdk.bridge.DataCallback<String> callback) {
        uploadFile(null, path, deleteLocalFile, callback);
    }

    private void uploadFile(Map<String, String> headers, String path, boolean deleteLocalFile,
                            com.belrebex.minisinglesdk.bridge.DataCallback<String> callback) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.onException(CODE_NO_FILE, "文件不存在");
            return;
        }
        MiniLogUploader.getAccessToken(com.belrebex.component.AppContext.getContext(), token ->
                ApiClient.getInstance().uploadImage(headers, path, false, token,
                        new com.belrebex.minisinglesdk.bridge.DataCallback<String>() {
                            @Override
                            public void onDataReceived(String url) {
                                if (deleteLocalFile) {
                                    file.delete();
                                }
                                callback.onDataReceived(url);
                            }

                            @Override
                            public void onException(int errorCode, String errorMessage) {
                                callback.onException(errorCode, errorMessage);
                            }
                        }));
    }

    /**
     * Uploads an image into the file store (its PNG copy, in the cache folder, which is deleted
     * once uploaded); the answer is its address.
     */
    public Observable<String> uploadBitmap(Bitmap bitmap, boolean isPublic) {
        return Observable.fromCallable(() -> {
            File file = File.createTempFile("upload", ".png", com.belrebex.component.AppContext.getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getPath();
        }).flatMap(path -> uploadFile(path, true));
    }

    /** Uploads the image file at path into the file store; the answer is its address. */
    public Observable<String> uploadImage(String path, boolean isPublic) {
        return uploadFile(path, false);
    }

    /** Same as uploadFile(path, deleteLocalFile, callback). */
    public void upload(String path, boolean deleteLocalFile,
                       com.belrebex.minisinglesdk.bridge.DataCallback<String> callback) {
        uploadFile(path, deleteLocalFile, callback);
    }

    /**
     * Uploads a local file into the file store for a page's request (tag names the request; the
     * headers go with it) and calls callback.call with the file's address, or with null when it
     * could not be uploaded.
     */
    public void uploadFile(Map<String, String> headers, String tag, String path, boolean deleteLocalFile,
                           com.belrebex.base.core.Callback<String> callback) {
        uploadFile(headers, path, deleteLocalFile, new com.belrebex.minisinglesdk.bridge.DataCallback<String>() {
            @Override
            public void onDataReceived(String url) {
                callback.call(url);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                callback.call((String) null);
            }
        });
    }
}
