package com.belrebex.minisinglesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.QrcodeActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;
import com.belrebex.minisinglesdk.utils.MiniMethodRegistry;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * One test per JS API family of the SDK's bridge (MiniJsApiHandler + BaseController), each sent as
 * the page sends it to a mini app of the stand-in opened in the SDK's MiniAppActivity; each family
 * also gets a bad argument and the error the code answers with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniJsApiFamiliesTest {
    /**
     * Each test gets a freshly opened app; the harness's mini app server itself is started once
     * per JVM.
     */
    private MiniBridgeHarness app;
    /**
     * Stays null unless a test calls startLocalServer, which is why teardown checks it.
     */
    private HttpServer local;

    @Before
    public void openTheApp() throws Exception {
        app = MiniBridgeHarness.open();
    }

    @After
    public void closeTheApp() {
        if (local != null) {
            local.stop(0);
        }
        if (app != null) {
            app.close();
        }
    }

    /**
     * Keys and values alternate, so json("key", "color", "value", "10") gives
     * {"key":"color","value":"10"}. An odd count throws for the missing last value, and a key that
     * is not a String fails the cast.
     */
    private static String json(Object... keyValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o.toString();
    }

    private static void assertError(int code, String messagePart, JSONObject answer) throws Exception {
        // The whole answer is the message, so a failure shows what the bridge actually sent.
        assertEquals(answer.toString(), code, answer.getInt("code"));
        assertTrue(answer.toString(), answer.getString("data").contains(messagePart));
    }

    private static Dialog shownDialog() {
        // The latest dialog may be an earlier, dismissed one, so it must also still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** A loopback server answering /echo (201, echoes method, header and body), /file.txt and /memo.txt. */
    private int startLocalServer() throws Exception {
        // Binds to loopback on a free port; the port is returned for building URLs.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/echo", ex -> {
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            // The request body is spliced in raw, so it must itself be JSON for the reply to
            // parse. An absent header appears as the text null.
            String reply = "{\"method\":\"" + ex.getRequestMethod() + "\",\"x\":\""
                    + ex.getRequestHeaders().getFirst("X-Test") + "\",\"type\":\""
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\",\"got\":"
                    + new String(in, StandardCharsets.UTF_8) + "}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("X-Reply", "yes");
            // Status 201, not 200, so the test can see that the proxied status is passed through.
            ex.sendResponseHeaders(201, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        local.createContext("/file.txt", ex -> {
            byte[] out = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        local.createContext("/memo.txt", ex -> {
            byte[] out = "memo".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        local.createContext("/form", ex -> {
            String in;
            try (InputStream is = ex.getRequestBody()) {
                in = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            // room is true only if the multipart part named room carries 101 after its blank line;
            // file is true if the uploaded text appears anywhere in the body.
            byte[] out = ("{\"room\":" + (in.contains("name=\"room\"") && in.contains("\r\n\r\n101\r\n"))
                    + ",\"file\":" + in.contains("minutes") + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        local.start();
        return local.getAddress().getPort();
    }

    @Test
    public void storage() throws Exception {
        // The quotes in the value check that it survives storage and the answer without losing its
        // escaping.
        assertEquals(200, app.call("setStorage", json("key", "color", "value", "blue \"sky\"")).getInt("code"));
        app.call("setStorage", json("key", "size", "value", "10"));
        assertEquals("blue \"sky\"", app.call("getStorage", json("key", "color")).getString("data"));
        JSONObject all = app.call("getStorage", "{}").getJSONObject("data");
        assertEquals("10", all.getString("size"));

        app.call("removeStorage", json("key", "color"));
        // A removed key reads back as an empty string, not as an error.
        assertEquals("", app.call("getStorage", json("key", "color")).getString("data"));
        app.call("clearStorage", "{}");
        // With no key, getStorage answers every stored pair as an object, which is empty after
        // clearStorage.
        assertEquals(0, app.call("getStorage", "{}").getJSONObject("data").length());

        // no data at all: the JSON parse error, code 500
        assertError(500, "End of input", app.call("getStorage", null));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        JSONObject system = app.call("getSystemInfo", null);
        assertEquals(200, system.getInt("code"));
        JSONObject sys = system.getJSONObject("data");
        assertEquals("android", sys.getString("platform"));
        assertEquals(Build.MODEL, sys.getString("model"));
        assertEquals(Build.VERSION.RELEASE, sys.getString("system"));
        assertTrue(sys.getInt("screenWidth") > 0 && sys.getInt("screenHeight") > 0);
        assertFalse(sys.getString("id").isEmpty());

        JSONObject info = app.call("getAppInfo", null).getJSONObject("data");
        assertEquals(app.activity.getString(R.string.miniapp_app_name), info.getString("name"));
        // The answer gives the language as zh-CN.
        assertEquals("zh-CN", info.getString("language"));
        assertEquals("1.0", app.call("getversion", null).getJSONObject("data").getString("version"));

        JSONObject small = app.call("getsmallappinfo", null).getJSONObject("data");
        // The app id is the one the harness launched with, and the name is the one the mini app
        // server reports for it.
        assertEquals(MiniBridgeHarness.APP_ID, small.getInt("appId"));
        assertEquals("会议室预订", small.getString("name"));
    }

    @Test
    public void featureCheck() throws Exception {
        // The upper-case CONFIRM is still reported as known, while an unknown name and JSON null
        // come back false, one result per entry in order.
        JSONObject got = app.call("checkmethod",
                json("method", new JSONArray().put("getStorage").put("CONFIRM").put("noSuchMethod").put(JSONObject.NULL)));
        assertEquals(200, got.getInt("code"));
        assertEquals("[true,true,false,false]", got.getJSONArray("data").toString());

        // Truncated JSON fails to parse, answering 500 with the parser's message.
        assertError(500, "End of input", app.call("checkmethod", "{\"method\":"));
    }

    @Test
    public void dialogs() throws Exception {
        // alert: the message with a single button; no answer
        app.send("alert", json("title", "Notice", "msg", "Room booked"));
        Dialog alert = shownDialog();
        assertEquals("Room booked", ((TextView) alert.findViewById(R.id.confirm_message_tv)).getText().toString());
        // An alert sends no answer; the button only dismisses it.
        alert.findViewById(R.id.confirm_ok_tv).performClick();
        assertFalse(alert.isShowing());

        // confirm: "ok" or "cancel" as the button pressed
        String ok = app.send("confirm", json("title", "Cancel booking?", "ok", "Yes", "cancel", "No"));
        Dialog confirm = shownDialog();
        assertEquals("Yes", ((TextView) confirm.findViewById(R.id.confirm_ok_tv)).getText().toString());
        confirm.findViewById(R.id.confirm_ok_tv).performClick();
        assertEquals("ok", app.answer(ok).getString("data"));
        // Without ok and cancel labels the dialog still has both buttons, and cancel answers
        // "cancel".
        String cancel = app.send("confirm", json("title", "Cancel booking?"));
        shownDialog().findViewById(R.id.confirm_cancel_tv).performClick();
        assertEquals("cancel", app.answer(cancel).getString("data"));

        // actionsheet: the chosen item
        String sheet = app.send("actionsheet", json("title", "Floor", "list", new JSONArray()
                .put(new JSONObject().put("text", "First").put("value", "1"))
                .put(new JSONObject().put("text", "Second").put("value", "2"))));
        ListView list = shownDialog().findViewById(R.id.action_sheet_list);
        // Clicks position 1, the second item, whose text and value come back as the answer.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        JSONObject chosen = app.answer(sheet).getJSONObject("data");
        assertEquals("Second", chosen.getString("text"));
        assertEquals("2", chosen.getString("value"));

        // toast
        app.send("toast", json("msg", "Saved"));
        // The toast is awaited because it may be shown only after queued main-looper tasks run.
        app.await("the toast", () -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        // an action sheet without its list
        assertError(500, "jsonArray", app.call("actionsheet", json("title", "Floor")));
    }

    @Test
    public void pickers() throws Exception {
        // defaultValue "2" preselects the second entry, so confirming without scrolling answers
        // B202.
        String picked = app.send("picker", json("type", 0, "title", "Room", "defaultValue", "2", "list", new JSONArray()
                .put(new JSONObject().put("text", "A101").put("value", "1"))
                .put(new JSONObject().put("text", "B202").put("value", "2"))));
        shownDialog().findViewById(R.id.dialog_confirm).performClick();
        JSONObject room = app.answer(picked).getJSONObject("data");
        assertEquals("B202", room.getString("text"));
        assertEquals("2", room.getString("value"));

        // 2024-03-05 10:00 in Shanghai, the SDK's time zone
        long march5 = 1709604000000L;
        // The expected date depends on the default zone; the finally block resets it for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            String date = app.send("selectdate", json("format", "yyyy-MM-dd", "defaultValue", march5));
            shownDialog().findViewById(R.id.confirm_tv).performClick();
            assertEquals("2024-03-05", app.answer(date).getString("data"));
        } finally {
            TimeZone.setDefault(null);
        }

        // the cascade picker's result reaches the page (request 136)
        String cascade = app.send("cascadedataselect", json("data", new JSONArray()
                .put(new JSONObject().put("title", "Floor 1"))));
        // The call starts the cascade picker for a result; the test answers in its place.
        Intent started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // The list is put the way the SDK's own IntentBundleUtils stores it, so the bridge can
        // read it back.
        IntentBundleUtils.putIntentExtra(result, "cascadeSelected", new ArrayList<>(Arrays.asList("Floor 1")));
        shadowOf(app.activity).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("Floor 1", app.answer(cascade).getJSONArray("data").getString(0));

        // A picker without its list fails with the JSON error naming jsonArray.
        assertError(500, "jsonArray", app.call("picker", json("type", 0, "title", "Room")));
    }

    @Test
    public void navigationInsideTheApp() throws Exception {
        BaseMiniWebviewFragment home = app.page();
        String homeUrl = home.getmUrl();
        // Robolectric's WebView.getUrl() is the last loadUrl, javascript: answers included; a real
        // web view keeps reporting the page's address, which openurl resolves against.
        app.webView().loadUrl(homeUrl);

        // A relative URL is resolved against the directory of the current page's address.
        app.send("openurl", json("url", "rooms.html", "navibar", "Rooms"));
        app.await("the rooms page", () -> app.page() != home && app.page().getView() != null
                && shadowOf(app.webView()).getLastLoadedUrl() != null);
        // For example, a home page at a/b/index.html gives a/b/rooms.html.
        assertEquals(homeUrl.substring(0, homeUrl.lastIndexOf('/')) + "/rooms.html", app.page().getmUrl());
        // Opening a page pushes a new fragment on the shared stack.
        assertEquals(2, WebViewCacheManager.fragmentStack.size());

        // Going back one step pops that fragment and shows the home page again.
        app.send("navigateBack", json("delta", 1));
        app.await("back on the home page", () -> app.page() == home);
        assertEquals(1, WebViewCacheManager.fragmentStack.size());
        assertSame(home, WebViewCacheManager.fragmentStack.peek());

        // pages outside the package are refused
        assertError(403, "Invalid url", app.call("openurl", json("url", "https://example.com/x.html")));
        assertSame(home, app.page());

        // the back key, with history in the web view and the page's SDK not loaded, steps the web view back
        WebView view = app.webView();
        // Reports history in the web view, so the back key has something to step to.
        shadowOf(view).setCanGoBack(true);
        app.activity.onBackPressed();
        // The back press first evaluates JavaScript on the page; answering false for that check
        // makes the activity call goBack once instead of closing the page.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Stepping back keeps the web view alive.
        assertFalse(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void httpRequestProxy() throws Exception {
        int port = startLocalServer();
        // The method is given in lower case and the header names in mixed case; the server must
        // still receive POST and both headers.
        JSONObject answer = app.call("request", json("url", "http://127.0.0.1:" + port + "/echo", "method", "post",
                "headers", new JSONObject().put("content-type", "application/json").put("X-Test", "t1"),
                "data", "{\"room\":101}"));
        assertEquals(200, answer.getInt("code"));
        JSONObject response = answer.getJSONObject("data");
        assertEquals(201, response.getInt("status"));
        assertTrue(response.getBoolean("ok"));
        // (the loopback server writes the name as "X-reply")
        assertEquals("yes", response.getJSONObject("headersMap").getString("X-reply"));
        JSONObject body = new JSONObject(response.getString("body"));
        assertEquals("POST", body.getString("method"));
        assertEquals("t1", body.getString("x"));
        // startsWith allows a charset suffix added by the HTTP client.
        assertTrue(body.getString("type").startsWith("application/json"));
        assertEquals(101, body.getJSONObject("got").getInt("room"));

        // A malformed URL fails inside the request and answers 500 with the request exception
        // text.
        assertError(500, "request exception", app.call("request", json("url", "not a url")));
    }

    @Test
    public void downloadFile() throws Exception {
        int port = startLocalServer();
        JSONObject answer = app.call("downloadFile",
                json("url", "http://127.0.0.1:" + port + "/file.txt", "filePath", "mini/notes.txt"));
        assertEquals(200, answer.getInt("code"));
        JSONObject state = answer.getJSONObject("data");
        assertEquals(1, state.getInt("state"));
        // The relative filePath is resolved inside the public Downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mini/notes.txt");
        assertEquals(saved.getAbsolutePath(), state.getString("filePath"));
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // a shorter file downloaded to the same path replaces the whole old one
        assertEquals(200, app.call("downloadFile",
                json("url", "http://127.0.0.1:" + port + "/memo.txt", "filePath", "mini/notes.txt")).getInt("code"));
        // Only memo remains, so the file was truncated rather than overwritten in place.
        assertEquals("memo", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // a path out of the downloads folder
        assertError(403, "Invalid filePath", app.call("downloadFile",
                json("url", "http://127.0.0.1:" + port + "/file.txt", "filePath", "../outside.txt")));
    }

    @Test
    public void uploadFileSendsItsFormFields() throws Exception {
        int port = startLocalServer();
        File notes = new File(app.activity.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        // The Content-Type header is given without a boundary, yet the server must still find both
        // the room field and the file part.
        JSONObject answer = app.call("uploadFile", json("url", "http://127.0.0.1:" + port + "/form",
                "filePath", notes.getAbsolutePath(), "name", "file",
                "headers", new JSONObject().put("Content-Type", "multipart/form-data"),
                "data", new JSONObject().put("room", "101")));
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        // The data array holds one entry per upload, and each entry's data is the server's parsed
        // JSON reply.
        JSONObject reply = answer.getJSONArray("data").getJSONObject(0).getJSONObject("data");
        assertTrue(reply.toString(), reply.getBoolean("file"));
        assertTrue(reply.toString(), reply.getBoolean("room"));
    }

    @Test
    public void uploadimgRefusedByTheServerAnswersThePage() throws Exception {
        // a saved token the server no longer takes
        com.belrebex.minisinglesdk.utils.PrefsManager.getInstance().putFloatString("access_token", "expired");
        com.belrebex.minisinglesdk.utils.PrefsManager.getInstance().putFloatLong("access_token_time", System.currentTimeMillis());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4 by 4 all-black PNG, sent as Base64 without line breaks.
        ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        JSONObject answer = app.call("uploadimg", json("base64", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        assertEquals(answer.toString(), 500, answer.getInt("code"));
    }

    @Test
    public void imagesFromThePicker() throws Exception {
        String pick = app.send("selectpic", json("max", 2));
        Intent started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(MiniMultiPictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        // The page's max reaches the grid as the max_count extra.
        assertEquals(2, started.getIntExtra("max_count", 0));

        File photo = new File(app.activity.getCacheDir(), "room.jpg");
        // Five bytes, so the answer's size is "5".
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(app.activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{photo.getAbsolutePath()}));
        JSONArray images = app.answer(pick).getJSONArray("data");
        assertEquals(1, images.length());
        assertEquals("room.jpg", images.getJSONObject(0).getString("name"));
        assertEquals("5", images.getJSONObject(0).getString("size"));
        assertEquals(photo.getAbsolutePath(), images.getJSONObject(0).getString("path"));

        // Data that is not JSON answers 500 with the parser's message, which quotes the input.
        assertError(500, "oops", app.call("selectpic", "oops"));
    }

    @Test
    public void qrCodes() throws Exception {
        String content = "https://belrebex.example/miniapp/1001";
        String png = app.call("getQrCode", json("content", content)).getString("data");
        assertTrue(png.startsWith("data:image/png;base64,"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                Base64.decode(png.substring("data:image/png;base64,".length()), Base64.DEFAULT)));
        // The generated code is 600 pixels wide.
        assertEquals(600, image.getWidth());
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // PURE_BARCODE lets the reader skip locating the code, since the image holds nothing but a
        // clean QR code.
        assertEquals(content, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        // With the camera permission granted, camerascan starts QrcodeActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String scan = app.send("camerascan", null);
        Intent started = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(QrcodeActivity.class.getName(), started.getComponent().getClassName());
        // The scanner's data extra is passed to the page as the answer's data.
        shadowOf(app.activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", "ROOM-101"));
        assertEquals("ROOM-101", app.answer(scan).getString("data"));

        // Without content, the JSON lookup fails and its message is answered with 500.
        assertError(500, "No value for content", app.call("getQrCode", "{}"));
    }

    @Test
    public void wifi() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network makes iswifi answer 1; a mobile network makes it answer 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, app.call("iswifi", null).getInt("data"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, app.call("iswifi", null).getInt("data"));

        // Location permissions are granted before currentwifi reads the connection info.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("Office-5G");
        shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(connection).setRssi(-48);
        shadowOf(wifi).setConnectionInfo(connection);
        JSONObject current = app.call("currentwifi", null).getJSONObject("data");
        assertEquals("Office-5G", current.getString("ssid"));
        assertEquals("aa:bb:cc:dd:ee:ff", current.getString("mac"));
        // The shadow's RSSI is passed through unchanged as signalStrength.
        assertEquals(-48, current.getInt("signalStrength"));

        // Data that is not JSON answers 500 with the parser's message.
        assertError(500, "oops", app.call("connectwifi", "oops"));
    }

    @Test
    public void audioRecording() throws Exception {
        // without the microphone permission: -1 at once
        assertError(-1, "没有录音权限", app.call("startRecord", json("duration", 60000)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // One back camera and its low-quality camcorder profile are registered in Robolectric's
        // shadows before recording starts.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_LOW, 60, 2, 8000, 30, 640, 480, 1, 12200, 8000, 1));
        // started: answered only when stopped
        app.send("startRecord", json("duration", 60000, "format", "mp3", "sampleRate", 8000));
        // stopRecord answers with the recorded file's path and its duration.
        JSONObject stopped = app.call("stopRecord", null);
        assertEquals(200, stopped.getInt("code"));
        String path = stopped.getJSONObject("data").getString("filePath");
        // The path only needs to contain a separator, since its folder is not fixed by the test.
        assertTrue(path, path.contains(File.separator));
        assertTrue(stopped.getJSONObject("data").getLong("duration") >= 0);
    }

    @Test
    public void logging() throws Exception {
        app.send("log", json("type", "e", "content", "from the page"));
        // Page log lines go to the mini_app log tag; the wait covers a log written after queued
        // tasks run.
        app.await("the page's log line", () -> ShadowLog.getLogsForTag("mini_app").stream()
                .anyMatch(l -> "from the page".equals(l.msg)));

        // A load-time dot built from the page URL and the value 120 is sent to the mini app
        // server.
        app.send("dotlog", json("key", "LT", "value", new JSONArray().put("https://h/1001/pages/index.html?").put(120)));
        // The desc is compared as a whole, exactly as the server recorded it.
        app.await("the load-time dot at the stand-in", () -> MiniBridgeHarness.server.extDots().stream()
                .anyMatch(d -> "XCX#LT#1001#%2Findex.html#120".equals(d.desc)));
        // Every bridge call is also reported as a JSAPI dot, whose type is the app id.
        app.await("the API-call dot at the stand-in", () -> MiniBridgeHarness.server.extDots().stream()
                .anyMatch(d -> "XCX#JSAPI#1#1001#dotlog".equals(d.desc) && d.type == MiniBridgeHarness.APP_ID));

        // Both log calls answer 500 with the parser's message when the data is not JSON.
        assertError(500, "oops", app.call("dotlog", "oops"));
        assertError(500, "oops", app.call("log", "oops"));
    }

    @Test
    public void registeredPopups() throws Exception {
        List<Object[]> shown = new ArrayList<>();
        // Registered under a lower-case key, while the call below uses bookRoom, so the lookup is
        // shown to ignore case.
        MiniMethodRegistry.getInstance().modules.put("bookroom",
                (activity, data, params) -> shown.add(new Object[]{activity, data}));
        try {
            // The module runs synchronously within the send, so the count is checked at once.
            app.send("bookRoom", "{\"floor\":3}");
            assertEquals(1, shown.size());
            assertSame(app.activity, shown.get(0)[0]);
            assertEquals("{\"floor\":3}", shown.get(0)[1]);

            // an action neither the controller nor the registry knows: no popup, no answer
            String unknown = app.send("noSuchAction", "{}");
            // Runs pending main-looper tasks so that any late answer or popup would show up before
            // the checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, shown.size());
            // No javascript: answer naming this callback was loaded.
            assertFalse(String.valueOf(shadowOf(app.webView()).getLastLoadedUrl()).contains("'" + unknown + "'"));
        } finally {
            // Removed in finally so the module cannot leak into other tests that share the
            // registry singleton.
            MiniMethodRegistry.getInstance().modules.remove("bookroom");
        }
    }
}
