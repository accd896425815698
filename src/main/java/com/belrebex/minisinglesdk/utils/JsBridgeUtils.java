/*
 * Sends native results and events back into a WebView page by building javascript: URLs that call
 * window.JSBridge.onSuccess, onEvent or onNavigateBack. Each callback method silently drops the
 * call when the result is null, the callbackId is empty or the view is null. Otherwise it builds
 * the script on the UI thread through ThreadUtils. A payload takes one of three shapes: the
 * result's text spliced in raw as data, a ResponseData envelope serialized by JsonUtils, or a map
 * whose data entry holds the result's text.
 */
package com.belrebex.minisinglesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.model.ResponseData;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeUtils {

    public static boolean enabled = true;


    /**
     * Wraps the caller's code around the result; callbackError also uses this, so failures too
     * reach the page through onSuccess.
     */
    public static void callbackWithCode(final WebViewProxy view, final int code, final String callbackId, final Object result) {
          if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultString = result.toString();
                String callback;
                // An empty toString() sends only the code. For example, code 404, id cb1 and
                // result {"a":1} give
                // javascript:window.JSBridge.onSuccess('cb1',{"code":404,"data":{"a":1}}).
                if(TextUtils.isEmpty(resultString)) {
                    callback = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":" + code + "})",callbackId);
                } else {
                    // The result's text goes in unquoted, so it must already be a valid JSON or
                    // script value; callbackId sits inside single quotes, so it must not contain
                    // one.
                    callback = "javascript:window.JSBridge.onSuccess('" + callbackId + "',{\"code\":" + code + ",\"data\":" + resultString + "})";
                }
                view.evaluateJavascript(callback);
            }
        });
    }



    /**
     * Builds the same payload as callbackWithCode, with the code fixed at 200.
     */
    public static void callbackSuccess(final WebViewProxy view, final String callbackId, final Object result) {
        if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultString = result.toString();
                String callback;
                if(TextUtils.isEmpty(resultString)) {
                    callback = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})",callbackId);
                } else {
                    callback = "javascript:window.JSBridge.onSuccess('" + callbackId + "',{\"code\":200,\"data\":" + resultString + "})";
                }
                view.evaluateJavascript(callback);
            }
        });
    }

    /**
     * Error answer: the same onSuccess call as callbackWithCode, carrying the error code.
     */
    public static void callbackError(final WebViewProxy view, final int code, final String callbackId, final Object result) {
        callbackWithCode(view, code, callbackId, result);
    }

    /**
     * Success answer whose data is the object serialized to JSON.
     */
    public static void callbackData(final WebViewProxy view, final String callbackId, final Object data) {
        // JsonUtils turns the object into text first, and callbackSuccess then splices that text
        // in raw as data.
        callbackSuccess(view, callbackId, JsonUtils.toJson(data));
    }

    public static void callbackObject(final WebViewProxy view, final String callbackId, final Object data) {
        callbackData(view, callbackId, data);
    }

    /**
     * Answer to the page's calljs: the page's json is sent back as a string.
     */
    public static void callJs(final WebViewProxy view, final String callbackId, final Object json) {
        callbackSuccessMap(view, callbackId, json);
    }

    /**
     * Builds the same code-200 script as callbackSuccess but runs it directly on the raw view from
     * getView(). That view is cast to the com.tencent.smtt WebView when
     * MiniAppCache.isMiniX5WebView() is true and to android.webkit.WebView otherwise. The stored
     * flag must match the real view type, or the cast throws ClassCastException.
     */
    public static void callbackSuccessCompat(final WebViewProxy view, final String callbackId, final Object result) {
        if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultString = result.toString();
                String callback;
                if(TextUtils.isEmpty(resultString)) {
                   callback = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})",callbackId);
                } else {
                    callback = "javascript:window.JSBridge.onSuccess('" + callbackId + "',{\"code\":200,\"data\":" + resultString + "})";
                }
                if (MiniAppCache.isMiniX5WebView()) {
                    evaluateJs((WebView) view.getView(),callback);
                } else {
                    evaluateJsNative((android.webkit.WebView) view.getView(),callback);
                }
            }
        });
    }

    /**
     * Unlike the callback methods, runs evaluateJavascript on the calling thread with no UI-thread
     * post, and addresses the page by event name instead of callback id.
     */
    public static void dispatchEvent(WebViewProxy view,int code,String eventName, Object data) {
        if(data == null) {
            return;
        }
        if(TextUtils.isEmpty(eventName)) {
            return;
        }
        if(view == null) {
            return;
        }
        String resultString = data.toString();
        String callback;
        if(TextUtils.isEmpty(resultString)) {
            callback = String.format("javascript:window.JSBridge.onEvent('%s',{\"code\":"+code+"})",eventName);
        } else {
            // Code 0, event onShow and data {"x":1} give
            // javascript:window.JSBridge.onEvent('onShow',{"code":0,"data":{"x":1}}); the data
            // text is passed as a format argument, so a % inside it is copied literally.
            callback = String.format("javascript:window.JSBridge.onEvent('%s',{\"code\":" + code + ",\"data\":%s})",eventName, resultString);
        }
        view.evaluateJavascript(callback);
    }

    /**
     * The result goes inside a ResponseData with the given code, and JsonUtils serializes the
     * whole envelope, so the result need not already be JSON text.
     */
    public static void callbackResponse(final WebViewProxy view,final int code,final String callbackId, final Object result) {
        if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResponseData responseData;
                if(result == null) {
                   responseData = new ResponseData(code);
                } else {
                    responseData = new ResponseData(code, result);
                }
                String callback = String.format("javascript:window.JSBridge.onSuccess('%s', %s)",callbackId, JsonUtils.toJson(responseData));
                view.evaluateJavascript(callback);
            }
        });

    }

    /**
     * Works the same way as callbackResponse, with the code fixed at 200.
     */
    public static void callbackSuccessResponse(final WebViewProxy view, final String callbackId, final Object result) {
        if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ResponseData responseData;
                if(result == null) {
                    responseData = new ResponseData(200);
                } else {
                    responseData = new ResponseData(200, result);
                }
                String callback = String.format("javascript:window.JSBridge.onSuccess('%s', %s)",callbackId, JsonUtils.toJson(responseData));
                view.evaluateJavascript(callback);
            }
        });
    }

    /**
     * The result's text becomes the data value of a code-200 map serialized by JsonUtils, instead
     * of being spliced raw as in callbackSuccess; callJs answers through this path.
     */
    public static void callbackSuccessMap(final WebViewProxy view, final String callbackId, final Object result) {
        if(result == null) {
            return;
        }
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json =  result.toString();
                String callback;
                if(TextUtils.isEmpty(json)) {
                    callback = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})",callbackId);
                } else {
                    Map map = new HashMap();
                    map.put("code",200);
                    map.put("data", json) ;
                    String mapJson = JsonUtils.toJson(map);
                    callback = "javascript:window.JSBridge.onSuccess('" + callbackId + "'," + mapJson + ")";
                }
                view.evaluateJavascript(callback);
            }
        });
    }

    /**
     * Tells the page to handle a back navigation, posted to the UI thread like the callbacks.
     */
    public static void navigateBack(final WebViewProxy view) {
        if(view == null) {
            return;
        }
        ThreadUtils.runOnUiThread(()->{
            view.evaluateJavascript("javascript:window.JSBridge.onNavigateBack()");
        }) ;
    }

    /**
     * evaluateJavascript needs API 19 (KITKAT), so older versions load the javascript: URL
     * instead; the null callback discards any return value.
     */
    private static void evaluateJs(WebView webView, String url){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            webView.evaluateJavascript(url,null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Uses the same version split for the platform android.webkit.WebView.
     */
    private static void evaluateJsNative(android.webkit.WebView webView, String url){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            webView.evaluateJavascript(url,null);
        } else {
            webView.loadUrl(url);
        }
    }

}
