package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.stub.miniapp.MiniAppStubServer;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A mini app of the stand-in backend running in the SDK's MiniAppActivity (system WebView), opened
 * as MiniAppOpenTest opens it, and the page's side of the bridge: native:// calls through the web
 * view client and the javascript: answers the bridge loads back. Tests using it add {@link
 * RecordingWebView} to their shadows.
 */
final class MiniAppRun {
  static final int MEETING = 1001;
  static final String MEETING_SECRET = "meeting-secret";
  static final int NOTICE = 1002;
  static final String NOTICE_SECRET = "notice-secret";

  static MiniAppStubServer server;
  static String baseUrl;

  final ActivityController<MiniAppActivity> controller;
  final MiniAppActivity activity;
  private int nextCallback;

  private MiniAppRun(ActivityController<MiniAppActivity> controller) {
    this.controller = controller;
    this.activity = controller.get();
  }

  /** Starts the stand-in once per JVM, clears the SDK's static caches and initialises it. */
  static Application initSdk() throws IOException {
    if (server == null) {
      server = new MiniAppStubServer();
      baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }
    // PrefsManager keeps the preferences of the first test's application for the whole JVM: a
    // fresh one per test keeps app versions, tokens and the bubble's list from leaking between tests.
    try {
      java.lang.reflect.Field prefs = PrefsManager.class.getDeclaredField("instance");
      prefs.setAccessible(true);
      prefs.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    WebViewCacheManager.popFunctions.clear();
    WebViewCacheManager.callbacks.clear();
    WebViewCacheManager.fragmentStacks.clear();
    WebViewCacheManager.urlMap.clear();
    WebViewCacheManager.idQueue.clear();
    Application app = RuntimeEnvironment.getApplication();
    MiniSdk.init(app, baseUrl);
    if (MiniAppCache.isMiniX5WebView()) {
      throw new AssertionError("the X5 engine must not be picked");
    }
    return app;
  }

  /** The intent MiniSdk.openMiniApp starts from an activity. */
  static Intent startIntent(int appId, String secret) {
    Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
    MiniSdk.openMiniApp(launcher, appId, secret);
    return shadowOf(launcher).getNextStartedActivity();
  }

  /** Opens the app from the SDK's start intent and waits until its home page is loaded. */
  static MiniAppRun open(int appId, String secret) {
    return open(startIntent(appId, secret));
  }

  static MiniAppRun open(Intent start) {
    MiniAppRun run = new MiniAppRun(Robolectric.buildActivity(MiniAppActivity.class, start).setup());
    await("the home page of " + start.getIntExtra("app_id", 0), () -> {
      BaseMiniWebviewFragment page = run.activity.getCurrentFragment();
      return page != null && page.getView() != null && !run.shadow().pages().isEmpty();
    });
    return run;
  }

  WebView webView() {
    return (WebView) activity.getCurrentFragment().getProxyWebview().getView();
  }

  RecordingWebView shadow() {
    return Shadow.extract(webView());
  }

  /** Sends native://method as the page does; returns the callback id used. */
  String send(String method, String json) {
    String callback = "cb" + (++nextCallback);
    String url = "native://" + method + "?callback=" + callback + (json == null ? "" : "&data=" + Uri.encode(json));
    WebView webView = webView();
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    return callback;
  }

  /** Waits for the answer to a callback id: the object JSBridge.onSuccess gets. */
  JSONObject answer(String callback) throws Exception {
    String prefix = "javascript:window.JSBridge.onSuccess('" + callback + "',";
    RecordingWebView shadow = shadow();
    String[] got = new String[1];
    await("the answer to " + callback, () -> {
      for (String url : shadow.snapshot()) {
        if (url.startsWith(prefix)) {
          got[0] = url;
        }
      }
      return got[0] != null;
    });
    return new JSONObject(got[0].substring(prefix.length(), got[0].length() - 1).trim());
  }

  /** Sends a broadcast as the SDK's menu popups send it and lets the receiver run. */
  static void broadcast(Intent intent) {
    RuntimeEnvironment.getApplication().sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs main-looper tasks (bounded) until the condition holds, for at most 15 s. */
  static void await(String what, BooleanSupplier done) {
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

  /** Taps the capsule's menu button and returns the popup's view, laid out at a phone's width. */
  View openMenu() {
    activity.findViewById(R.id.fi_menu).performClick();
    PopupWindow popup = notNull("the menu", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    View menu = popup.getContentView();
    for (int pass = 0; pass < 2; pass++) { // the paged menu sets its pager's height in a posted task
      menu.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
      menu.layout(0, 0, 360, menu.getMeasuredHeight());
      shadowOf(Looper.getMainLooper()).idle();
    }
    return menu;
  }

  /** The items the menu shows (the rows of its grids), by their texts. */
  static Map<String, View> menuItems(View menu) {
    Map<String, View> items = new java.util.LinkedHashMap<>();
    if (menu instanceof RecyclerView) {
      RecyclerView grid = (RecyclerView) menu;
      for (int i = 0; i < grid.getChildCount(); i++) {
        items.put(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString(), grid.getChildAt(i));
      }
    } else if (menu instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) menu).getChildCount(); i++) {
        items.putAll(menuItems(((ViewGroup) menu).getChildAt(i)));
      }
    }
    return items;
  }

  /** Opens the menu and taps its item with this text. */
  void tapMenuItem(String text) {
    notNull("the menu item " + text, menuItems(openMenu()).get(text)).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static <T> T notNull(String what, T value) {
    assertNotNull(what, value);
    return value;
  }

  void close() {
    controller.pause().stop().destroy();
  }

  /** Robolectric's web view shadow, keeping every URL loaded (pages and javascript: calls). */
  @Implements(WebView.class)
  public static class RecordingWebView extends ShadowWebView {
    private final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
      synchronized (urls) {
        urls.add(url);
      }
      super.loadUrl(url, headers);
    }

    List<String> snapshot() {
      synchronized (urls) {
        return new ArrayList<>(urls);
      }
    }

    List<String> pages() {
      List<String> pages = new ArrayList<>();
      for (String url : snapshot()) {
        if (!url.startsWith("javascript:")) {
          pages.add(url);
        }
      }
      return pages;
    }
  }
}
