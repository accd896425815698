/*
 * Obtains an access token, caching it with its fetch time in PrefsManager float storage, and
 * reports log events to the server through ApiClient. getAccessToken goes to the network only when
 * the stored token is empty or over an hour old, and otherwise returns the cached one. Each
 * outcome shown calls the listener's OnSuccess, passing an empty string when the fetch fails or
 * returns no data. uploadLog chains a token lookup into reportDot, while putUploadLog calls
 * reportDotExt without a token.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.api.model.ResponseBaseBean;
import com.belrebex.minisinglesdk.api.model.ResponseSimpleBean;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.PrefsManager;

public class MiniLogUploader {
    /**
     * 获取AccessToken
     */
    public static void getAccessToken(Context context, SuccessListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a token stored at 10,000 ms is reused at 3,610,000 ms (a difference of
        // 3,600,000, which is not greater) and fetched again one millisecond later.
        long access_token_time = PrefsManager.getInstance().getFloatLong("access_token_time");
        String access_token = PrefsManager.getInstance().getFloatString("access_token");
        // a cached token is reused for one hour
        if (TextUtils.isEmpty(access_token) || currentTimeMillis - access_token_time > 3600000) {
            ApiClient.getInstance().getAccessToken("YOUR_APP_ID", "YOUR_APP_SECRET", new DataCallback2<ResponseBaseBean>(context) {
                @Override
                protected void onDataSuccess(ResponseBaseBean data) {
                    if (data != null && data.data != null) {
                        PrefsManager.getInstance().putFloatString("access_token", data.data.accessToken);
                        // The stored time is taken when the response arrives, so the hour counts
                        // from then rather than from the request.
                        PrefsManager.getInstance().putFloatLong("access_token_time", System.currentTimeMillis());
                        Log.e("http", "access_token--request--success");
                        listener.OnSuccess(data.data.accessToken);
                    } else {
                        // A response without data still completes the caller with an empty token;
                        // nothing is cached, so the next call fetches again.
                        listener.OnSuccess("");
                    }
                }

                @Override
                public void onException(int code, String reason) {
                    listener.OnSuccess("");
                    Log.e("http", "access_token--request--error");
                }
            });
        } else {
            listener.OnSuccess(access_token);
            Log.e("http", "access_token--sp--");
        }
    }

    /**
     * Same as getAccessToken.
     */
    public static void getToken(Context context, SuccessListener listener) {
        getAccessToken(context, listener);
    }

    /**
     * Shows the progress dialog, then hands the access token to the listener that uploads; the
     * upload's callback hides the dialog again.
     */
    public static void prepareUpload(Activity activity, SuccessListener listener) {
        // The dialog is shown only for AppBaseActivity hosts; other activities still get the token
        // request.
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog();
        }
        getAccessToken(activity, listener);
    }

    /**
     * 日志打点
     */
    public static void uploadLog(Context context, String appId, String descInfo) {
        getAccessToken(context, new SuccessListener() {
            @Override
            public void OnSuccess(String token) {
                // A failed token fetch still reaches this point with an empty token, which
                // reportDot receives unchanged.
                ApiClient.getInstance().reportDot(context, appId, descInfo, token, new DataCallback2<ResponseSimpleBean>(context) {
                    @Override
                    protected void onDataSuccess(ResponseSimpleBean data) {
                        DebugLog.log("upload_success");
                    }

                    @Override
                    public void onException(int code, String reason) {
                        DebugLog.log("upload_fail_reason:" + reason + ",code:" + code);
                    }
                });

            }
        });
    }

    /**
     * Reports an extended log event with no token lookup; both outcomes are only logged, tagged
     * with desc.
     */
    public static void putUploadLog(Context context,int type,String text,String desc){
        ApiClient.getInstance().reportDotExt(context, type, text, desc, new DataCallback<ResponseSimpleBean>() {
            @Override
            public void onDataReceived(ResponseSimpleBean data) {
                DebugLog.log("putUploadLog_success:"+desc);
            }

            @Override
            public void onException(int code, String reason) {
                DebugLog.log("putUploadLog_error:"+desc);
            }
        });
    }
}
