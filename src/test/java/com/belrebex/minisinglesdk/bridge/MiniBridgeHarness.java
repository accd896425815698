package com.belrebex.minisinglesdk.bridge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.MiniAppActivity;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.stub.miniapp.MiniAppStubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a mini app of the stand-in backend in the SDK's own MiniAppActivity (system WebView, not
 * X5) and talks to its page the way the page does: a native://method?callback=id&data=json
 * navigation goes through the web view client's shouldOverrideUrlLoading (handlerUrl), and the
 * answer is the javascript: URL the bridge loads back into the web view.
 */
final class MiniBridgeHarness {
    static final int APP_ID = 1001;
    static final String APP_SECRET = "meeting-secret";

    static MiniAppStubServer server;
    static String baseUrl;

    final ActivityController<MiniAppActivity> controller;
    final MiniAppActivity activity;
    private int nextCallback;

    private MiniBridgeHarness(ActivityController<MiniAppActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the stand-in once per JVM and points the SDK at it. */
    static void initSdk() throws Exception {
        if (server == null) {
            server = new MiniAppStubServer();
            baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        }
        Application app = RuntimeEnvironment.getApplication();
        MiniSdk.init(app, baseUrl);
        MiniSdk.setBaseUrl(baseUrl);
        if (MiniAppCache.isMiniX5WebView()) {
            throw new AssertionError("the X5 engine must not be picked");
        }
    }

    /** Launches the app by id and secret and waits until its home page fragment is shown. */
    static MiniBridgeHarness open() throws Exception {
        initSdk();
        Intent intent = new Intent("com.belrebex/startMiniApp")
                .setClass(RuntimeEnvironment.getApplication(), MiniAppActivity.class)
                .putExtra("app_id", APP_ID).putExtra("app_secret", APP_SECRET);
        MiniBridgeHarness h = new MiniBridgeHarness(
                Robolectric.buildActivity(MiniAppActivity.class, intent).setup());
        h.await("the home page is shown", () -> h.page() != null && h.page().getView() != null
                && shadowOf(h.webView()).getLastLoadedUrl() != null);
        return h;
    }

    BaseMiniWebviewFragment page() {
        return activity.getCurrentFragment();
    }

    WebView webView() {
        return (WebView) page().getProxyWebview().getView();
    }

    /** Runs main-looper tasks one by one (bounded) until the condition holds. */
    void await(String what, BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15_000 * com.belrebex.qoffice.AppHost.LOADED_MACHINE_FACTOR;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Duration next = looper.getNextScheduledTaskTime();
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                looper.idleFor(Duration.ofMillis(5));
            }
        }
    }

    /** Sends native://method as the page does; returns the callback id used. */
    String send(String method, String json) {
        String callback = "cb" + (++nextCallback);
        String url = "native://" + method + "?callback=" + callback
                + (json == null ? "" : "&data=" + Uri.encode(json));
        WebView webView = webView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        return callback;
    }

    /** Sends native://method and returns the page's answer {code, data} to that callback. */
    JSONObject call(String method, String json) throws Exception {
        return answer(send(method, json));
    }

    /** Waits for the answer to callback id: the JSON object JSBridge.onSuccess gets. */
    JSONObject answer(String callback) throws Exception {
        WebView webView = webView();
        String prefix = "javascript:window.JSBridge.onSuccess('" + callback + "',";
        String[] got = new String[1];
        await("the answer to " + callback, () -> {
            String last = shadowOf(webView).getLastLoadedUrl();
            if (last != null && last.startsWith(prefix)) {
                got[0] = last;
            }
            return got[0] != null;
        });
        String body = got[0].substring(prefix.length(), got[0].length() - 1).trim();
        try {
            return new JSONObject(body);
        } catch (org.json.JSONException e) {
            // The bridge quotes error texts without escaping them: keep the code and the raw text.
            Matcher m = Pattern.compile("^\\{\"code\":(-?\\d+),\"data\":\"(.*)\"\\}$").matcher(body);
            if (!m.matches()) {
                throw e;
            }
            return new JSONObject().put("code", Integer.parseInt(m.group(1))).put("data", m.group(2))
                    .put("unparsable", body);
        }
    }

    void close() {
        controller.pause().stop().destroy();
    }
}
