package com.belrebex.qoffice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.miniapp.MiniAppStubServer;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part of running the app under Robolectric, as Android would and no more: names
 * a process after the package for YbApplication's main-process check, points the saved
 * environment at the stand-in servers on this machine (and starts them), launches activities and
 * follows the ones they start, and reads back what the screen shows (texts, a screenshot).
 */
public final class AppHost {

    private static AaceStubServer aace;
    private static MiniAppStubServer miniApp;
    private static Process namedProcess;

    private AppHost() {
    }

    /**
     * Before the application's onCreate: the process Android would have started for the package
     * (its /proc/<pid>/cmdline is the package name) becomes this app's pid, and the saved
     * environment is "local" (127.0.0.1).
     */
    public static synchronized void prepareProcess(Application app) {
        try {
            if (namedProcess == null || !namedProcess.isAlive()) {
                namedProcess = new ProcessBuilder("bash", "-c", "exec -a " + app.getPackageName() + " cat")
                        .redirectErrorStream(true).start();
                Runtime.getRuntime().addShutdownHook(new Thread(namedProcess::destroy));
            }
            ShadowProcess.setPid((int) namedProcess.pid());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the app's named process", e);
        }
        AppContext.init(app);
        CacheManager2.getGlobal().putString("sharepref_env_name", "local");
        screens.clear();
        newEventBus();
        newSession();
        // A new process opens its own server connection (the stand-in's session starts anew).
        com.belrebex.base.net.aace.ConnectHolder.getInstance().shutdownConnect();
    }

    /**
     * A new process starts without the previous one's session in memory: under Robolectric the
     * classes stay loaded between tests, so the session holder is dropped and read again from the
     * (fresh) preferences.
     */
    private static void newSession() {
        try {
            java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process has a new event bus. The bus class stays loaded between tests, and its
     * main-thread poster stays tied to the previous test's queue (an event it had left there to
     * deliver on a later turn was dropped with that queue, and then it delivered none again). The
     * previous process's screens (activities, fragments, views, list rows) went with it; the
     * singletons still loaded are registered on the new bus, as their new process would have.
     */
    private static void newEventBus() {
        try {
            java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            List<Object> kept = new ArrayList<>();
            for (Object subscriber : ((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()) {
                if (!(subscriber instanceof Activity || subscriber instanceof androidx.fragment.app.Fragment
                        || subscriber instanceof android.app.Fragment || subscriber instanceof View
                        || subscriber instanceof androidx.recyclerview.widget.RecyclerView.ViewHolder)) {
                    kept.add(subscriber);
                }
            }
            instance.set(null, null);
            for (Object subscriber : kept) {
                EventBus.getDefault().register(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A previous run's state: the privacy terms agreed to, and a logged-in user when uid is given,
     * with the tokens the stand-in issued when that user logged in ({@link #standInLogin}). The app
     * then opens a new server connection, as a restarted app would, which logs in with them.
     */
    public static void seedSession(boolean agreed, String uid, String mobile) {
        if (agreed || uid != null) {
            CacheManager2.getInstance().putBoolean("AgreePrivacy", true);
        }
        if (uid != null) {
            String[] tokens = standInLogin(uid);
            mobile = mobile == null ? tokens[2] : mobile;
            AccountManager.getInstance().saveAccountInfo(mobile, uid, mobile, tokens[0], tokens[1]);
            // What the IM login left as well: the user's name and organisations.
            com.belrebex.protocol.imlogin.LoginStruct login = new com.belrebex.protocol.imlogin.LoginStruct();
            int ret = imLogin(uid, tokens[0], login, new LoginResultHolder());
            if (ret != 0) {
                throw new IllegalStateException("the stand-in refused the IM login of " + uid + ": " + ret);
            }
            AccountManager.getInstance().saveLoginStruct(login);
            com.belrebex.base.net.aace.ConnectHolder.getInstance().shutdownConnect();
        }
    }

    /**
     * Logs the stand-in's user uid in through the app's own client, with the SMS code the stand-in
     * sends its mobile (BAASLogin getCheckCode and checkcodeLogin); returns the login and business
     * tokens the stand-in issued and the user's mobile.
     */
    public static String[] standInLogin(String uid) {
        startStandIns();
        if (aace == null) {
            throw new IllegalStateException("a saved login needs the AACE stand-in this host starts");
        }
        com.belrebex.stub.aace.StubData.User user = aace.data().user(Long.parseLong(uid));
        String mobile = user == null ? uid : user.mobile;
        com.belrebex.protocol.baaslogin.BAASLoginClient client = com.belrebex.protocol.baaslogin.BAASLoginClient.get();
        LoginResultHolder token = new LoginResultHolder();
        LoginResultHolder bizToken = new LoginResultHolder();
        LoginResultHolder message = new LoginResultHolder();
        client.getCheckCode(mobile, "2.0.0", new LoginResultHolder(), message, 10 * 1000, false);
        int ret = client.checkcodeLogin(uid, aace.issuedCode(mobile), "2.0.0", "host", new LoginResultHolder(),
                token, bizToken, new LoginResultHolder(), message, 10 * 1000, false);
        if (ret != 0) {
            throw new IllegalStateException("the stand-in refused the login of " + uid + ": " + ret + " " + message.getValue());
        }
        return new String[] {token.getValue(), bizToken.getValue(), mobile};
    }

    /**
     * Logs the app's current server connection in as the stand-in's user with that mobile and
     * password, as the password login does (BAASLogin passwordLogin, then IMLogin uidTokenLogin);
     * returns the uid.
     */
    public static String logInConnection(String mobile, String password) {
        com.belrebex.protocol.baaslogin.BaasLoginReq req = new com.belrebex.protocol.baaslogin.BaasLoginReq();
        req.setAccount(mobile);
        req.setPassword(password);
        req.setAppVersion("2.0.0");
        req.setDeviceId("test-device");
        com.belrebex.protocol.baaslogin.BaasLoginRsp rsp = new com.belrebex.protocol.baaslogin.BaasLoginRsp();
        LoginResultHolder message = new LoginResultHolder();
        int ret = com.belrebex.protocol.baaslogin.BAASLoginClient.get().passwordLogin(req, rsp, message, 10 * 1000, false);
        if (ret == 0) {
            ret = imLogin(rsp.getUid(), rsp.getLoginToken(), new com.belrebex.protocol.imlogin.LoginStruct(), message);
        }
        if (ret != 0) {
            throw new IllegalStateException("the stand-in refused the login of " + mobile + ": " + ret + " " + message.getValue());
        }
        return rsp.getUid();
    }

    /** The IM login of the app's current connection (IMLogin uidTokenLogin), as the app's logins make it. */
    private static int imLogin(String uid, String token, com.belrebex.protocol.imlogin.LoginStruct login,
            LoginResultHolder message) {
        return com.belrebex.protocol.imlogin.IMLoginClient.get().uidTokenLogin(uid, token, "2.0.0",
                com.belrebex.uban.ServerConfig.cloudType, -1, "host", login, message, 10 * 1000, false);
    }

    /** Starts the stand-in AACE and mini-app servers on their default ports, unless already listening. */
    public static synchronized void startStandIns() {
        if (aace == null) {
            aace = new AaceStubServer();
            try {
                aace.start(AaceStubServer.DEFAULT_PORT);
            } catch (IOException e) {
                System.out.println("AACE stand-in not started here (" + e.getMessage() + "): using the one on the port");
            }
        }
        if (miniApp == null) {
            miniApp = new MiniAppStubServer();
            try {
                miniApp.start(MiniAppStubServer.DEFAULT_PORT);
            } catch (IOException e) {
                System.out.println("mini-app stand-in not started here (" + e.getMessage() + "): using the one on the port");
            }
        }
    }

    /** The mini-app HTTP stand-in this host started (null when another process serves the port). */
    public static MiniAppStubServer miniAppServer() {
        return miniApp;
    }

    /** The AACE stand-in this host started (null when another process serves the port). */
    public static AaceStubServer aaceServer() {
        return aace;
    }

    /**
     * How much longer than asked the waits below wait before failing: on a loaded build machine
     * the first contacts sync of a JVM alone took close to 20 s. A met condition returns at once.
     */
    public static final int LOADED_MACHINE_FACTOR = 3;

    /**
     * Waits (real time, up to {@code millis}) for the app's background work to answer: runs the
     * main thread's queue and starts the activities asked for until the activity in front is a
     * {@code type}; returns it, or fails.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T awaitScreen(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis * LOADED_MACHINE_FACTOR;
        Activity front = null;
        while (System.currentTimeMillis() < end) {
            front = follow();
            if (type.isInstance(front)) {
                return (T) front;
            }
            sleep();
        }
        throw new AssertionError("expected " + type.getSimpleName() + " in front, found "
                + (front == null ? "none" : front.getClass().getSimpleName()));
    }

    /** Runs the main thread's queue until {@code condition} holds (real time, up to millis). */
    public static void waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis * LOADED_MACHINE_FACTOR;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not met in " + millis * LOADED_MACHINE_FACTOR + " ms");
    }

    /** Lets the app's background answers arrive for {@code millis} (real time), running the main thread. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            follow();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The launcher activity the manifest declares. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** The device reports a network with internet, as the contacts sync waits for before it runs. */
    public static void goOnline() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Leaves the screen as the back key does: finish, then pause, stop and destroy. */
    public static void leave(android.app.Activity screen) {
        screen.finish();
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnDestroy(screen);
        AppHost.idle();
    }

    /** Runs a contacts sync as the app does (setDataListener) and waits for its end; null or the failure. */
    public static Throwable syncContacts() {
        java.util.concurrent.atomic.AtomicReference<Throwable> failure = new java.util.concurrent.atomic.AtomicReference<>();
        boolean[] done = new boolean[1];
        com.belrebex.qoffice.common.AppContext.getInstance().getContactsService().setDataListener(false,
                new com.belrebex.minisinglesdk.threads.task.TaskCallback() {
                    public void onStart() {
                    }

                    public void onFinish() {
                        done[0] = true;
                    }

                    public void onCancel() {
                    }

                    public void onResult(Object result) {
                    }

                    public void onException(Throwable throwable) {
                        failure.set(throwable);
                    }
                });
        waitFor(() -> done[0], 20000);
        return failure.get();
    }

    /** Writes one plain request frame (no key exchange) of another client to the AACE stand-in. */
    public static void sendFrame(java.io.DataOutputStream out, long requestId, String service, String method,
            byte[] body) throws IOException {
        com.belrebex.base.component.aace.packer.PacketBuilder h = new com.belrebex.base.component.aace.packer.PacketBuilder();
        h.setType((byte) 0);
        h.setRequestId(requestId);
        h.setAppId(service);
        h.setAttachment(method);
        byte[] packet = new byte[h.size() + body.length];
        com.belrebex.base.component.aace.packer.ByteWriter w = new com.belrebex.base.component.aace.packer.ByteWriter();
        w.setBuffer(packet);
        h.packData(w);
        System.arraycopy(body, 0, packet, h.size(), body.length);
        out.writeInt(packet.length + 1);
        out.writeByte(0);
        out.write(packet);
        out.flush();
    }

    /** Runs the main thread's queue, with time moving on, as the screens' timers expect. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** An activity the host started, with who asked for it and the request code (-1 for none). */
    private static final class Screen {
        final Activity activity;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        boolean resultDelivered;

        Screen(Activity activity, Activity caller, Intent intent, int requestCode) {
            this.activity = activity;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final List<Screen> screens = new ArrayList<>();

    /**
     * Starts the intent's activity, then each activity the app starts from there (handing results
     * back to the callers that asked for one), until nothing new happens; returns the activity in
     * front at the end.
     */
    public static Activity launch(Intent intent) {
        screens.add(new Screen(start(intent), null, intent, -1));
        return follow();
    }

    /** Goes on as the host after the screens were used: starts what they asked for, hands results back. */
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 30; i++) {
            idle();
            boolean changed = deliverResults();
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next == null) {
                if (!changed) {
                    break;
                }
                continue;
            }
            shadowOf(app).getNextStartedActivity();
            Intent target = next.intent;
            if (target.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(target, 0);
                if (info == null) {
                    System.out.println("started outside the app: " + target);
                    continue;
                }
                target.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
            Activity caller = front();
            if (arrange(target)) {
                continue;
            }
            screens.add(new Screen(start(target), caller, target, next.requestCode));
        }
        return front();
    }

    /**
     * The task flags, as Android applies them: CLEAR_TASK closes every open screen; CLEAR_TOP
     * closes the screens above an open one of the same activity, which with SINGLE_TOP is then
     * reused (returns true: nothing new to start).
     */
    private static boolean arrange(Intent target) {
        int flags = target.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : screens) {
                screen.activity.finish();
            }
            return false;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = screens.size() - 1; i >= 0; i--) {
                Activity open = screens.get(i).activity;
                if (!open.isFinishing() && open.getClass().getName().equals(target.getComponent().getClassName())) {
                    for (int j = i + 1; j < screens.size(); j++) {
                        screens.get(j).activity.finish();
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        return true;
                    }
                    open.finish();
                    return false;
                }
            }
        }
        return false;
    }

    /** The last started activity that is still open (the one in front). */
    public static Activity front() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).activity.isFinishing()) {
                return screens.get(i).activity;
            }
        }
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).activity;
    }

    private static boolean deliverResults() {
        boolean delivered = false;
        for (Screen screen : new ArrayList<>(screens)) {
            if (screen.requestCode >= 0 && !screen.resultDelivered && screen.activity.isFinishing()
                    && screen.caller != null && !screen.caller.isFinishing()) {
                screen.resultDelivered = true;
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(screen.activity).getResultCode(),
                        shadowOf(screen.activity).getResultIntent());
                delivered = true;
            }
        }
        return delivered;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /** The texts a user sees on the activity: each shown text view's text, or its hint when empty. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0 && !(view instanceof EditText && isPassword(tv))) {
                out.add(text.toString());
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                out.add("(" + tv.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static boolean isPassword(TextView tv) {
        return (tv.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
