/*
 * Static helpers for the SDK: QR decoding from bitmaps, APK install intents, single and batched
 * multipart uploads that collect FileInfo results, URL query building, dp/sp conversion, a
 * persisted device id, parallel image-to-Base64 encoding with EXIF copying, and network and intent
 * checks. Asynchronous helpers run their work through SimpleTask and report through DataCallback;
 * the batch helpers switch to the UI thread with ThreadUtils before delivering success. Several
 * helpers read the global context from MiniSdk, so the SDK must be initialized before they are
 * called. Many failures are caught and printed, and the helper then returns null, "" or false
 * instead of throwing.
 */
package com.belrebex.minisinglesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.model.FileInfo;
import com.belrebex.minisinglesdk.model.ImgModel;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.tencent.smtt.sdk.TbsReaderView;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class CommonUtils {

    /**
     * Returns null when the bitmap holds no readable QR code or decoding throws, so callers must
     * null-check the result.
     */
    public static Result decodeQrCode(Bitmap mBitmap) {
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Text payloads are decoded as UTF-8 instead of the reader's default charset guess.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 获得待解析的图片
        RGBLuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(),
                mBitmap.getHeight(), getPixels(mBitmap));
        // HybridBinarizer thresholds each local block separately, which copes with uneven lighting
        // better than one global threshold.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Copies the bitmap into a packed ARGB array in row-major order, which is the layout
     * RGBLuminanceSource expects.
     */
    private static int[] getPixels(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // The array holds width*height ints, so a 1000x1000 bitmap takes about 4 MB here.
        int[] mPixels = new int[width * height];
        // Passing width as the stride keeps the rows packed with no padding between them.
        bm.getPixels(mPixels, 0, width, 0, 0, width, height);
        return mPixels;
    }

    /**
     * Delegates to installApkFile.
     */
    public static void installApp(Context context, File file) {
        installApkFile(context, file);
    }

    //打开安装界面
    public static void installApkFile(Context context, File file) {
        try {
            Uri uri;
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws if the file lies outside the provider's paths; the catch
                // below then only prints the error and no installer opens.
                uri = FileProvider.getUriForFile(context,context.getPackageName()+".belrebexMiniAppFileProvider",  file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                // Gives the installer temporary read access to the content URI; without it, it
                // cannot open the APK.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older systems accept a plain file URI; the new-task flag lets a non-Activity
                // context start the installer.
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every path in files in parallel and reports once, after all of them finish. A failed
     * upload does not fail the batch: its error text is stored as that file's data. filesNames,
     * when given, is read by the same index as files, so it must be at least as long.
     */
    public static void uploadFiles(Map<String, String> var, String upLoadUrl, String[] files, String[] filesNames,
                                   String fieldName, DataCallback<List<FileInfo>> dataListener) {
        SimpleTask.create(()->{
            // The latch counts one per path, so the wait below ends only after every upload
            // callback has fired; with an empty array it opens at once and an empty list is
            // delivered.
            final CountDownLatch countDownLatch = new CountDownLatch(files.length);
            // Keyed by local path, so a duplicated path shares one FileInfo: both uploads write
            // into it and it appears twice in the final list.
            final Map<String, FileInfo> infos = new ConcurrentHashMap<>();
            int pos = 0;
            for (final String fileName : files) {
                // With display names given, the name and extension come from filesNames but the
                // size comes from the local file.
                if (filesNames != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(new File(fileName).length());
                    info.setFileName(new File(filesNames[pos]).getName());
                    info.setFileType(FileUtils3.getFileExtension(filesNames[pos]));
                    infos.put(fileName, info);
                } else {
                    infos.put(fileName, buildFileInfo(fileName));
                }
                pos++;
                // Each callback may run on another thread, which is why infos is a
                // ConcurrentHashMap.
                HttpFileTransfer.getInstance().uploadRequest(var, fieldName, upLoadUrl, fileName, true, null, new DataCallback<String>() {
                    @Override
                    public void onDataReceived(String json) {
                        // The server reply is parsed as generic JSON into the file's data.
                        FileInfo info = infos.get(fileName);
                        if (info != null) {
                            info.setData(JsonUtils.fromJson(json, Object.class));
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onException(int errorNo, String msg) {
                        FileInfo info = infos.get(fileName);
                        if (info != null) {
                            info.setData(msg);
                        }
                        countDownLatch.countDown();
                    }
                });
            }
            try {
                // Blocks this background task thread, never the UI thread.
                countDownLatch.await();
                final List<FileInfo> fileInfos = new ArrayList<>();
                // Building the list from files keeps the result in input order, whatever order the
                // uploads finish in.
                for (String file : files) {
                    if (infos.get(file) != null) {
                        fileInfos.add(infos.get(file));
                    }
                }
                // Success is always delivered on the UI thread, even when some uploads stored an
                // error message.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataReceived(fileInfos);
                    }
                });
            } catch (Exception e) {
                // Reached mainly when the wait is interrupted; the listener then gets code 403
                // with the exception message, or "null" when the message is null.
                final String errorMsg = String.valueOf(e.getMessage());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onException(403, errorMsg);
                    }
                });
            }
        }).execute();
    }

    /**
     * @param params    表单提交参数
     * @param url       上传的接口
     * @param fieldName 文件在表单中变量名
     * @param filePath  文件长路径
     * @param formData  表单字段，随 multipart 表单一起提交（可为 null）
     */
    public static void uploadFile(Map<String, String> params, String url, String fieldName, String filePath, Map<String, String> formData, DataCallback<FileInfo> callback) {
        // The FileInfo is filled from the local file before uploading, so size and name are known
        // even if the upload fails.
        final FileInfo fileInfo = new FileInfo();
        File file = new File(filePath);
        fileInfo.setPath(filePath);
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtils3.getFileExtension(filePath));
        fileInfo.setType(0);

        // formData fields go into the multipart body together with the file, while params go to
        // the transfer as a separate map.
        HttpFileTransfer.getInstance().upload(params, url, fieldName, filePath, formData, new DataCallback<String>() {
            @Override
            public void onDataReceived(String obj) {
                fileInfo.setData(JsonUtils.fromJson(obj, Object.class));
                if (callback != null) {
                    callback.onDataReceived(fileInfo);
                }
            }

            @Override
            public void onException(int code, String desp) {
                fileInfo.setData(desp);
                if (callback != null) {
                    // Failures always report code 1, not the transfer's own code; the message is
                    // the whole FileInfo as JSON, with the error text in its data field.
                    callback.onException(1, JsonUtils.toJson(fileInfo));
                  }
            }
        });
    }

    /**
     * Adds one pair with "&" when the URL already has "?", else with "?": ("a?x=1", "k", "v")
     * gives "a?x=1&k=v". Nothing is URL-encoded, and a "#fragment" is not handled, so the pair
     * lands after the fragment.
     */
    public static String appendParam(String url, String key, String value) {

        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }

        // An empty key appends value as is, so a prebuilt "k=v" string can be passed as value.
        if (TextUtils.isEmpty(key)) {
            sb.append(value);
        } else {
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (CollectionUtils.isMapEmpty(params)) {
            return url;
        }
        // Pairs are added in the map's iteration order, so pass a LinkedHashMap when the order
        // matters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url = appendParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }


    /**
     * 向Url中注入一个新的参数，如果url已经存在参数，则参数加到尾部
     */
    public static String appendUrlParam(String url, String key, String value) {
        // Stays "" when url is null or any step throws, so callers get "" rather than an
        // exception.
        String newUrl = "";
        try {
            if (url.contains("?")) {
                if (url.contains("#")) { // 如果url里面带锚点
                    // Here the query comes before the fragment, and the new pair goes at the start
                    // of the query: "h/p?a=1#f" splits into "h/p?" and "a=1#f" and becomes
                    // "h/p?k=v&a=1#f".
                    if (url.indexOf("?") < url.indexOf("#")) { // 正常的格式
                        String part1 = url.substring(0, url.indexOf("?") + 1);
                        String part2 = url.substring(url.indexOf("?") + 1);
                        StringBuilder stringBuilder = new StringBuilder(part1);
                        if (TextUtils.isEmpty(key)) {
                            stringBuilder.append(value);
                        } else {
                            stringBuilder.append(key).append("=").append(value);
                        }
                        // 重新合成newUrl
                        if (url.indexOf("?") + 1 == url.indexOf("#")) { // ?后面就是#
                            newUrl = stringBuilder.toString() + part2;
                        } else {
                            newUrl = stringBuilder.append("&").toString() + part2;
                        }
                    } else { // ?在#后面
                        // A "?" that only appears after "#" lies inside the fragment, and the pair
                        // is appended to the very end with "&".
                        StringBuilder stringBuilder = new StringBuilder(url);
                        stringBuilder.append("&");
                        if (TextUtils.isEmpty(key)) {
                            stringBuilder.append(value);
                        } else {
                            stringBuilder.append(key).append("=").append(value);
                        }
                        newUrl = stringBuilder.toString();
                    }
                } else { // 正常的url
                    int i = url.indexOf("?");
                    StringBuilder stringBuilder = new StringBuilder(url);
                    // A trailing "?" gets no separator: "h/p?" becomes "h/p?k=v", while "h/p?a=1"
                    // becomes "h/p?a=1&k=v".
                    if (i + 1 != url.length()) { // ?后面还有参数，不是最后那个
                        stringBuilder.append("&");
                    }
                    if (TextUtils.isEmpty(key)) {
                        stringBuilder.append(value);
                    } else {
                        stringBuilder.append(key).append("=").append(value);
                    }
                    newUrl = stringBuilder.toString();
                }
            } else {// url 不带有？
                // A new query must go before the fragment: "h/p#f" becomes "h/p?k=v#f".
                if (url.contains("#")) {
                    String part1 = url.substring(0, url.indexOf("#"));
                    String part2 = url.substring(url.indexOf("#"));
                    StringBuilder stringBuilder = new StringBuilder(part1);
                    stringBuilder.append("?");
                    if (TextUtils.isEmpty(key)) {
                        stringBuilder.append(value);
                    } else {
                        stringBuilder.append(key).append("=").append(value);
                    }

                    newUrl = stringBuilder.toString() + part2;

                } else {
                    StringBuilder stringBuilder = new StringBuilder(url);
                    stringBuilder.append("?");
                    if (TextUtils.isEmpty(key)) {
                        stringBuilder.append(value);
                    } else {
                        stringBuilder.append(key).append("=").append(value);
                    }
                    newUrl = stringBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    /**
     * Passing null for key and trust managers makes the context use the platform's default key and
     * trust managers, so servers are checked by the normal certificate rules. Returns null if TLS
     * setup fails.
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory result = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            result = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context con, float dp) {
        float scale = con.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result also follows the user's font-size setting, unlike dp2px.
     */
    public static int sp2px(Context con, float dp) {
        float scale = con.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scale + 0.5f);
    }

    private static final SimpleDateFormat shortDateTimeFormat =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


    public static void callPhone(FragmentActivity act, String phoneNum, boolean isDhphone) {

        dialNumber(act, phoneNum, isDhphone);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call, so no
     * call permission is needed. Failures such as a missing dialer are printed and ignored.
     */
    private static void dialNumber(Context con, String phoneNum, boolean isDhphone) {
        try {
            Uri uri = Uri.parse("tel:"+ phoneNum);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            con.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Uses the SDK's global context, so MiniSdk must be initialized first.
     */
    public static  int dpToPx(int dps){
        return dp2px(MiniSdk.getContext(),dps);
    }
    /**
     * 得到真实的URL资源路径。
     */
    public static String resolveUrl(String baseUrl, String relativeUrl) {
        try {
            return new URI(baseUrl).resolve(relativeUrl).toURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Syntax errors and unsupported schemes give "".
        return "";
    }

    public static String resolveRelativeUrl(String baseUrl, String relativeUrl) { return resolveUrl(baseUrl, relativeUrl); }

    public static FileInfo getFileInfo(String fileName) { return buildFileInfo(fileName); }

    public static String getDeviceId(Context context) {
        return getDeviceUuid(context);
    }

    /**
     * 文件信息抽取出来
     */
    public static FileInfo buildFileInfo(String fileName) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(fileName);
        fileInfo.setPath(fileName);
        // File.length() returns 0 for a missing file, so a bad path gives a zero size rather than
        // an error.
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtils3.getFileExtension(fileName));
        fileInfo.setType(0);
        return fileInfo;
    }

    /**
     * 获取设备UUID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceUuid(Context context) {
        // The id is cached in preferences under "mini_uuId", so once stored it stays the same
        // until the preferences are cleared.
        String mUuId = PrefsManager.getInstance().getPrefsString("mini_uuId");
        if (TextUtils.isEmpty(mUuId)) {
            try {
                // First choice is the system's Android ID; a lookup that throws leaves the value
                // empty and falls through to the random id.
                mUuId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(mUuId)) {
                // A random UUID covers devices that return no Android ID.
                mUuId = UUID.randomUUID().toString();
            }
            // Whatever source was used, the value is stored so later calls skip the lookup.
            PrefsManager.getInstance().putPrefsString("mini_uuId", mUuId);
        }
        return mUuId;
    }

    /**
     * 获取默认图标尺寸
     */
    public static int getDefaultIconSize(Context context) {
        // 35dp as pixels for the given context's screen density.
        return ResourceUtils.DimenResolver.dp2px(context, 35.0F);
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        // try-with-resources closes the PrintWriter once the trace is written.
        try (PrintWriter pw = new PrintWriter(sw)) {
            tr.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } finally {
            try {
                // Closing a StringWriter has no effect, so its buffer is still readable below.
                sw.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return sw.toString();
    }

    public static String getExceptionInfo(Exception e) { return getStackTraceString(e); }

    public static String getMimeType(String path) { return FileUtils3.getMimeType(path); }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the long client from ApiClient.
     */
    public static OkHttpClient getRequestClient() {
        return ApiClient.getInstance().getLongClient();
    }

    /**
     * Loads each path, optionally copies the matching EXIF data onto the loaded file, and reports
     * every result as Base64 once all paths finish. Paths that are empty or fail to load add no
     * entry, so the list can be shorter than paths.
     */
    public static void encodeImages(String[] paths, ExifInterface[] exifs, DataCallback<List<ImgModel>> cb) {
        int size = paths.length;
        // Filled by several worker threads at once, hence the synchronized list; entries appear in
        // finish order, not input order.
        final List<ImgModel> imgModels = Collections.synchronizedList(new ArrayList<>());
        // One count per path; each worker counts down whether or not its image loaded.
        final CountDownLatch latch = new CountDownLatch(size);
        // The waiting task is started before the workers and delivers only after the last
        // count-down. With an empty paths array it delivers an empty list at once. On interrupt,
        // onException is called directly on this thread, not on the UI thread.
        SimpleTask.runNow(() -> {
            try {
                latch.await();
                ThreadUtils.runOnUiThread(() -> cb.onDataReceived(imgModels));
            } catch (InterruptedException e) {
                e.printStackTrace();
                cb.onException(-1, e.getMessage());
            }

        });

        for (int i = 0; i < size; i++) {
            final int finalI = i;
            SimpleTask.runNow(() -> {
                PictureVo pictureVo = null;
                // An empty path leaves pictureVo null and only counts down the latch.
                if (!TextUtils.isEmpty(paths[finalI])) {
                    pictureVo = PictureLoader.loadPicture(MiniSdk.getContext(), paths[finalI]);
                }
                if (pictureVo != null) {
                    ImgModel imgModel = new ImgModel();
                    imgModel.setPath(pictureVo.getPath());
                    File f = new File(pictureVo.getPath());
                    imgModel.setSize("" + f.length());
                    imgModel.setName(f.getName());

                    // exifs is matched by index and may be shorter than paths or hold nulls; only
                    // images with a source entry get their metadata copied.
                    if (exifs != null && finalI < exifs.length && exifs[finalI] != null) {
                        try {
                            ExifInterface newExif = new ExifInterface(pictureVo.getPath());
                            copyExifAttributes(exifs[finalI], newExif);
                            // Saved before the bytes are read below, so the Base64 includes the
                            // copied tags.
                            newExif.saveAttributes();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An EXIF failure reports onException but does not stop this image, so
                            // the callback can get an exception and later the full result too.
                            cb.onException(-1, e.getMessage());
                        }
                    }
                    // A null read leaves base64 unset while the model is still added with its
                    // path, size and name.
                    byte[] bytes = FileUtils3.readFileBytes(f.getAbsolutePath());
                    if (bytes != null) {
                        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        if (!TextUtils.isEmpty(base64)) {
                            imgModel.setBase64(base64);
                        }
                    }
                    imgModels.add(imgModel);
                }
                // Must run on every path through this task, or the waiting task never delivers.
                latch.countDown();
            });
        }
    }

    /**
     * Copies a fixed set of orientation, size, exposure, timing, camera, author and GPS tags from
     * the source EXIF onto the new file; the caller must call saveAttributes to write them.
     */
    private static void copyExifAttributes(ExifInterface oldExif, ExifInterface newExif) {
        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));
        newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        newExif.setAttribute(ExifInterface.TAG_F_NUMBER, oldExif.getAttribute(ExifInterface.TAG_F_NUMBER));
        newExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, oldExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        newExif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, oldExif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG));
        newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        newExif.setAttribute(ExifInterface.TAG_MAKE, oldExif.getAttribute(ExifInterface.TAG_MAKE));
        newExif.setAttribute(ExifInterface.TAG_MODEL, oldExif.getAttribute(ExifInterface.TAG_MODEL));
        newExif.setAttribute(ExifInterface.TAG_DATETIME, oldExif.getAttribute(ExifInterface.TAG_DATETIME));
        newExif.setAttribute(ExifInterface.TAG_ARTIST, oldExif.getAttribute(ExifInterface.TAG_ARTIST));
        newExif.setAttribute(ExifInterface.TAG_COPYRIGHT, oldExif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        newExif.setAttribute(ExifInterface.TAG_EXIF_VERSION, oldExif.getAttribute(ExifInterface.TAG_EXIF_VERSION));
        newExif.setAttribute(ExifInterface.TAG_FLASH, oldExif.getAttribute(ExifInterface.TAG_FLASH));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_USER_COMMENT, oldExif.getAttribute(ExifInterface.TAG_USER_COMMENT));

    }

    /**
     * The listener is attached after show(); the confirm button opens the system app-management
     * screen so the user can grant permissions by hand.
     */
    public static void showPermissionDialog(Activity activity, String content, DialogInterface.OnDismissListener listener) {
        final ConfirmDialog permissionDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    // The settings screen is named by explicit package and class; where a device
                    // lacks it, startActivity throws and the catch just prints it.
                    intent.setClassName("com.android.settings",
                            "com.android.settings.ManageApplications");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        permissionDialog.setTitleAndContent(activity.getString(R.string.miniapp_permission_get), content);
        permissionDialog.show();
        if (listener != null) {
            permissionDialog.setOnDismissListener(listener);
        }
    }

    public static boolean isIntentAvailable(Context con, Intent it) {
        PackageManager packageManager = con.getPackageManager();
        // Flag 0 finds every activity that matches the intent; a non-empty result means
        // startActivity would find a target.
        List<ResolveInfo> list = packageManager.queryIntentActivities(it, 0);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) MiniSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the active network; null means no connection, and a network that is present
        // but not available also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the reader view supports the file's extension.
     */
    public static boolean  isFileSupported(Context context,String filePath ){
        return TbsReaderView.isSupportExt(context, filePath);
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) MiniSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a Wi-Fi active network counts; mobile data or Ethernet give false even when
        // connected.
        if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }


}
