package com.belrebex.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;
import com.belrebex.router.model.EventLogout;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.PictureSelectTest.MediaRows;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;
import com.belrebex.qoffice.biz.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's mini-app screen opened by its startActivity helper on a mini app of the stand-in, and
 * the app's JS API families (MiniController) called as the page calls them: native://method through
 * the web view client (handlerUrl), answered by the javascript: URL the bridge loads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MiniControllerFamiliesTest {
    /**
     * Base timeout in milliseconds; await scales it by AppHost.LOADED_MACHINE_FACTOR, so with a
     * factor of 1 a plain await gives up after 15000 ms.
     */
    private static final long WAIT = 15000;

    /**
     * Set by open() and read by page(), webView() and every bridge helper; until open() has run
     * they have no screen to work on.
     */
    private MiniAppActivity screen;
    /**
     * Source of callback ids; JUnit makes a new instance for each test method, so each test's
     * first call uses cb1.
     */
    private int nextCallback;

    /**
     * Static caches outlive a test in the same JVM, so everything the SDK keeps statically is
     * emptied before the servers are started and a session is seeded.
     */
    @Before
    public void login() throws Exception {
        // A new process: the SDK's static caches of the previous test's run are gone.
        java.lang.reflect.Field prefs = PrefsManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write pass access checks; nulling the static instance
        // field drops the prefs object an earlier test left behind.
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Clears the cache manager's static maps, queues and page stacks so no callback, function
        // or page from an earlier test can answer in this one.
        WebViewCacheManager.popFunctions.clear();
        WebViewCacheManager.callbacks.clear();
        WebViewCacheManager.fragmentStacks.clear();
        WebViewCacheManager.urlMap.clear();
        WebViewCacheManager.idQueue.clear();
        WebViewCacheManager.fragmentStack.clear();
        // The session is seeded with user 10001 and its mobile number; userOrgAndSessionInfo
        // expects getBaseInfo to report exactly these values.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
    }

    /** Opens app 1001 (会议) through the app's helper, as the function list does. */
    private MiniAppActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start (splash: SDKs set up, the main screen) opens it, as a user would.
        AppHost.launch(AppHost.launcherIntent());
        Activity caller = AppHost.awaitScreen(MainActivity.class, WAIT);
        // The value object carries the same app id as the helper's argument, plus the secret the
        // package lookup is made with.
        SmallAppVo vo = new SmallAppVo();
        vo.setAppId(1001);
        vo.setSecret("meeting-secret");
        MiniAppActivity.startActivity(caller, 1001, "会议", "", vo);
        // The host starts what the helper asked for (once: a second screen would race the first
        // for the package download).
        Activity front = AppHost.follow();
        assertTrue("the helper starts the mini-app screen", front instanceof MiniAppActivity);
        screen = (MiniAppActivity) front;
        // The wait needs the top fragment, its view and a first loaded URL; it allows 2 × 15000 =
        // 30000 ms before scaling, and on timeout the error is rethrown with the screen's
        // finishing flag, page stack and latest toast for diagnosis.
        try {
            // The first open of a run also loads and unpacks the package: a longer wait.
            await("the home page", 2 * WAIT, () -> page() != null && page().getView() != null
                    && shadowOf(webView()).getLastLoadedUrl() != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": finishing=" + screen.isFinishing() + " stack="
                    + screen.getCurrentStack() + " toast=" + ShadowToast.getTextOfLatestToast(), e);
        }
        return screen;
    }

    /**
     * Returns null for a missing or empty page stack, otherwise the top page without removing it
     * (peek), so callers see the page the user would see.
     */
    private BaseMiniWebviewFragment page() {
        return screen.getCurrentStack() == null || screen.getCurrentStack().isEmpty()
                ? null : screen.getCurrentStack().peek();
    }

    /**
     * Unwraps the page's proxy web view; it needs page() to be non-null, so it is only called
     * after open()'s wait has seen a page.
     */
    private WebView webView() {
        return (WebView) page().getProxyWebview().getView();
    }

    /**
     * The shorthand wait with the default WAIT budget.
     */
    private static void await(String what, BooleanSupplier done) {
        await(what, WAIT, done);
    }

    /**
     * Drives the paused main looper by hand until done returns true or the deadline passes; fail
     * throws an AssertionError, which open() catches to add context.
     */
    private static void await(String what, long millis, BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is in real wall-clock time, while queued tasks run on Robolectric's own
        // uptime clock.
        long end = System.currentTimeMillis() + millis * com.belrebex.qoffice.AppHost.LOADED_MACHINE_FACTOR;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // A zero Duration means no task is queued; otherwise a task runs only once its
            // scheduled time has been reached on SystemClock.uptimeMillis.
            Duration next = looper.getNextScheduledTaskTime();
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as a test failure, not a silent retry.
                    throw new AssertionError(e);
                }
                looper.idleFor(Duration.ofMillis(5));
            }
        }
    }

    private String send(String method, String json) {
        String callback = "cb" + (++nextCallback);
        String url = "native://" + method + "?callback=" + callback
                + (json == null ? "" : "&data=" + Uri.encode(json));
        // Calls the client's shouldOverrideUrlLoading directly, as the web view would for that
        // navigation, and ignores its return value; the answer arrives later, so only the callback
        // id is returned.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
        return callback;
    }

    /** The raw value the page's JSBridge.onSuccess gets for the call. */
    private String call(String method, String json) {
        String callback = send(method, json);
        String prefix = "javascript:window.JSBridge.onSuccess('" + callback + "',";
        String[] got = new String[1];
        // Only the most recently loaded URL is checked, so the answer must still be the last load
        // at the moment a poll runs; the one-element array lets the lambda hand the match out.
        await("the answer to " + method, () -> {
            String last = shadowOf(webView()).getLastLoadedUrl();
            if (last != null && last.startsWith(prefix)) {
                got[0] = last;
            }
            return got[0] != null;
        });
        // Strips the prefix and the final character, e.g.
        // javascript:window.JSBridge.onSuccess('cb1', {"code":200}) yields {"code":200}; trim
        // removes the space after the comma.
        return got[0].substring(prefix.length(), got[0].length() - 1).trim();
    }

    /**
     * Same wait as call, but for a callback from an earlier send, used when the answer only comes
     * after further steps such as an activity result or a location fix.
     */
    private JSONObject answer(String callback) throws Exception {
        String prefix = "javascript:window.JSBridge.onSuccess('" + callback + "',";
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

    /**
     * For bridge methods whose answer is a JSON object; a non-JSON answer throws a JSONException.
     */
    private JSONObject callObject(String method, String json) throws Exception {
        return new JSONObject(call(method, json));
    }

    /**
     * Depth-first search of the view tree for a Button whose text matches; contentEquals compares
     * the characters whatever CharSequence type the button holds, and the first match in child
     * order wins, null if none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Grants the permissions on the application's shadow, so the bridge's permission checks pass
     * without a dialog; tests do this before open().
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Waits for the activity the page's call starts (running it as the host does) and returns it. */
    private static Activity started(Class<? extends Activity> type) {
        return AppHost.awaitScreen(type, WAIT);
    }

    @Test
    public void pendingTaskCountAndTheApprovalsWaitingForTheUser() throws Exception {
        // The current org is set before open(), so the page's calls work on org 8001.
        AccountManager.getInstance().setCurrentOrgId(8001);
        open();
        // the user's open to-dos of org 8001 in the stand-in
        assertEquals(3, callObject("getpendingtasknum", "{}").getInt("data"));
        // openpending is fired without waiting for an answer; the effect checked is the backlog
        // screen it starts and the rows it shows.
        send("openpending", "{}");
        Activity backlog = started(com.belrebex.qoffice.biz.backlog.BacklogListActivity.class);
        AppHost.waitFor(() -> AppHost.texts(backlog).contains("差旅报销单"), WAIT);
        assertTrue(AppHost.texts(backlog).contains("季度预算审批"));
        // only approvals: the document to confirm is not one
        assertFalse(AppHost.texts(backlog).contains("年终总结会议纪要确认"));
    }

    @Test
    public void aStartedTrailSendsItsPointsToTheServer() throws Exception {
        // Location permissions are granted before the trail is started.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        // starttrail answers "success", and the call must have asked for the trail service, whose
        // intent is taken from the application's started-service queue.
        assertEquals("success", callObject("starttrail", "{\"duration\":1}").getString("data"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.belrebex.qoffice.biz.trail.TrailService.class.getName(), started.getComponent().getClassName());
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // Location and the GPS provider are switched on before the service is created, so it can
        // register for updates when it starts.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The service is built from the captured intent, then onCreate and onStartCommand(flags 0,
        // startId 1) run, as the system would run them.
        Robolectric.buildService(com.belrebex.qoffice.biz.trail.TrailService.class, started).create().startCommand(0, 1);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to every listener registered with the shadow location
        // manager.
        shadowOf(lm).simulateLocation(here);
        com.belrebex.stub.aace.WorkbenchService workbench =
                (com.belrebex.stub.aace.WorkbenchService) AppHost.aaceServer().service("Workbench");
        // (each enabled provider may relay the fix)
        AppHost.waitFor(() -> !workbench.trail(10001).isEmpty(), WAIT);
        // The stored latitude is the degree value scaled by a million: 39.9042 × 1,000,000 =
        // 39904200.
        assertEquals(39904200L, workbench.trail(10001).get(0)[0]);
    }

    @Test
    public void aFileIsPutIntoTheCloudDisk() throws Exception {
        AccountManager.getInstance().setCurrentOrgId(8001);
        open();
        // A small UTF-8 file in the cache dir is the upload source; chooseUploadPath false means
        // no folder picker is involved.
        java.io.File local = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        java.nio.file.Files.write(local.toPath(), "周会纪要".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String answer = call("uploadFileToCloudDriver", "{\"chooseUploadPath\":false,\"filePath\":\""
                + local.getAbsolutePath() + "\",\"fileName\":\"周会纪要.txt\"}");
        // The answer is checked only as raw text for a state field, true and the file name.
        assertTrue(answer, answer.contains("state") && answer.contains("true") && answer.contains("周会纪要.txt"));
        com.belrebex.stub.aace.CloudDiskService disk =
                (com.belrebex.stub.aace.CloudDiskService) AppHost.aaceServer().service("CloudDisk");
        // Exactly one file must be recorded for user 10001 on the cloud-disk service.
        assertEquals(1, disk.addedFiles(10001).size());
        // Each recorded entry is space-separated and its second token is the download URL;
        // fetching it must return the written text byte for byte.
        String url = disk.addedFiles(10001).get(0).split(" ")[1];
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("周会纪要", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    @Test
    public void anAnnotatedPictureIsUploadedAndItsAddressReachesThePage() throws Exception {
        open();
        // upload true asks the annotate screen to upload the saved picture and answer with its
        // address.
        String cb = send("annotate", "{\"url\":\"http://127.0.0.1:21006/disk/files/design-v2.png\",\"upload\":true}");
        Activity screen = started(com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity.class);
        // The annotation view field is read by reflection; it is non-null once the screen has set
        // up the picture, and only then is Save clicked.
        await("the picture laid out", () -> org.robolectric.util.ReflectionHelpers.getField(screen, "annotationView") != null);
        screen.findViewById(com.belrebex.minisinglesdk.R.id.txt_save).performClick();
        // The screen finishes after saving; follow() then runs what the host does next before the
        // callback's answer is awaited.
        AppHost.waitFor(screen::isFinishing, WAIT);
        AppHost.follow();
        String url = answer(cb).getString("data");
        // The answered address must point to the local test server, and fetching it must return a
        // non-empty body.
        assertTrue(url, url.startsWith("http://127.0.0.1:21006/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void opensAMiniAppOfTheStandIn() {
        MiniAppActivity shown = open();
        // The helper may start either screen subclass; both count as the mini-app screen.
        assertTrue(shown instanceof MiniAppActivity.NormalActivity || shown instanceof MiniAppActivity.HWActivity);
        // The page text must contain the meeting app's room-booking label, which shows the package
        // was loaded and rendered.
        assertTrue(AppHost.texts(shown).toString(), AppHost.texts(shown).contains("会议室预订"));
        assertEquals(1001, shown.getAppId());
        // The SDK must keep the info of the package it loaded for app 1001.
        assertNotNull("the package the SDK loaded is kept", MiniAppCache.getCurrentAppInfo(1001));

        // Logging out closes the screen after the page got "onLogout".
        EventBus.getDefault().post(new EventLogout());
        AppHost.idle();
        assertTrue(shown.isFinishing());
    }

    /** The page's showworkunionbar: the bar under it shows the union's member count (WorkUnion service). */
    @Test
    public void theWorkUnionBarShowsTheUnionsCount() {
        open();
        // The page is cast to MiniWebviewFragment to reach its union bar view.
        MiniWebviewFragment page = (MiniWebviewFragment) page();
        send("showworkunionbar", "{\"orgId\":8001,\"businessType\":1,\"businessId\":\"1\"}");
        // The call is fired and the test waits until the bar becomes visible.
        await("the work-union bar", () -> page.mUnionView.getVisibility() == android.view.View.VISIBLE);
        // The bar's first child reads the label followed by the member count, 3 here.
        assertEquals("关联工作 3", ((android.widget.TextView) page.mUnionView.getChildAt(0)).getText().toString());
    }

    @Test
    public void anUnpublishedAppIsNotOpened() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.launch(AppHost.launcherIntent());
        Activity caller = AppHost.awaitScreen(MainActivity.class, WAIT);
        SmallAppVo vo = new SmallAppVo();
        // App 1003 is one whose detail marks it unpublished.
        vo.setAppId(1003);
        vo.setSecret("trip-secret");
        MiniAppActivity.startActivity(caller, 1003, "差旅", "", vo);
        AppHost.follow();
        // The user is told the app is not yet published, and the mini-app screen must then stop
        // being the front activity.
        await("the detail answer", () -> "该小程序还未上架，请确认后重试".equals(ShadowToast.getTextOfLatestToast()));
        await("the mini-app screen closed", () -> !(AppHost.front() instanceof MiniAppActivity));
    }

    @Test
    public void userOrgAndSessionInfo() throws Exception {
        // The same org is put into both AccountManager and ContactsCache before open(), since the
        // session calls below read org data through the bridge.
        OrganizationVo org = new OrganizationVo();
        org.id = 8001;
        org.name = "示范单位";
        AccountManager.getInstance().setOrganizations(Collections.singletonList(org));
        AccountManager.getInstance().setCurrentOrgId(8001);
        ContactsCache.getInstance().setOrganizations(Collections.singletonList(org));
        open();

        JSONObject base = callObject("getBaseInfo", "{}");
        assertEquals(base.toString(), 200, base.getInt("code"));
        JSONObject info = base.getJSONObject("data");
        assertEquals("10001", info.getString("userId"));
        assertEquals("13800000001", info.getString("mobile"));
        assertEquals("8001", info.getString("orgId"));

        assertEquals("10001", callObject("getLoginUserInfo", "{}").getJSONObject("data").getString("uid"));
        assertTrue(callObject("islogin", "{}").getJSONObject("data").getBoolean("isLogin"));
        // getCurrentOrgInfo gives the org name as plain text.
        assertEquals("示范单位", callObject("getCurrentOrgInfo", "{}").getJSONObject("data").getString("orgName"));

        JSONArray orgs = callObject("getorglist", "{}").getJSONArray("data");
        assertEquals(1, orgs.length());
        assertEquals("8001", orgs.getJSONObject(0).getString("orgId"));
        // getorglist gives the name URL-encoded as UTF-8, so the expected value is built with
        // URLEncoder, not the plain name.
        assertEquals(URLEncoder.encode("示范单位", "UTF-8"), orgs.getJSONObject(0).getString("orgName"));
    }

    @Test
    public void opensTheAppsOwnScreens() throws Exception {
        open();
        // A page of the same app opens on top of the current one.
        int pages = screen.getCurrentStack().size();
        send("openurl", "{\"url\":\"pages/detail.html\"}");
        AppHost.idle();
        assertEquals(pages + 1, screen.getCurrentStack().size());
        // Going back without a delta goes back one page.
        send("navigateBack", "{}");
        AppHost.idle();
        assertEquals(pages, screen.getCurrentStack().size());
        send("opensetting", "{}");
        assertNotNull(started(SettingActivity.class));
        // The settings screen is closed before the next call, so the next awaited screen is the
        // person detail one.
        AppHost.front().finish();
        send("persondetail", "{\"uid\":\"10002\",\"name\":\"李雷\"}");
        assertNotNull(started(PersonDetailActivity.class));
    }

    @Test
    public void recordsAudio() throws Exception {
        // The microphone permission is granted before recording starts.
        grant(Manifest.permission.RECORD_AUDIO);
        open();
        // startRecord is not awaited; the idle and a 20 ms real sleep give the recorder time to
        // run before stopRecord.
        send("startRecord", "{\"format\":\"amr\"}");
        AppHost.idle();
        Thread.sleep(20);
        JSONObject stopped = callObject("stopRecord", "{}");
        assertEquals(stopped.toString(), 200, stopped.getInt("code"));
        String path = stopped.getJSONObject("data").getString("filePath");
        // The answered file path must lie under local_record, and the duration must be zero or
        // more.
        assertTrue(path, path.contains("local_record"));
        assertTrue(stopped.toString(), stopped.getJSONObject("data").getLong("duration") >= 0);
    }

    @Test
    public void listsWifiNetworks() throws Exception {
        // Scan results are put on the Wi-Fi shadow before open(), inside a mutable ArrayList, so
        // the bridge's scan query sees one network.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult result = new ScanResult();
        result.SSID = "office-5G";
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>(Collections.singletonList(result)));
        open();
        JSONObject answer = callObject("availablewifilist", "{}");
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        assertEquals(answer.toString(), 1, answer.getJSONArray("data").length());
        // The single list entry must carry the SSID that was set.
        assertTrue(answer.toString(), answer.getJSONArray("data").getJSONObject(0).toString().contains("office-5G"));
    }

    @Test
    public void findsABluetoothLeDevice() throws Exception {
        // Location and the Bluetooth scan and connect permissions are granted, and the adapter is
        // enabled before the page opens it.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        adapter.enable();
        open();
        JSONObject opened = callObject("openbluetoothadapter", "{}");
        assertEquals(opened.toString(), 200, opened.getInt("code"));
        // Both the adapter open and the discovery start must answer code 200.
        assertEquals(opened.toString(), 200, callObject("startbluetoothdevicesdiscovery", "{}").getInt("code"));

        // The device the scanner hears (Robolectric's scanner stands in for the radio).
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        // Takes the first scan callback registered with the shadow LE scanner, the one discovery
        // set up, and feeds it a result with RSSI -60 and no scan record.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new android.bluetooth.le.ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
        // the page hears of it with the device in the event
        await("onDeviceFound", () -> String.valueOf(shadowOf(webView()).getLastLoadedUrl()).contains("onDeviceFound"));
        // The event URL the page gets must carry the device's address.
        assertTrue(shadowOf(webView()).getLastLoadedUrl(), shadowOf(webView()).getLastLoadedUrl().contains("AA:BB:CC:DD:EE:01"));

        // The device heard by the scan must also appear in getbluetoothdevices.
        JSONObject devices = callObject("getbluetoothdevices", "{}");
        assertEquals(devices.toString(), 200, devices.getInt("code"));
        assertTrue(devices.toString(), devices.toString().contains("AA:BB:CC:DD:EE:01"));

        // closing the connection tells the page which device it was
        send("closebleconnection", "{\"deviceAddress\":\"AA:BB:CC:DD:EE:01\"}");
        // The event name is matched exactly as the bridge spells it.
        await("onBLEConnectionsSateChange", () -> String.valueOf(shadowOf(webView()).getLastLoadedUrl())
                .contains("onBLEConnectionsSateChange"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl(), shadowOf(webView()).getLastLoadedUrl().contains("AA:BB:CC:DD:EE:01"));
    }

    @Test
    public void locatesByGps() throws Exception {
        // A last known GPS fix is set before open(), and the provider is enabled.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open();
        // The location call is sent first, and then a fix is simulated so a listener the call
        // registered receives it.
        String cb = send("getgpslocation", "{\"gpsTime\":1}");
        shadowOf(lm).simulateLocation(here);
        JSONObject answer = answer(cb);
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        // The answered latitude must equal the fix's 39.9 within 1e-6.
        assertEquals(39.9, answer.getJSONObject("data").getDouble("lat"), 1e-6);
    }

    @Test
    public void aCreatedCalendarEntryIsFoundByQueryschedule() throws Exception {
        open();
        // The start time is parsed with an explicit pattern and locale, and the entry lasts
        // 3600000 ms, one hour.
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2026-12-20 09:00").getTime();
        String cb = send("createcalendar", "{\"content\":\"周会\",\"beginTime\":" + begin
                + ",\"endTime\":" + (begin + 3600_000L) + "}");
        Activity create = started(CreateOrEditCalendarActivity.class);
        // The Save button is found by its label in the creation screen's view tree and clicked.
        button(create.getWindow().getDecorView(), "保存").performClick();
        // the entry is saved on the server first
        AppHost.waitFor(create::isFinishing, WAIT);
        AppHost.follow();
        JSONObject created = answer(cb);
        assertEquals(created.toString(), 200, created.getInt("code"));
        assertEquals("周会", created.getJSONObject("data").getString("title"));

        // A date window around the entry with title filter and type 10 must find exactly this
        // entry.
        JSONArray found = callObject("queryschedule",
                "{\"begintime\":\"2026-12-19\",\"endtime\":\"2026-12-21\",\"title\":\"周\",\"type\":10}").getJSONArray("data");
        assertEquals(found.toString(), 1, found.length());
        assertEquals("周会", found.getJSONObject(0).getString("title"));
        // A window after the entry must find nothing.
        JSONArray none = callObject("queryschedule",
                "{\"begintime\":\"2026-12-22\",\"endtime\":\"2026-12-23\"}").getJSONArray("data");
        assertEquals(0, none.length());
    }

    @Test
    public void aPictureThePageUploadsIsServedAtTheAddressItGets() throws Exception {
        open();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "page-photo.png");
        // The test bytes are written to a file and sent through uploadvideo; the answer's videoUrl
        // must be a loopback address.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7};
        java.nio.file.Files.write(picture.toPath(), bytes);
        String answer = call("uploadvideo", new JSONObject().put("path", picture.getPath()).toString());
        // optString yields an empty string if videoUrl is missing, which then fails the prefix
        // check with the raw answer as message.
        String url = new JSONObject(answer).getJSONObject("data").optString("videoUrl");
        assertTrue(answer, url.startsWith("http://127.0.0.1:"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // The served file must match the uploaded bytes exactly.
            org.junit.Assert.assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void loggingAndABadArgument() throws Exception {
        open();
        // The bridge quotes the error text as it is: read the code from the raw answer.
        assertTrue(call("log", "not json").startsWith("{\"code\":500,"));
        String badUser = call("getUserInfo", "{\"uid\":\"x\",\"orgId\":\"8001\"}");
        // A non-numeric uid gets code 500 whose text carries the NumberFormatException message, so
        // the uid is parsed as a number.
        assertTrue(badUser, badUser.startsWith("{\"code\":500,") && badUser.contains("For input string"));
        // The page may not open web or file addresses in the app.
        String refused = call("openurl", "{\"url\":\"http://127.0.0.1/x.html\"}");
        // An absolute http address given to openurl is refused with code 403.
        assertTrue(refused, refused.startsWith("{\"code\":403"));
    }

    @Test
    public void proxiesARequestRelativeToTheServer() throws Exception {
        open();
        // A relative URL goes to the app's server; this path is the app detail, whose body holds
        // the meeting app's label.
        JSONObject answer = callObject("request", "{\"url\":\"/miniapp/app/detail?appId=1001&appSecret=meeting-secret\","
                + "\"isRelative\":true,\"method\":\"GET\"}");
        // The bridge hands the response over as the JSON text of {status, body, headers ...}.
        JSONObject response = new JSONObject(answer.getString("data"));
        assertEquals(answer.toString(), 200, response.getInt("status"));
        assertTrue(answer.toString(), response.getString("body").contains("会议室预订"));
        assertTrue(answer.toString(), response.getBoolean("ok"));
        // A path the server does not know: its 404 is handed over as not ok.
        JSONObject missing = new JSONObject(callObject("request",
                "{\"url\":\"/miniapp/no-such-path\",\"isRelative\":true,\"method\":\"GET\"}").getString("data"));
        // The unknown path's 404 comes back as a response, not as a bridge error, with ok false.
        assertEquals(missing.toString(), 404, missing.getInt("status"));
        assertFalse(missing.toString(), missing.getBoolean("ok"));

        // with credentials the access token goes to the app's own server (127.0.0.1 here) and to no other host
        PrefsManager.getInstance().putString("access_token", "app-token");
        // An echo server on the loopback address with port 0 gets a free port; its handler returns
        // the accessToken header it received, or null when absent.
        com.sun.net.httpserver.HttpServer echo = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/token", ex -> {
            byte[] out = String.valueOf(ex.getRequestHeaders().getFirst("accessToken")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        echo.start();
        try {
            int port = echo.getAddress().getPort();
            assertEquals("app-token", tokenSent("http://127.0.0.1:" + port + "/token"));
            assertEquals("null", tokenSent("http://localhost:" + port + "/token"));
        } finally {
            // The echo server is stopped in finally, with no delay, so its port is freed even if
            // an assertion fails.
            echo.stop(0);
        }
    }

    /** The accessToken header a withCredentials request to url arrived with ("null" for none). */
    private String tokenSent(String url) throws Exception {
        JSONObject answer = callObject("request", "{\"url\":\"" + url + "\",\"withCredentials\":true}");
        return new JSONObject(answer.getString("data")).getString("body");
    }

    @Test
    public void officeActionsStartTheirScreens() throws Exception {
        open();
        send("makePhoneCall", "{\"dialNumber\":\"13800000002\"}");
        // The phone call must first show a confirm dialog; its positive button is clicked and the
        // looper idled before the dialer intent is read.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the number is confirmed first", confirm);
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a dialer is asked for", call);
        // The dial intent is taken from the screen's started activities and must carry the number
        // as a tel: URI.
        assertEquals("tel:13800000002", call.getDataString());

        // selectmembers with a count and an org id starts the person picker.
        send("selectmembers", "{\"count\":3,\"orgid\":8001}");
        assertNotNull(started(SelectPersonActivity.class));
    }

    @Test
    public void picturesQrCodesAndChat() throws Exception {
        // Camera and media read permissions are granted before the pickers are asked for.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        open();
        // The picker hands its picks back as the SDK picker does (bitmapUrls).
        String pick = send("selectpic", "{\"max\":2}");
        AppHost.idle();
        // The picker is started for a result; receiveResult delivers the given result to the
        // screen for that request, with the picked paths in the bitmapUrls extra.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(picker.getComponent().getClassName(), picker.getComponent().getClassName().endsWith("MultiPictureSelectorActivity"));
        java.io.File photo = new java.io.File(screen.getCacheDir(), "room.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{photo.getAbsolutePath()}));
        JSONObject picked = answer(pick);
        assertEquals(picked.toString(), 200, picked.getInt("code"));
        // The answer to the pick callback must mention the picked file.
        assertTrue(picked.toString(), picked.toString().contains("room.jpg"));

        // The app's scanner, started for a result, hands the scanned text back ("data").
        String scan = send("camerascan", "{}");
        AppHost.idle();
        // The scanner is the app's QR activity, and its result carries the scanned text in the
        // data extra, which the bridge returns as-is.
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.belrebex.qoffice.biz.qrcode.QrcodeActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("data", "ROOM-101"));
        assertEquals("ROOM-101", answer(scan).getString("data"));

        // A message to a known chat opens that chat.
        send("sendmsg", "{\"type\":1,\"message\":\"会议改到三点\",\"cid\":\"10002\",\"cidType\":1,\"name\":\"李雷\"}");
        AppHost.idle();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(com.belrebex.qoffice.biz.im.ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void videosOfTheMediaStoreArePicked() throws Exception {
        // A row without a path and a file the player can't open (no duration in the store) come
        // before a video that can be read: the picker still lists the files.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Three rows are inserted: one with a null path, broken.mp4 with duration 0, and clip.mp4
        // with duration 5000.
        String[] names = {null, "broken.mp4", "clip.mp4"};
        for (String name : names) {
            ContentValues row = new ContentValues();
            if (name == null) {
                row.putNull(MediaStore.Video.Media.DATA);
            } else {
                java.io.File file = new java.io.File(app.getCacheDir(), name);
                java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
                row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            }
            row.put(MediaStore.Video.Media.DURATION, "clip.mp4".equals(name) ? 5000L : 0L);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        try {
            open();
            send("selectvideo", "{\"max\":2}");
            AppHost.idle();
            Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The picker is built from the captured request intent and taken through setup, not
            // started by the screen.
            MultiVideoSelectorActivity picker = Robolectric.buildActivity(MultiVideoSelectorActivity.class, request).setup().get();
            // The list is the first child of the content view.
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            // The null-path row is left out, so the list ends up with 2 entries, with clip.mp4 at
            // index 1.
            await("the media store's videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertEquals("clip.mp4", list.getAdapter().getItem(1));
            list.setItemChecked(1, true);
            // Menu item id 1 confirms the selection; the picker must finish with RESULT_OK and one
            // path in VideoUrls.
            picker.onOptionsItemSelected(new RoboMenuItem(1));
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            String[] picked = shadowOf(picker).getResultIntent().getStringArrayExtra("VideoUrls");
            assertEquals(1, picked.length);
            assertTrue(picked[0], picked[0].endsWith("clip.mp4"));
        } finally {
            // The static rows are cleared in finally, so later tests start with an empty store.
            MediaRows.rows.clear();
        }
    }

    @Test
    public void screenshotAndCloudDiskFile() throws Exception {
        open();
        // The page's picture of the screen comes back as base64.
        JSONObject shot = callObject("screenshot", "{\"isCrop\":false}");
        assertEquals(shot.toString(), 200, shot.getInt("code"));
        assertTrue(shot.getString("data").length() > 100);

        // A cloud-disk file is picked on the disk's picker; backing out answers nothing.
        send("chooseCloudDriverFile", "{}");
        Activity disk = started(com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity.class);
        assertTrue(AppHost.texts(disk).contains("选择云盘文件"));
    }
}
