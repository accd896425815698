package com.belrebex.qoffice.biz.autograph;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a document (a PDF to render or mark) into the app's cache and gives its local path. A
 * file already fetched from the same URL is reused; a local path (or file: URL) is given back as
 * it is. The download runs on the io scheduler; a failed download (network error, non-2xx
 * answer) ends the observable with an IOException and leaves no partial file.
 */
public final class PdfFileLoader {

    private PdfFileLoader() {
    }

    public static Observable<String> download(String url, Context context) {
        return Observable.fromCallable(() -> fetch(url, context)).subscribeOn(Schedulers.io());
    }

    private static String fetch(String url, Context context) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty url");
        }
        if (url.startsWith("file://")) {
            url = url.substring("file://".length());
        }
        if (url.startsWith("/")) {
            if (!new File(url).exists()) {
                throw new IOException("file not found: " + url);
            }
            return url;
        }
        File dir = new File(context.getCacheDir(), "pdf");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, md5(url) + ".pdf");
        if (target.exists() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        File part = new File(dir, target.getName() + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = CommonUtils.getRequestClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot save " + target);
        }
        return target.getAbsolutePath();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
