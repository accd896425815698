package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.stub.miniapp.MiniAppStubServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/**
 * A mini app of the stand-in opened in the SDK's MiniAppActivity (system WebView), whose page calls
 * the bridge as a page does (native://method?callback=id&data=json), plus the steps to run the SDK
 * screens the bridge starts for a result and to hand their results back to the app's activity.
 */
final class MiniScreenHarness {
  private static MiniAppStubServer server;
  private static String baseUrl;

  final ActivityController<MiniAppActivity> controller;
  final MiniAppActivity activity;
  private int nextCallback;

  private MiniScreenHarness(ActivityController<MiniAppActivity> controller) {
    this.controller = controller;
    this.activity = controller.get();
  }

  /** Opens app 1001 of the stand-in by id and secret and waits for its home page. */
  static MiniScreenHarness open() throws Exception {
    if (server == null) {
      server = new MiniAppStubServer();
      baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }
    MiniSdk.init(RuntimeEnvironment.getApplication(), baseUrl);
    assertFalse("the X5 engine is not picked", MiniAppCache.isMiniX5WebView());
    Intent intent = new Intent("com.belrebex/startMiniApp")
        .setClass(RuntimeEnvironment.getApplication(), MiniAppActivity.class)
        .putExtra("app_id", 1001).putExtra("app_secret", "meeting-secret");
    MiniScreenHarness h = new MiniScreenHarness(Robolectric.buildActivity(MiniAppActivity.class, intent).setup());
    await("the home page", () -> h.activity.getCurrentFragment() != null
        && h.activity.getCurrentFragment().getView() != null
        && shadowOf(h.webView()).getLastLoadedUrl() != null);
    return h;
  }

  WebView webView() {
    return (WebView) activity.getCurrentFragment().getProxyWebview().getView();
  }

  /** Sends native://method as the page does and returns the callback id used. */
  String send(String method, String json) {
    String callback = "cb" + (++nextCallback);
    String url = "native://" + method + "?callback=" + callback + (json == null ? "" : "&data=" + Uri.encode(json));
    shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
    return callback;
  }

  private String answerPrefix(String callback) {
    return "javascript:window.JSBridge.onSuccess('" + callback + "',";
  }

  /** The answer {code, data} the page got for the callback id, once it comes. */
  JSONObject answer(String callback) throws Exception {
    String prefix = answerPrefix(callback);
    String[] got = new String[1];
    await("the answer to " + callback, () -> {
      String last = shadowOf(webView()).getLastLoadedUrl();
      if (last != null && last.startsWith(prefix)) {
        got[0] = last;
      }
      return got[0] != null;
    });
    return new JSONObject(got[0].substring(prefix.length(), got[0].length() - 1).trim());
  }

  /** Whether the page was answered for the callback id (after the queued main-looper tasks ran). */
  boolean answered(String callback) {
    shadowOf(Looper.getMainLooper()).idle();
    String last = shadowOf(webView()).getLastLoadedUrl();
    return last != null && last.startsWith(answerPrefix(callback));
  }

  /** The screen the bridge started for a result from the app's activity. */
  IntentForResult started(Class<? extends Activity> screen) {
    return started(activity, screen);
  }

  static IntentForResult started(Activity from, Class<? extends Activity> screen) {
    IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
    assertNotNull("a screen is started for a result", started);
    assertEquals(screen.getName(), started.intent.getComponent().getClassName());
    return started;
  }

  /** Runs the started screen from its intent (created, resumed, laid out). */
  static <T extends Activity> ActivityController<T> launch(Class<T> screen, IntentForResult started) {
    ActivityController<T> controller = Robolectric.buildActivity(screen, started.intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  /** Hands the finished screen's result to the activity that started it, as the system does. */
  static void returnResult(Activity screen, Activity to, IntentForResult started) {
    assertEquals("the screen finished", true, screen.isFinishing());
    shadowOf(to).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void click(Activity screen, int id) {
    View view = screen.findViewById(id);
    assertNotNull("the screen has view " + id, view);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A one-finger drag on the view from (x1, y1) to (x2, y2) in view coordinates, in steps. */
  static void drag(View view, float x1, float y1, float x2, float y2) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
    int steps = 10;
    for (int i = 1; i <= steps; i++) {
      float x = x1 + (x2 - x1) * i / steps;
      float y = y1 + (y2 - y1) * i / steps;
      view.dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * i, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * (steps + 1), MotionEvent.ACTION_UP, x2, y2, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs main-looper tasks (bounded, 15 s) until the condition holds. */
  static void await(String what, BooleanSupplier done) {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    long end = System.currentTimeMillis() + 15_000 * com.belrebex.qoffice.AppHost.LOADED_MACHINE_FACTOR;
    while (true) {
      looper.idle();
      if (done.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      looper.idleFor(Duration.ofMillis(10));
    }
  }

  void close() {
    controller.pause().stop().destroy();
  }
}
