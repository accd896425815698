/*
 * Maps calls from a mini-app web page onto native Android actions. Construction uses reflection to
 * collect each public method carrying @AsyncMethod into a map keyed by its lowercased name.
 * onSchemaCall looks a scheme name up in that map and invokes the method with the callback id and
 * the raw JSON parameter string. Handlers may return a string result directly, answer through
 * JsBridgeUtils using the callback id, or do both; failures are reported as code 500 with the
 * exception message. The controller works with the host activity, the proxy web view and the
 * static fragment stack in WebViewCacheManager, and clearContext or recycle detach it.
 */
package com.belrebex.minisinglesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment2;
import com.belrebex.minisinglesdk.MiniAppActivity;
import com.belrebex.minisinglesdk.MiniWebviewResultFragment;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.cascade.MiniCascadeActivity;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.model.MiniResponse;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.model.TextParentVo;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardPopup;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.utils.ResourceUtils;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.DeviceIdUtils;
import com.belrebex.minisinglesdk.utils.HttpHeaderUtils;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.PopManager;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.widget.select.ActionSheetDialog;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseController {

    /**
     * Header name, compared against lowercased header keys in request, so the value must stay
     * lowercase.
     */
    public static final String CONTENT_TYPE = "content-type";
    /**
     * When the page's content-type contains this value, request encodes the data as a form body
     * instead of JSON.
     */
    public static final String CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Media type for every non-form request body, whatever content-type the page declared.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Host activity; handlers cast it to MiniAppHost, AppBaseActivity or MiniAppActivity as
     * needed. It becomes null after clearContext or recycle.
     */
    public Activity mContext;
    /**
     * Web view that callbacks are written to; recycle sets it to null.
     */
    protected WebViewProxy mWebview;
    /**
     * Shared HTTP client used by request; calls are enqueued, so its callbacks run off the calling
     * thread.
     */
    protected OkHttpClient mClient = CommonUtils.getRequestClient();
    protected BaseMiniWebviewFragment2 miniWebviewFragment;
    /**
     * Lowercased method name mapped to its reflective Method and async flag, filled once by
     * buildAction.
     */
    protected Map<String, ActionInfo> actions;
    /**
     * Sent with log entries and passed to new result fragments; as an int field it is 0 unless a
     * subclass assigns it.
     */
    protected int appId;

    /**
     * buildAction runs inside this constructor, so a subclass's annotated methods are registered
     * before the subclass constructor body has run.
     */
    public BaseController(Activity context, BaseMiniWebviewFragment2 controller, WebViewProxy webview) {
        mWebview = webview;
        mContext = context;
        miniWebviewFragment = controller;
        buildAction();
    }

    private void buildAction() {
        actions = new HashMap<>();
        // getMethods returns methods in no set order, so when two names differ only in case, which
        // one stays in the map is not defined.
        final Method[] methods = getClass().getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(AsyncMethod.class)) {
                // Lowercasing makes lookups case-insensitive; for example, getStatusBarHeight is
                // stored as getstatusbarheight.
                String name = method.getName().toLowerCase();
                ActionInfo actionInfo = new ActionInfo(isAsyncAction(method), method);
                actions.put(name, actionInfo);
            }
        }
    }


    /**
     * The lookup is case-insensitive, the same as in onSchemaCall. A null name throws from
     * toLowerCase.
     */
    public boolean contains(String name) {
        ActionInfo actionInfo = actions.get(name.toLowerCase());
        return actionInfo != null;
    }

    /**
     * Returns false for unknown names as well as for methods annotated with isAsyn = false.
     */
    public boolean isAsync(String name) {
        ActionInfo actionInfo = actions.get(name.toLowerCase());
        return (actionInfo != null) && actionInfo.isAsync;
    }

    /**
     * The annotation is present on every method buildAction keeps; the null check only matters for
     * other callers.
     */
    private boolean isAsyncAction(Method method) {
        AsyncMethod annotation = method.getAnnotation(AsyncMethod.class);
        return (annotation != null) && annotation.isAsyn();
    }

    /**
     * Invokes the handler reflectively with exactly two String arguments. A registered method with
     * any other signature makes invoke throw, and that path ends in a null return. A void handler
     * also yields null. ValueCallback-returning handlers hand their callback back to the caller
     * through the return value.
     */
    public Object onSchemaCall(String callbackId, String schemeName, String params) {

        // Error text is returned as the result instead of being thrown, so the caller receives it
        // like any other value.
        if (actions == null) {
            return "Not found action in controller";
        }
        ActionInfo actionInfo = actions.get(schemeName.toLowerCase());
        if (actionInfo == null) {
            return "not found the method " + schemeName;
        } else {
            try {
                // Exceptions thrown inside a handler arrive wrapped in InvocationTargetException.
                // They are caught here and only printed, so no callback is sent from this level.
                return actionInfo.method.invoke(this, callbackId, params);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps the value in double quotes so it can be passed as a JS string literal. The content is
     * not escaped, and a null becomes "null" in quotes; for example ok becomes "ok".
     */
    public static String getSingleString(String var) {
        return "\"" + var + "\"";
    }

    /**
     * Synchronous: the JSON {"version":"1.0"} is the return value rather than a callback.
     */
    @AsyncMethod(isAsyn = false)
    public String getversion(String callbackId, String postData) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "1.0");
            return JsonUtils.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            return "";
        }
    }

    /**
     * Returns "1" when NetworkUtils reports network type 1 and "0" for any other type.
     */
    @AsyncMethod(isAsyn = false)
    public String iswifi(String callbackId, String postData) {
        String wifi = "0";
        if (NetworkUtils.getNetworkType(mContext) == 1) {
            wifi = "1";
        }
        return wifi;
    }

    @AsyncMethod(isAsyn = false)
    public void getStatusBarHeight(String callbackId, String postData) {
        if (mContext != null) {
            int statusBarHeight = ResourceUtils.Companion.getStatusBarHeight(mContext);
            // The status bar height is converted from pixels to dp before being sent, quoted as a
            // string.
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("" + ResourceUtils.Companion.px2dp(mContext, statusBarHeight)));
        }
    }


    /**
     * Returns one value as a quoted string when "key" is given, or every stored preference as a
     * JSON object when the key is missing or empty. Unparseable postData reports 500 and returns
     * "".
     */
    @AsyncMethod(isAsyn = false)
    public String getStorage(String callbackId, String postData) {
        try {
            JSONObject jsonObject = new JSONObject(postData);
            String key = jsonObject.optString("key");
            String storageJson = "";
            if (!TextUtils.isEmpty(key)) {
                // Inner double quotes are escaped before quoting, so a stored a"b is returned as
                // "a\"b" and stays a valid literal.
                storageJson = getSingleString(PrefsManager.getInstance().getPrefsString(key).replace("\"", "\\\""));
            } else {
                // With no key, the whole preference store is serialized, not just the entries
                // written by setStorage.
                Map<String, ?> allPrefs = PrefsManager.getInstance().getAllPrefs();
                storageJson = JsonUtils.toJsonString(allPrefs);
            }
            return storageJson;
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            return "";
        }
    }

    /**
     * The value is stored as a string; a missing "value" is stored as "" because optString
     * defaults to it. An empty key is ignored without an error callback.
     */
    @AsyncMethod(isAsyn = false)
    public String setStorage(String callbackId, String postData) {
        try {
            JSONObject jsonObject = new JSONObject(postData);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            if (!TextUtils.isEmpty(key)) {
                PrefsManager.getInstance().putPrefsString(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        return "";
    }

    /**
     * An empty or missing key removes nothing and reports no error.
     */
    @AsyncMethod(isAsyn = false)
    public String removeStorage(String callbackId, String postData) {
        try {
            JSONObject jsonObject = new JSONObject(postData);
            String key = jsonObject.optString("key");
            if (!TextUtils.isEmpty(key)) {
                PrefsManager.getInstance().removePref(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        return "";
    }

    /**
     * Clears every preference held by PrefsManager, including entries this bridge did not write.
     */
    @AsyncMethod(isAsyn = false)
    public String clearStorage(String callbackId, String postData) {
        try {
            PrefsManager.getInstance().clearPrefs();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        return "";
    }

    /**
     * Collects device and display facts into one JSON object and sends it through the success
     * callback rather than returning it.
     */
    @AsyncMethod(isAsyn = false)
    public void getSystemInfo(String callbackId, String postData) {
        try {
            JSONObject jsonObject = new JSONObject();
            //手机品牌
            jsonObject.put("brand", android.os.Build.BRAND);
            //手机型
            jsonObject.put("model", android.os.Build.MODEL);
            // 设备像素比值
            jsonObject.put("pixelRatio", mContext.getResources().getDisplayMetrics().density);

            // 屏幕宽度
            Point outSize = new Point();
            // The screen size comes from the default display, while the window fields below use
            // the web view's own size. The two differ when bars or the layout reduce the view.
            mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
            jsonObject.put("screenWidth", outSize.x);
            // 屏幕高度
            jsonObject.put("screenHeight", outSize.y);
            // View sizes are 0 until the view has been laid out, so an early call reports
            // windowWidth and windowHeight as 0.
            jsonObject.put("windowWidth", mWebview.getView().getWidth());
            jsonObject.put("windowHeight", mWebview.getView().getHeight());
            //系统版本
            jsonObject.put("system", android.os.Build.VERSION.RELEASE);
            //客户端平台 android
            jsonObject.put("platform", "android");
            jsonObject.put("id", DeviceIdUtils.getDeviceId());
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }


    @AsyncMethod(isAsyn = true)
    public void availablewifilist(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = true)
    public void currentwifi(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = true)
    public void connectwifi(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void openwifisettings(String callbackId, String postData) {

    }

    /**
     * Assumes the host activity implements MiniAppHost; a host that does not throws
     * ClassCastException, which is not caught here.
     */
    @AsyncMethod(isAsyn = false)
    public void minihome(String callbackId, String postData) {
        if (mContext != null) {
            ((MiniAppHost)mContext).clickHome();

        }

    }

    /**
     * Shows a list dialog built from "list" and sends back the tapped entry. A missing list makes
     * datarray null, so toString throws and the catch reports 500.
     */
    @AsyncMethod(isAsyn = false)
    public void actionsheet(String callbackId, String postData) {
        try {
            JSONObject new_channel_jsonObject = new JSONObject(postData);
            String titlestr = new_channel_jsonObject.optString("title");
            JSONArray datarray = new_channel_jsonObject.optJSONArray("list");
            // Gson maps each list element onto TextParentVo, so only fields that class declares
            // survive the round trip back to the page.
            List<TextParentVo> listdata = new Gson().fromJson(datarray.toString(), new TypeToken<List<TextParentVo>>() {
            }.getType());

                ActionSheetDialog fragment = new ActionSheetDialog(mContext, titlestr, listdata);
                // The dialog is dismissed first, then the item at the tapped position is
                // reserialized. For example, tapping row 2 returns listdata.get(2) as JSON.
                fragment.setOnItemClickListener((adapterView, view, i, l) -> {
                    fragment.dismiss();
                    TextParentVo data = listdata.get(i);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(data));
                });
                fragment.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * A one-button informational dialog; no success callback is sent when it closes.
     */
    @AsyncMethod(isAsyn = false)
    public void alert(String callbackId, String postData) {
        try {
            JSONObject jsonObject = new JSONObject(postData);
            String titlestr = jsonObject.optString("title");
            String msgstr = jsonObject.optString("msg");
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setTitleAndMessage(titlestr, msgstr);
            confirmDialog.setSingleButton();
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    //弹出模态框
    @AsyncMethod(isAsyn = false)
    public void showBottomModal(String callbackId, String postData) {
        // Builds a bottom popup whose actions come from "items"; an empty postData shows nothing
        // and sends no callback.
        try {
            if (!TextUtils.isEmpty(postData)) {
                JSONObject jsonObject = new JSONObject(postData);
                String title = jsonObject.optString("title");
                JSONArray items = jsonObject.optJSONArray("items");
                MiniCardPopBean testPopBean = new MiniCardPopBean();
                testPopBean.title = title;
                ArrayList<PopActionBean> actionBeans = new ArrayList<>();
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        // Each item must be a JSON object. Any other element type makes the cast
                        // throw, and the outer catch reports 500.
                        JSONObject jsonItem = (JSONObject) items.get(i);
                        PopActionBean popActionBean = new PopActionBean();
                        popActionBean.label = jsonItem.optString("label");
                        popActionBean.icon = jsonItem.optString("icon");
                        popActionBean.base64 = jsonItem.optString("base64");
                        actionBeans.add(popActionBean);
                    }
                }
                testPopBean.items = actionBeans;
                MiniCardPopup miniCardPopup = MiniCardPopup.create(mContext, testPopBean, true);

                // The popup window is registered with PopManager before it is shown, so it is
                // tracked while visible.
                PopManager.getInstance().addPopup(miniCardPopup.getPopupWindow());
                miniCardPopup.setOnConfirmClickListener(new MiniCardPopup.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int index) {
                        try {
                            // The reply is the original item JSON at the tapped index, including
                            // fields the popup did not use. For example, index 0 returns items[0]
                            // unchanged.
                            JsBridgeUtils.callbackSuccess(mWebview,callbackId,items.getJSONObject(index).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
                        }

                    }
                });

                // Anchored to the activity's decor view so the popup covers the whole window.
                miniCardPopup.showAtBottom(mContext.getWindow().getDecorView(), "");


            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    //模态框
    @AsyncMethod(isAsyn = true)
    public void confirm(String callbackId, String postData) {
        // Two-button (or one-button) confirmation. The page gets the quoted string "ok" or
        // "cancel" depending on the button pressed.
        try {
            JSONObject new_channel_jsonObject = new JSONObject(postData);
            String titlestr = new_channel_jsonObject.optString("title");
            String msgstr = new_channel_jsonObject.optString("msg");
            String okstr = new_channel_jsonObject.optString("ok");
            String cancelstr = new_channel_jsonObject.optString("cancel");
            // Only the value 1 hides the cancel button; 0, a missing key or any other number keeps
            // both buttons.
            int nocancel = new_channel_jsonObject.optInt("nocancel", 0);
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("ok"));
                }
            });
            // In single-button mode no cancel listener is set, so only "ok" can come back.
            if (nocancel == 1) {
                confirmDialog.setSingleButton();
            } else {
                confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("cancel"));
                    }
                });
                // Custom button text is applied only when non-empty, so an empty string keeps the
                // dialog's default label.
                if (!TextUtils.isEmpty(cancelstr)) {
                    confirmDialog.setCancelText(cancelstr);
                }
            }
            // Cancel-by-back and outside touches are both turned off so the dialog is ended
            // through its buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.setTouchOutsideCancelable(false);
            confirmDialog.setTitleAndMessage(titlestr, msgstr);
            if (!TextUtils.isEmpty(okstr)) {
                confirmDialog.setConfirmText(okstr);
            }

            confirmDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    //输入功能
    @AsyncMethod(isAsyn = true)
    public void prompt(String callbackId, String postData) {
        // Shows a text-entry dialog and returns the entered text, quoted, when the user confirms.
        try {
            JSONObject new_channel_jsonObject = new JSONObject(postData);
            String titlestr = new_channel_jsonObject.optString("title");
            String msgstr = new_channel_jsonObject.optString("msg");
            String placeholderstr = new_channel_jsonObject.optString("placeholder");
            // optInt gives 0 when the key is absent, and the check below treats 0 or a negative
            // value as no length limit.
            int textLength = new_channel_jsonObject.optInt("textLength");
            String defaultValue = new_channel_jsonObject.optString("defaultValue");
            View view = LayoutInflater.from(mContext).inflate(R.layout.miniapp_dialog_mini_edit_text, null);
            EditText editText= view.findViewById(R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeholderstr);
            if (textLength > 0) {
                // For example, textLength 10 stops input at 10 characters; the default value set
                // above is also cut to that length by the filter.
                InputFilter[] filters = {new InputFilter.LengthFilter(textLength)};
                editText.setFilters(filters);
            }
            // The text is quoted without escaping, so a double quote typed by the user is passed
            // through as it is.
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, () -> {
                String text = editText.getText().toString();
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(text));
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the inflated view's window token after the result has
                // been sent.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            });
            confirmDialog.setTitleAndMessage(titlestr, msgstr);
            confirmDialog.setCustomView(view);
            confirmDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    //展示loading
    @AsyncMethod(isAsyn = false)
    public void showLoading(String callbackId, String postData) {
        // Does nothing when the host is not an AppBaseActivity; no callback is sent in either
        // case.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).showProgressDialog(false);
        }


    }

    //取消展示loading
    @AsyncMethod(isAsyn = false)
    public void hideLoading(String callbackId, String postData) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).hideProgressDialog();
        }
    }

    //小程序返回
    @AsyncMethod(isAsyn = false)
    public void miniback(String callbackId, String postData) {
        // Delegates back navigation to the host, which must implement MiniAppHost.
        if (mContext != null) {
            ((MiniAppHost)mContext).clickBack();
        }

    }

    // 参数: url, navibar, navibarColor, naviStyle
    @AsyncMethod(isAsyn = false)
    public void openurl(String callbackId, String postData) {
        // Opens a relative page in a new result fragment on top of the current one.
        try {
            JSONObject new_channel_jsonObject = new JSONObject(postData);
            String url = new_channel_jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // Trimmed and lowercased only for the check; the original url is what gets
                // resolved below.
                String lowerUrl = url.trim().toLowerCase();
                if(lowerUrl.startsWith("http")||lowerUrl.startsWith("file")||lowerUrl.startsWith("//")) {
                    JsBridgeUtils.callbackWithCode(mWebview, 403, callbackId, getSingleString("Invalid url"));
                } else if (mContext instanceof MiniAppActivity) {
                    MiniAppActivity activity = (MiniAppActivity) mContext;
                    String navibar = new_channel_jsonObject.optString("navibar");
                    String navibarColor = new_channel_jsonObject.optString("navibarColor");
                    // Any non-empty navibarColor forces navibar to "h5", overriding what the page
                    // sent.
                    if (!TextUtils.isEmpty(navibarColor)) {
                        navibar = "h5";
                    }
                    // naviStyle is read as a string and parsed, so a non-numeric value throws
                    // NumberFormatException and the catch reports 500. It defaults to 0 when
                    // absent.
                    int naviStyle = Integer.parseInt(new_channel_jsonObject.optString("naviStyle", "0"));
                    Log.e("MiniSdk","BaseController openurl naviStyle: "+naviStyle);
                    // The target is resolved against the current page URL, so relative paths
                    // follow the current page's location.
                    BaseMiniWebviewFragment fragment = MiniWebviewResultFragment.newInstance2(CommonUtils.resolveUrl(mWebview.getCurrentUrl(), url),
                            navibar, navibarColor,naviStyle,activity);
                    // The new fragment inherits this controller's appId; the two string arguments
                    // are passed empty.
                    fragment.setSmallAppInfo(appId, "", "");
                    // The true flag is passed through to MiniAppActivity.add along with the
                    // fragment.
                    activity.add(fragment, true);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Same payload as getversion, but delivered through the success callback instead of a return
     * value.
     */
    @AsyncMethod(isAsyn = false)
    public void getAppVersion(String callbackId, String postData) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "1.0");
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void getQrCode(String callbackId, String postData) {
        // Encodes "content" into a 600 by 600 pixel QR code and sends it back as a quoted PNG data
        // URI.
        try {
            if (!TextUtils.isEmpty(postData)) {
                // getString, unlike optString, throws when "content" is missing, so that case is
                // reported as 500.
                String content = new JSONObject(postData).getString("content");
                Map<EncodeHintType, Object> hints = new HashMap<>();
                // Medium error correction, UTF-8 text and a one-module quiet zone.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 1);
                Bitmap bitmap = new BarcodeEncoder()
                        .encodeBitmap(content, BarcodeFormat.QR_CODE, 600, 600, hints);
                // The bitmap is base64-encoded once for the null check and again for the reply.
                if (BitmapUtils.bitmapToBase64(bitmap) != null) {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("data:image/png;base64," + BitmapUtils.bitmapToBase64(bitmap)));
                } else {
                    // An unencodable bitmap or an empty postData produces a success callback with
                    // an empty string, not an error.
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "");
                }
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void resumeAudio(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void pauseAudio(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void stopAudio(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void playAudio(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void playMedia(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void downloadFile(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void openfile(String callbackId, String postData) {

    }

    //上传文件
    @AsyncMethod(isAsyn = false)
    public void uploadFile(String callbackId, String postData) {

    }

    //保存文件
    @AsyncMethod(isAsyn = true)
    public ValueCallback<String[]> savefile(String callbackId, String postData) {
        return new ValueCallback<String[]>() {
            @Override
            public void onReceiveValue(String[] images) {

            }
        };

    }

    @AsyncMethod(isAsyn = false)
    public void stopRecord(String callbackId, String postData) {

    }

    //暂停录制
    @AsyncMethod(isAsyn = false)
    public void pauseRecord(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void cancelRecord(String callbackId, String postData) {

    }

    //开启录制
    @AsyncMethod(isAsyn = true)
    public void startRecord(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void resumeRecord(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = false)
    public void minicapsulelocation(String callbackId, String postData) {
        // Missing top or bottom values default to 0 through optInt. The values are passed to both
        // the host and the current fragment when they have the matching type.
        if (!TextUtils.isEmpty(postData)) {
            try {
                JSONObject data = new JSONObject(postData);
                int top = data.optInt("top");
                int bottom = data.optInt("bottom");
                if (mContext instanceof MiniAppHost) {
                    ((MiniAppHost) mContext).initViewLayout(top, bottom);
                }
                // instanceof already returns false for null, so the null test does not change the
                // result.
                if (miniWebviewFragment != null && miniWebviewFragment instanceof BaseMiniWebviewFragment) {
                    ((BaseMiniWebviewFragment) miniWebviewFragment).initViewLayout(top, bottom);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    @AsyncMethod(isAsyn = false)
    public void horizontalScreen(String callbackId, String postData) {
        // Toggles orientation. Any state other than landscape, including unspecified or sensor,
        // switches to landscape, and landscape switches to portrait.
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @AsyncMethod(isAsyn = false)
    public void capsuleStyle(String callbackId, String postData) {
        // style 0, or a missing style, turns on the dark title; any other number turns it off.
        if (!TextUtils.isEmpty(postData)) {
            try {
                JSONObject data = new JSONObject(postData);
                int style = data.optInt("style");
                // Without braces this if guards only the next statement; the fragment check below
                // runs either way.
                if(mContext instanceof MiniAppHost)
                ((MiniAppHost) mContext).setTitleDark(style == 0);
                if (miniWebviewFragment instanceof BaseMiniWebviewFragment) {
                    ((BaseMiniWebviewFragment) miniWebviewFragment).setTitleDark(style == 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    //退出程序
    @AsyncMethod(isAsyn = false)
    public void close(String callbackId, String postData) {
        // Finishes the whole host activity, not only the current page.
        try {
            if (mContext != null) {
                mContext.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void navigateBack(String callbackId, String postData) {
        // Pops pages from the shared fragment stack and removes each one from the host.
        try {
            // Defaults to one page when postData is empty or has no "delta".
            int delta = 1;
            if (!TextUtils.isEmpty(postData)) {
                JSONObject data = new JSONObject(postData);
                delta = data.optInt("delta", 1);
            }
            Stack<BaseMiniWebviewFragment> stack = WebViewCacheManager.fragmentStack;

            // Out-of-range values return without any callback. For example, with 3 stacked
            // fragments delta 4 or 0 is ignored, while delta 3 pops all of them.
            if (delta <= 0 || delta > stack.size()) {
                return;
            }

            // Pops from the top, so delta 2 on [A, B, C] removes C and then B and leaves A.
            while (delta > 0) {
                BaseMiniWebviewFragment fragment = stack.pop();
                ((MiniAppHost)mContext).remove(fragment);
                delta--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public void customdataselect(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback<List<String>> cascadedataselect(String callbackId, String postData) {
        // Launches the cascade picker and returns a callback that sends the selection back. A null
        // return means postData was empty or invalid.
        if (!TextUtils.isEmpty(postData)) {
            try {
                JSONObject data = new JSONObject(postData);
                JSONArray selected = data.optJSONArray("selected");
                // "selected" is optional; when it is absent, null is passed to the picker as the
                // preselection.
                List<String> selectedList = null;
                if (selected != null) {
                    selectedList = JsonUtils.fromJson(selected.toString(), new TypeToken<List<String>>() {
                    }.getType());
                }
                // "data" is required: when it is absent, datas is null, toString throws, and the
                // catch reports 500 and falls through to return null.
                JSONArray datas = data.optJSONArray("data");
                List<CascadeVo> types = JsonUtils.fromJson(datas.toString(), new TypeToken<List<CascadeVo>>() {
                }.getType());

                // Launched with request code 136.
                MiniCascadeActivity.start(mContext,types,selectedList,136);
                // Invoking this callback sends the chosen values to the page as a JSON array, for
                // example ["a","b"].
                return new ValueCallback<List<String>>() {
                    @Override
                    public void onReceiveValue(List<String> selectedData) {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(selectedData));
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return null;
    }

    //查询日期
    @AsyncMethod(isAsyn = true)
    public void selectdate(String callbackId, String postData) {
    }

    @AsyncMethod(isAsyn = true)
    public void picker(String callbackId, String postData) {
    }

    //图片选择
    @AsyncMethod(isAsyn = true)
    public ValueCallback<String[]> selectpic(String callbackId, String postData) {
        return new ValueCallback<String[]>() {
            @Override
            public void onReceiveValue(String[] images) {

            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public void uploadimg(String callbackId, String postData) {
    }

    // 返回每个方法名是否可调用
    @AsyncMethod(isAsyn = false)
    public String checkmethod(String callbackId, String postData) {
        // Returns a JSON array of booleans in the same order as "method". An empty input, a
        // missing array or a parse failure returns "".
        String res = "";
        if (!TextUtils.isEmpty(postData)) {
            try {
                JSONObject jsonObject = new JSONObject(postData);
                JSONArray methods = jsonObject.optJSONArray("method");
                if (methods != null && methods.length() > 0) {
                    JSONArray methodResult = new JSONArray();
                    for (int i = 0; i < methods.length(); ++i) {
                        // JSONArray stores JSON null as JSONObject.NULL, whose text is "null", so
                        // both a JSON null and the literal string "null" count as unavailable.
                        if(methods.get(i) == null || methods.get(i).toString().equals("null")){
                            methodResult.put(false);
                            continue;
                        }
                        String methodself = (String) methods.get(i);
                        // The lookup uses the same lowercased keys as onSchemaCall. For example,
                        // ["toast","nope",null] gives [true,false,false].
                        methodResult.put(actions.get(methodself.toLowerCase()) != null);
                    }
                    return methodResult.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return res;

    }


    /**
     * Only the app name comes from resources; version, language and font size are fixed values.
     */
    @AsyncMethod(isAsyn = false)
    public void getAppInfo(String callbackId, String postData) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "1.0");
            map.put("name", mContext.getResources().getString(R.string.miniapp_app_name));
            map.put("language", "zh-CN");
            map.put("fontSize", "default");
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void previewimages(String callbackId, String postData) {

    }

    @AsyncMethod(isAsyn = true)
    public void request(String callbackId, String postData) {
        // Declared outside try so the catch block can log the URL that failed.
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(postData);
            Request.Builder requestBuilder = new Request.Builder();
            url = jsonObject.optString("url");
            requestBuilder.url(url);
            // JSON is the body format unless the page's headers name another content-type.
            String contentType = CONTENT_TYPE_JSON;
            String headers = jsonObject.optString("headers");
            // "headers" is read as a string and parsed as a JSON object mapping names to values.
            if (!TextUtils.isEmpty(headers)) {
                HashMap<String, String> headerMap = JsonUtils.fromJson(headers, new TypeToken<HashMap<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    // content-type 只用于选择请求体格式，不作为请求头
                    if (entry.getKey().toLowerCase().equals(CONTENT_TYPE)) {
                        contentType = entry.getValue();
                        continue;
                    }
                    if (entry.getKey() != null && entry.getValue() != null) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The access token goes only to the SDK's own server, whatever host the page names.
            String host = Uri.parse(url).getHost();
            // The access token is attached only when withCredentials is true and the target host
            // equals the SDK base URL's host, ignoring case. A URL with no host never receives it.
            if (jsonObject.optBoolean("withCredentials") && host != null
                    && host.equalsIgnoreCase(Uri.parse(String.valueOf(MiniSdk.getBaseUrl())).getHost())) {
                requestBuilder.addHeader("accessToken", PrefsManager.getInstance().getPrefsString("access_token"));
            }
            String data = jsonObject.optString("data");
            RequestBody requestBody = null;
            // An empty "data" leaves the body null; the method checks below decide whether an
            // empty body is substituted.
            if (!TextUtils.isEmpty(data)) {
                if (contentType.toLowerCase().contains(CONTENT_TYPE_FORM_DATA)) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    String[] pairs = data.split("&");
                    for (String pair : pairs) {
                        // Only pairs with exactly one '=' are kept. For example, "a=1&b&c=x=y"
                        // sends only a=1. Values are not URL-decoded before FormBody encodes them
                        // again.
                        String[] keyValue = pair.split("=");
                        if (keyValue.length == 2) {
                            formBuilder.add(keyValue[0], keyValue[1]);
                        }
                    }
                    requestBody = formBuilder.build();
                } else {
                    // Every non-form content type is sent as JSON UTF-8, even when the page named
                    // something else.
                    requestBody = RequestBody.create(JSON, data);
                }
            }
            // Uppercased so "post" and "POST" are treated the same; an empty method falls back to
            // GET.
            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            // OkHttp rejects POST, PUT and PATCH without a body, so an empty byte body is
            // substituted.
            if (requestBody == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
                requestBody = RequestBody.create(null, new byte[0]);
            }
            // A GET never carries a body, even when data was given. Other methods such as DELETE
            // pass the body as built, which may be null.
            requestBuilder.method(method, !method.equals("GET") ? requestBody : null);
            Request request = requestBuilder.build();
            // A separate copy is needed because url is reassigned, and the anonymous Callback can
            // only capture effectively final locals.
            String requestUrl = url;
            // The call is asynchronous, so this method returns at once and the page is answered
            // from OkHttp's callback thread.
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures report a fixed message instead of the exception text, and
                    // log an OA entry with result flag 0.
                    JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString("request failed"));
                    MiniLogUploader.putUploadLog(mContext, appId, MiniSdk.getBaseUrl(),
                            "XCX#OA#0#" + appId + "#" + Uri.encode(requestUrl));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    JsBridgeUtils.enabled = false;
                    // The whole response body is read into memory as a string before the reply is
                    // built.
                    String body = response.body().string();
                    MiniResponse miniResponse = new MiniResponse();
                    miniResponse.setHeaders(response.headers().toString());
                    miniResponse.setHeadersMap(HttpHeaderUtils.toMap(response.headers()));
                    miniResponse.setOk(response.isSuccessful());
                    miniResponse.setBody(body);
                    miniResponse.setStatus(response.code());
                    miniResponse.setStatusText(response.message());
                    // Any HTTP status is delivered as a success callback; the page must check the
                    // ok and status fields to detect errors.
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(miniResponse));
                    // Only exactly 200 is logged with flag 1; for example a 204 or 304 response is
                    // logged with flag 0.
                    if (response.code() == 200) {
                        MiniLogUploader.putUploadLog(mContext, appId, MiniSdk.getBaseUrl(),
                                "XCX#OA#1#" + appId + "#" + Uri.encode(requestUrl));
                    } else {
                        MiniLogUploader.putUploadLog(mContext, appId, MiniSdk.getBaseUrl(),
                                "XCX#OA#0#" + appId + "#" + Uri.encode(requestUrl));
                    }
                }
            });
        } catch (Exception e) {
            // Errors in building the request, such as a malformed URL rejected by Request.Builder,
            // end here with a 500 and a debug log line.
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString("request exception"));
            DebugLog.log("@@@@ request url:" + url + " onFailure:" + CommonUtils.getStackTraceString(e));
        }
    }

    /**
     * Non-static inner class, so each entry keeps a reference to its controller.
     */
    public class ActionInfo {
        public boolean isAsync;
        public Method method;

        public ActionInfo(boolean isAsync, Method method) {
            this.isAsync = isAsync;
            this.method = method;
        }
    }

    /**
     * After this, handlers that check mContext for null do nothing.
     */
    public void clearContext() {
        mContext = null;
    }

    /**
     * Detaches both the activity and the web view.
     */
    public void recycle() {
        clearContext();
        mWebview = null;
    }

    /**
     * 扫码
     **/
    @AsyncMethod(isAsyn = true)
    public ValueCallback<String> camerascan(String callbackId, String postData) {
        return new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback<String> annotate(String callbackId, String postData) {

        return new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        };
    }

    @AsyncMethod(isAsyn = false)
    public void log(String callbackId, String json) {

    }

    /**
     * 调用父界面js
     */
    @AsyncMethod(isAsyn = false)
    public void callparentjs(String callbackId, String json) {
        // Forwards "data" to the page one level below the current one, using the callbackId
        // supplied inside the JSON rather than this call's id.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String newCallbackId = jsonObject.optString("callbackId");
            Object data = jsonObject.opt("data");
            // With one fragment or none on the stack there is no parent, and nothing is sent or
            // reported.
            if (WebViewCacheManager.fragmentStack.size() > 1) {
                BaseMiniWebviewFragment fragment2 = WebViewCacheManager.fragmentStack.get(WebViewCacheManager.fragmentStack.size() - 2);
                if (fragment2 != null) {
                    // Dispatched through ThreadUtils.post with code 200. The caller's own
                    // callbackId gets no reply on success.
                    ThreadUtils.post(() -> JsBridgeUtils.dispatchEvent(fragment2.getProxyWebview(), 200, newCallbackId, data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void calljs(String callbackId, String json) {
        // Echoes the received JSON back to the calling page through callbackSuccessMap.
        JsBridgeUtils.callbackSuccessMap(mWebview, callbackId, json);
    }

    @AsyncMethod(isAsyn = false)
    public void getAuthedCardIds(String callbackId, String json) {

    }

    @AsyncMethod(isAsyn = true)
    public void sourceCheck(String callbackId, String json) {
        // Sends the card ids from the JSON to MiniCardLoader, with a result bean holding the web
        // view and callback id so its reply can reach this page.
        try {
            Log.e("MiniSdk", "minicardDownload handlerUrl===>funName: sourceCheck");
            if (!TextUtils.isEmpty(json)) {
                MiniCardsBean data = JsonUtils.fromJsonClass(json, MiniCardsBean.class);
                ArrayList<String> ids = data.ids;
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                // Uses MiniSdk's context instead of the activity.
                MiniCardLoader.checkSources(MiniSdk.getContext(), ids, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String json) {
        // Like sourceCheck, but previews the single card id in data.id.
        try {
            if (!TextUtils.isEmpty(json)) {
                MiniCardsBean data = JsonUtils.fromJsonClass(json, MiniCardsBean.class);
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                MiniCardLoader.preview(MiniSdk.getContext(), data.id, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * js通知日志接口
     */
    @AsyncMethod(isAsyn = false)
    public void dotlog(String callbackId, String json) {
        // Turns page-side telemetry into log lines for MiniLogUploader, keyed by "key" with
        // details in the "value" array. Unknown keys are ignored.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = new JSONObject(json);
                String dateKey = data.optString("key");
                JSONArray values = data.optJSONArray("value");
                // switch on a String throws NullPointerException for null, but optString never
                // returns null, so a missing key matches no case.
                switch (dateKey) {
                    case "LT":
                        if (values != null) {
                            // values[0] is the page URL and values[1] a load time; a different
                            // element type makes the cast throw.
                            String url = (String) values.get(0);
                            Number time = (Number) values.get(1);
                            // The path after the appId segment is kept. For example, with appId
                            // 42, ".../42/v1/pages/index.html?" splits into a second part
                            // "v1/pages/index.html?".
                            String[] split = url.split(appId + "/");
                            String requestUrl = split[1];
                            String targetUrl = "";
                            if (!TextUtils.isEmpty(requestUrl)) {
                                // Keeps from the first '/' and drops the last character;
                                // "v1/pages/index.html?" becomes "/pages/index.html".
                                targetUrl = requestUrl.substring(requestUrl.indexOf("/"), requestUrl.length() - 1);
                            }
                            MiniLogUploader.putUploadLog(
                                    mContext,
                                    appId,
                                    MiniSdk.getBaseUrl(),
                                    "XCX#LT#" + appId + "#" +
                                            Uri.encode(targetUrl) + "#" + time.longValue()
                            );
                        }
                        break;
                    // Same URL trimming as LT, but the time is appended through its own text, so
                    // 12.5 stays 12.5 where LT would log 12.
                    case "RESOURCE#1":
                        if (values != null) {
                            String url = (String) values.get(0);
                            String[] split = url.split(appId + "/");
                            String requestUrl = split[1];
                            String targetUrl = "";
                            if (!TextUtils.isEmpty(requestUrl)) {
                                targetUrl = requestUrl.substring(requestUrl.indexOf("/"), requestUrl.length() - 1);
                            }
                            Number time = (Number) values.get(1);
                            MiniLogUploader.putUploadLog(
                                    mContext,
                                    appId,
                                    MiniSdk.getBaseUrl(),
                                    "XCX#RESOURCE#1#" + appId + "#" +
                                            Uri.encode(targetUrl) + "#" + time
                            );

                        }
                        break;
                    // values[1] is an error string, URL-encoded before it is appended.
                    case "RESOURCE#0":
                        if (values != null) {
                            String url = (String) values.get(0);
                            String error = (String) values.get(1);
                            String[] split = url.split(appId + "/");
                            String targetUrl = split[1];
                            String newUrl = "";
                            if (!TextUtils.isEmpty(targetUrl)) {
                                newUrl = targetUrl.substring(targetUrl.indexOf("/"), targetUrl.length() - 1);
                            }
                            MiniLogUploader.putUploadLog(
                                    mContext,
                                    appId,
                                    MiniSdk.getBaseUrl(),
                                    "XCX#RESOURCE#0#" + appId + "#" +
                                            Uri.encode(newUrl) + "#" + Uri.encode(error)
                            );

                        }
                        break;
                    // values[1] is the error text, appended without encoding.
                    case "JSERROR":
                        if (values != null) {
                            String url = (String) values.get(0);
                            String[] split = url.split(appId + "/");
                            String targetUrl = split[1];
                            String newUrl = "";
                            if (!TextUtils.isEmpty(targetUrl)) {
                                newUrl = targetUrl.substring(targetUrl.indexOf("/"), targetUrl.length() - 1);
                            }
                            String text = (String) values.get(1);
                            MiniLogUploader.putUploadLog(
                                    mContext,
                                    appId,
                                    MiniSdk.getBaseUrl(),
                                    "XCX#JSERROR#" + appId + "#" +
                                            Uri.encode(newUrl) + "#" + text
                            );
                        }

                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }


        }


    }

    /**
     * 展示小程序错误页
     */
    @AsyncMethod(isAsyn = false)
    public void showexceptiontip(String callbackId, String json) {
        // Only MiniAppActivity hosts show the error page; other hosts ignore the message.
        try {
            JSONObject data = new JSONObject(json);
            String msg = data.optString("msg");
            if (mContext instanceof MiniAppActivity) {
                ((MiniAppActivity) mContext).showError(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void makePhoneCall(String event, String json) {

    }

    /**
     * 显示提示信息
     *
     * @param event
     * @param json  time 显示时长   msg 提示信息
     */
    @AsyncMethod(isAsyn = false)
    public void toast(String event, String json) {
        // Shows a centered toast; "time" only chooses between the two platform durations.
        try {
            JSONObject obj = new JSONObject(json);
            int time = obj.optInt("time");
            final String msg = obj.optString("msg");
            // 1000 ms or more uses the long duration, anything less the short one. For example,
            // 1500 gives long, while 500 or a missing time (0) gives short.
            Toast toast = time >= 1000 ? Toast.makeText(mContext, msg, Toast.LENGTH_LONG) :
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, event, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void openCard(String event, String jsonStr) {

    }

}
