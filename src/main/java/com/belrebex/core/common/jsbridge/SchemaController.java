package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Runs the "native://" calls of an in-app web page (not a mini app):
 * {@code native://<action>?callback=<id>&data=<json>}. The page is answered through
 * window.JSBridge.onSuccess with code 200, or 404 for an action these pages do not offer, or 400
 * when the data cannot be read.
 * <p>
 * Actions: {@code menu} (data: a list of {name, action, unreadCount}; the page's own title-bar
 * menu), {@code settitle} ({title}), {@code showhelp} ({url}), {@code close} (any data, handed to
 * the host as the page's result), {@code copy} ({text}, to the clipboard).
 */
public class SchemaController {

    /** What a page call changes on the screen that shows it. */
    public interface PageHost {
        void onPageMenus(List<WebMenu> menus);

        void onPageTitle(String title);

        void onShowHelp(String url);

        /**
         * @param data the page's data, "" when none
         */
        void onClosePage(String data);
    }

    private final Activity activity;
    private final ProxyWebview webview;

    public SchemaController(Activity activity, ProxyWebview webview) {
        this.activity = activity;
        this.webview = webview;
    }

    public static boolean isSchema(String url) {
        return url != null && url.regionMatches(true, 0, "native://", 0, 9);
    }

    /**
     * Runs one native:// call. Always true: a native:// URL is never loaded as a page.
     */
    public boolean handle(String url, PageHost host) {
        Uri uri = Uri.parse(url.replaceAll("#", "%23"));
        String action = uri.getHost();
        if (TextUtils.isEmpty(action)) {
            return true;
        }
        action = action.toLowerCase();
        String callback = uri.getQueryParameter("callback");
        String data = uri.getQueryParameter("data");
        if (data == null) {
            data = "";
        }
        try {
            switch (action) {
                case "menu": {
                    List<WebMenu> menus = TextUtils.isEmpty(data) ? null
                            : JsonUtils.fromJson(data, new TypeToken<List<WebMenu>>() {
                            }.getType());
                    host.onPageMenus(menus);
                    break;
                }
                case "settitle":
                    host.onPageTitle(new JSONObject(data).optString("title"));
                    break;
                case "showhelp":
                    host.onShowHelp(new JSONObject(data).optString("url"));
                    break;
                case "close":
                    host.onClosePage(data);
                    break;
                case "copy": {
                    String text = new JSONObject(data).optString("text");
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                    break;
                }
                default:
                    JsBridgeUtils.callbackWithCode(webview, 404, callback, "\"unsupported action " + action + "\"");
                    return true;
            }
        } catch (JSONException | RuntimeException e) {
            JsBridgeUtils.callbackWithCode(webview, 400, callback, "\"bad data for " + action + "\"");
            return true;
        }
        JsBridgeUtils.callbackWithCode(webview, 200, callback, "");
        return true;
    }
}
