package com.belrebex.minisinglesdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.belrebex.minisinglesdk.api.model.DetailBySecret;
import com.belrebex.minisinglesdk.api.model.ResponseBaseBean;
import com.belrebex.minisinglesdk.api.model.ResponseDataBean;
import com.belrebex.minisinglesdk.api.model.ResponseEvaluationBean;
import com.belrebex.minisinglesdk.api.model.ResponseSimpleBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.api.model.UploadPicBean;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the mini-app backend at {@link #baseUrl}: app details, experience versions, card
 * lists, the access token, feedback, votes, evaluations, picture uploads and dot logs, over OkHttp
 * with Gson. Process-wide singleton; every callback runs on the main thread.
 *
 * <p>Each endpoint answers a JSON envelope (ResponseSimpleBean or a subclass: code 200 and success
 * true when it worked). A request that cannot be sent, a non-2xx status or a body that does not
 * parse reaches onException with the HTTP status or -1; an envelope with success false reaches
 * onException with its code and msg, except for fetchDetailBySecret, whose callers read the code
 * themselves (500: the app is not published yet). Methods taking an access token send it in the
 * {@link #HEADER_TOKEN} header. The stand-in in stubs/ (com.belrebex.stub.miniapp) serves these
 * paths with these beans.
 */
public class ApiClient {

    /**
     * Backend address, e.g. "http://127.0.0.1:21006/"; MiniSdk.init sets it and the paths below are
     * appended to it.
     */
    public static String baseUrl = "";

    /** GET appId, appSecret: DetailBySecret. */
    public static final String PATH_DETAIL = "miniapp/app/detail";
    /** GET versionId: SmallAppInfo of that version. */
    public static final String PATH_VERSION_DETAIL = "miniapp/app/version";
    /** GET appId: SmallAppInfo of the app's experience (newest) version. */
    public static final String PATH_EXPERIENCE = "miniapp/app/experience";
    /** POST CardsRequest (appIds): list of SmallAppInfo. */
    public static final String PATH_CARDS = "miniapp/cards";
    /** POST CardsRequest (tab query): list of SmallAppInfo. */
    public static final String PATH_CARD_LIST = "miniapp/cards/list";
    /** POST TokenRequest: ResponseBaseBean with the access token. */
    public static final String PATH_TOKEN = "miniapp/token";
    /** POST MiniAppInfo (appId, contact, content, deviceId, picUrls): ResponseBaseBean. */
    public static final String PATH_FEEDBACK = "miniapp/feedback";
    /** POST MiniAppInfo (appId, level, content): ResponseSimpleBean. */
    public static final String PATH_VOTE = "miniapp/vote";
    /** GET appId: ResponseEvaluationBean. */
    public static final String PATH_EVALUATION = "miniapp/evaluation";
    /** POST multipart, the file in part {@link #PART_FILE}: UploadPicBean. */
    public static final String PATH_UPLOAD = "miniapp/upload";
    /** POST DotRequest: ResponseSimpleBean. */
    public static final String PATH_DOT = "miniapp/dot";
    /** POST DotRequest (type, text, desc): ResponseSimpleBean. */
    public static final String PATH_DOT_EXT = "miniapp/dot/ext";

    public static final String HEADER_TOKEN = "accessToken";
    public static final String PART_FILE = "file";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static volatile ApiClient instance;

    private final Gson gson = new Gson();
    private final OkHttpClient fastClient;
    private final OkHttpClient longClient;

    /**
     * Body of the token request.
     */
    public static class TokenRequest {
        public String appId;
        public String appSecret;
    }

    /**
     * Body of both card requests: appIds for fetchCardsByAppIds, the other fields for
     * fetchCardsByAppIdList (currentCardIds is a comma-separated id list).
     */
    public static class CardsRequest {
        public ArrayList<String> appIds;
        public String currentCardIds;
        public String tabCode;
        public ArrayList<String> allCardIds;
        public boolean isAll;
        public int currentPage;
        public String pageParam;
    }

    /**
     * Body of a dot log: appId and desc for reportDot, type, text and desc for reportDotExt; time
     * (ms) and the device fields for both.
     */
    public static class DotRequest {
        public String appId;
        public int type;
        public String text;
        public String desc;
        public long time;
        public String packageName;
        public String model;
        public String osVersion;
    }

    private ApiClient() {
        fastClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Shares the fast client's pool and dispatcher; only the read/write limits are longer,
        // for downloads and uploads.
        longClient = fastClient.newBuilder()
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Client with short timeouts, for API calls and page resources.
     */
    public OkHttpClient getFastClient() {
        return fastClient;
    }

    /**
     * Client with long read/write timeouts, for file downloads and uploads.
     */
    public OkHttpClient getLongClient() {
        return longClient;
    }

    public void fetchDetailBySecret(String appId, String appSecret, DataCallback<DetailBySecret> callback) {
        enqueue(request(PATH_DETAIL, null, null, "appId", appId, "appSecret", appSecret),
                DetailBySecret.class, true, callback);
    }

    public void fetchDetailByVersionId(String accessToken, int versionId, DataCallback<SmallAppInfo> callback) {
        enqueueData(request(PATH_VERSION_DETAIL, accessToken, null, "versionId", "" + versionId),
                SmallAppInfo.class, callback);
    }

    public void fetchExperienceByAppId(String accessToken, int appId, DataCallback<SmallAppInfo> callback) {
        enqueueData(request(PATH_EXPERIENCE, accessToken, null, "appId", "" + appId),
                SmallAppInfo.class, callback);
    }

    public void fetchCardsByAppIds(String accessToken, ArrayList<String> appIds, DataCallback<ArrayList<SmallAppInfo>> callback) {
        CardsRequest body = new CardsRequest();
        body.appIds = appIds;
        enqueueData(request(PATH_CARDS, accessToken, json(body)),
                new TypeToken<ArrayList<SmallAppInfo>>() {
                }.getType(), callback);
    }

    public void fetchCardsByAppIdList(String accessToken, String currentCardIds, String tabCode, ArrayList<String> allCardIds,
                                      boolean isAll, int currentPage, String pageParam, DataCallback<ArrayList<SmallAppInfo>> callback) {
        CardsRequest body = new CardsRequest();
        body.currentCardIds = currentCardIds;
        body.tabCode = tabCode;
        body.allCardIds = allCardIds;
        body.isAll = isAll;
        body.currentPage = currentPage;
        body.pageParam = pageParam;
        enqueueData(request(PATH_CARD_LIST, accessToken, json(body)),
                new TypeToken<ArrayList<SmallAppInfo>>() {
                }.getType(), callback);
    }

    public void getAccessToken(String appId, String appSecret, DataCallback<ResponseBaseBean> callback) {
        TokenRequest body = new TokenRequest();
        body.appId = appId;
        body.appSecret = appSecret;
        enqueue(request(PATH_TOKEN, null, json(body)), ResponseBaseBean.class, false, callback);
    }

    /**
     * Sends the feedback fields that are set on the bean (Gson leaves out null fields).
     */
    public void submitFeedback(MiniAppInfo feedback, String accessToken, DataCallback<ResponseBaseBean> callback) {
        enqueue(request(PATH_FEEDBACK, accessToken, json(feedback)), ResponseBaseBean.class, false, callback);
    }

    public void submitVote(MiniAppInfo vote, String accessToken, DataCallback<ResponseSimpleBean> callback) {
        enqueue(request(PATH_VOTE, accessToken, json(vote)), ResponseSimpleBean.class, false, callback);
    }

    public void fetchEvaluation(String appId, String accessToken, DataCallback<ResponseEvaluationBean> callback) {
        enqueue(request(PATH_EVALUATION, accessToken, null, "appId", appId),
                ResponseEvaluationBean.class, false, callback);
    }

    /**
     * Uploads the file under fileName; the callback receives the stored picture's address.
     */
    public void uploadPic(String filePath, String fileName, String accessToken, DataCallback<String> callback) {
        upload(request(PATH_UPLOAD, accessToken, fileBody(filePath, fileName)), false, callback);
    }

    /**
     * Uploads the file under its own name with the page's extra headers. With isOnlyRunning the
     * request runs on the calling thread, which must then be a background one.
     */
    public void uploadImage(Map<String, String> headers, String filePath, boolean isOnlyRunning, String accessToken,
                            DataCallback<String> callback) {
        Request request = request(PATH_UPLOAD, accessToken, fileBody(filePath, new File(filePath).getName()));
        if (request != null && headers != null) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            request = builder.build();
        }
        upload(request, isOnlyRunning, callback);
    }

    public void reportDot(Context context, String appId, String desc, String accessToken, DataCallback<ResponseSimpleBean> callback) {
        DotRequest body = dot(context);
        body.appId = appId;
        body.desc = desc;
        enqueue(request(PATH_DOT, accessToken, json(body)), ResponseSimpleBean.class, false, callback);
    }

    public void reportDotExt(Context context, int type, String text, String desc, DataCallback<ResponseSimpleBean> callback) {
        DotRequest body = dot(context);
        body.type = type;
        body.text = text;
        body.desc = desc;
        enqueue(request(PATH_DOT_EXT, null, json(body)), ResponseSimpleBean.class, false, callback);
    }

    /**
     * Downloads and decodes an image (an app icon); an address that is not http(s) or a body that
     * is no image reaches onException(-1, ...).
     */
    public void loadBitmap(Context context, String url, DataCallback<Bitmap> callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, -1, "bad image url: " + url);
            return;
        }
        fastClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        fail(callback, -1, "not an image: " + url);
                    } else {
                        ThreadUtils.runOnMainThread(() -> callback.onDataReceived(bitmap));
                    }
                }
            }
        });
    }

    private DotRequest dot(Context context) {
        DotRequest body = new DotRequest();
        body.time = System.currentTimeMillis();
        body.packageName = context != null ? context.getPackageName() : null;
        body.model = Build.MODEL;
        body.osVersion = Build.VERSION.RELEASE;
        return body;
    }

    private RequestBody json(Object body) {
        return RequestBody.create(JSON, gson.toJson(body));
    }

    private static RequestBody fileBody(String filePath, String fileName) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(PART_FILE, fileName, RequestBody.create(OCTET_STREAM, new File(filePath)))
                .build();
    }

    /**
     * baseUrl + path with the query pairs (name, value, ...); a POST when body is set. Returns null
     * when baseUrl does not make an http(s) address.
     */
    private static Request request(String path, String accessToken, RequestBody body, String... query) {
        String base = baseUrl == null ? "" : baseUrl;
        HttpUrl url = HttpUrl.parse(base.endsWith("/") ? base + path : base + "/" + path);
        if (url == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            urlBuilder.addQueryParameter(query[i], query[i + 1]);
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (accessToken != null && !accessToken.isEmpty()) {
            builder.header(HEADER_TOKEN, accessToken);
        }
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * Sends the request and parses the envelope as type. keepFailures hands an envelope with success
     * false to onDataReceived too.
     */
    private <T extends ResponseSimpleBean> void enqueue(Request request, Type type, boolean keepFailures, DataCallback<T> callback) {
        if (request == null) {
            fail(callback, -1, "no backend address: " + baseUrl);
            return;
        }
        fastClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T parsed;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    parsed = gson.fromJson(body.string(), type);
                } catch (Exception e) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                    return;
                }
                final T bean = parsed;
                if (bean == null) {
                    fail(callback, -1, "empty answer from " + call.request().url());
                } else if (!bean.success && !keepFailures) {
                    fail(callback, bean.code, bean.msg);
                } else {
                    ThreadUtils.runOnMainThread(() -> callback.onDataReceived(bean));
                }
            }
        });
    }

    /**
     * Like enqueue, for envelopes whose data alone goes to the callback.
     */
    private <T> void enqueueData(Request request, Type dataType, DataCallback<T> callback) {
        enqueue(request, TypeToken.getParameterized(ResponseDataBean.class, dataType).getType(), false,
                new DataCallback<ResponseDataBean<T>>() {
                    @Override
                    public void onDataReceived(ResponseDataBean<T> bean) {
                        callback.onDataReceived(bean.data);
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        callback.onException(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Runs the upload on the long client; UploadResultTask turns the answer, or null for any
     * failure, into the callback's single call.
     */
    private void upload(Request request, boolean onCallingThread, DataCallback<String> callback) {
        if (request == null) {
            ThreadUtils.runOnMainThread(new UploadResultTask(this, null, callback));
        } else if (onCallingThread) {
            UploadPicBean result = null;
            try {
                result = readUpload(longClient.newCall(request).execute());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ThreadUtils.runOnMainThread(new UploadResultTask(this, result, callback));
        } else {
            longClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ThreadUtils.runOnMainThread(new UploadResultTask(ApiClient.this, null, callback));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ThreadUtils.runOnMainThread(new UploadResultTask(ApiClient.this, readUpload(response), callback));
                }
            });
        }
    }

    private UploadPicBean readUpload(Response response) {
        try (ResponseBody body = response.body()) {
            return response.isSuccessful() ? gson.fromJson(body.string(), UploadPicBean.class) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void fail(DataCallback<?> callback, int code, String message) {
        ThreadUtils.runOnMainThread(() -> callback.onException(code, message));
    }
}
