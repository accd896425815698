package com.belrebex.base.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belrebex.component.AppContext;
import com.belrebex.minisinglesdk.utils.AppStackManager;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import io.reactivex.Observable;

/**
 * The app's grab-bag of screen, window, permission, JSON and device helpers, all static. Sizes
 * asked for without a Context use the application's resources (the system's before
 * {@link AppContext#init}). JSON goes through the mini-app SDK's {@link JsonUtils}, so the app and
 * the mini-app bridge write the same JSON.
 */
public final class DisplayUtils {

    /** Cache key of the remembered accounts: account -> password ("" when not remembered). */
    private static final String KEY_REMEMBERED_ACCOUNTS = "rememberedAccountInfo";

    /** Cache key under which AppForegroundTracker finds the pending company notice. */
    private static final String KEY_COMPANY_NOTICE = "company_notice_bean";

    /** Screens the background lock leaves alone (the same three AppForegroundTracker skips). */
    private static final String[] NO_LOCK_ACTIVITIES = {
            "com.belrebex.qoffice.biz.login.SplashActivity",
            "com.belrebex.qoffice.biz.login.LoginActivity",
            "com.belrebex.qoffice.biz.setting.handlock.LockActivity",
    };

    /** Avatar backgrounds picked by name, so one name always gets the same colour. */
    private static final int[] AVATAR_COLORS = {
            0xFF1F6FE5, 0xFF4A90E2, 0xFF35B87F, 0xFFF5A623, 0xFFF26B5B, 0xFF8E6FE8, 0xFF27B5C6, 0xFFE86FB2,
    };

    /** Chinese characters, letters, digits, the middle dot and . _ - ; 1 to 20 of them. */
    private static final Pattern VALID_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9·•._\\-]{1,20}$");

    /** Set while the company notice dialog is up, so resuming another screen does not stack a second one. */
    private static boolean noticeShowing;

    /** Screen width in dp when shouldRefreshLayout last looked; 0 before the first look. */
    private static int lastScreenWidthDp;

    private DisplayUtils() {
    }

    // ---- modes and device ----

    // "Default mode" is read as: the UI is not in night mode (nothing in the tree defines it further).
    public static boolean isDefaultMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }

    /** Huawei (and pre-2020 Honor) devices, which get the mini app's HWActivity. */
    public static boolean isHuaweiDevice(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }

    /** Same as {@link #isHuaweiDevice(Context)}. */
    public static boolean isHuawei(Context context) {
        return isHuaweiDevice(context);
    }

    /** A screen at least 600dp wide on its short side. */
    public static boolean isTablet(Context context) {
        return resources(context).getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The id the app reports for this device: the same stored id the mini-app SDK uses. */
    public static String getDeviceId(Context context) {
        return CommonUtils.getDeviceUuid(context);
    }

    /** Whether the app holds the runtime permission. */
    public static boolean hasPermission(String permission) {
        Context context = AppContext.getContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether any network with internet access is up. */
    public static boolean isNetworkConnected() {
        NetworkCapabilities caps = activeNetwork();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifi() {
        NetworkCapabilities caps = activeNetwork();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities activeNetwork() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    // ---- feature switches ----
    // Nothing in the tree (server config, cache key) turns these off, so each answers for the
    // feature whose screens and code are present.

    /** The "modify password" row in the safety settings. */
    public static boolean canModifyPassword(Activity activity) {
        return true;
    }

    /** The fingerprint and gesture lock rows in the safety settings. */
    public static boolean supportsLockSettings(Activity activity) {
        return true;
    }

    /** The virtual and short number fields when adding a user. */
    public static boolean isVirtualNumberEnabled() {
        return true;
    }

    /** The help icon on the web pages of the apps that have a help page. */
    public static boolean isHelpSwitchOn() {
        return true;
    }

    /** Same switch as {@link #isHelpSwitchOn()}: the help page (StatService.showHelp) is built in. */
    public static boolean isHelpSupported() {
        return true;
    }

    /** Whether the background lock applies while this activity is shown: all but splash, login and the lock screen. */
    public static boolean needsBackgroundLock(Activity activity) {
        if (activity == null) {
            return false;
        }
        String name = activity.getClass().getName();
        for (String skipped : NO_LOCK_ACTIVITIES) {
            if (skipped.equals(name)) {
                return false;
            }
        }
        return true;
    }

    // ---- sizes ----

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    /** A null context falls back to the application's, then the system's resources. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * resources(context).getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return resources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return resources(context).getDisplayMetrics().heightPixels;
    }

    /**
     * True when the screen width changed since the last call (rotation, split screen, a folded
     * device), so a layout sized from it must be rebuilt. The first call only records the width.
     */
    public static synchronized boolean shouldRefreshLayout(Context context) {
        DisplayMetrics dm = resources(context).getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        boolean changed = lastScreenWidthDp != 0 && lastScreenWidthDp != widthDp;
        lastScreenWidthDp = widthDp;
        return changed;
    }

    private static Resources resources(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        return context != null ? context.getResources() : Resources.getSystem();
    }

    // ---- window and status bar ----

    /**
     * Called before super.onCreate: the status bar is drawn by the window in the brand colour
     * (the theme's colorPrimaryDark) with light icons, not translucent.
     */
    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.c_brand));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Same as {@link #initWindow(Activity)}. */
    public static void initWindowStyle(Activity activity) {
        initWindow(activity);
    }

    /** Same as {@link #initWindow(Activity)}. */
    public static void prepareWindow(Activity activity) {
        initWindow(activity);
    }

    /** Same as {@link #initWindow(Activity)}. */
    public static void prepareActivity(Activity activity) {
        initWindow(activity);
    }

    /** Same as {@link #initWindow(Activity)}. */
    public static void setupStatusBar(Activity activity) {
        initWindow(activity);
    }

    /** Colours the status bar and picks dark or light icons to suit the colour. */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        StatusBarUtils.setStatusBarColor(activity, color);
        StatusBarUtils.setStatusBarTextColor(activity, color);
    }

    /** Whether the activity's content is laid out under a translucent or transparent status bar. */
    public static boolean isImmersive(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** Dims the activity's window, e.g. behind a popup; alpha 1 is undimmed. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /** Undoes {@link #setBackgroundAlpha(Activity, float)}. */
    public static void restoreBackground(Activity activity) {
        setBackgroundAlpha(activity, 1f);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- permissions ----

    /**
     * Emits once whether every permission is granted, asking for the missing ones after the
     * title/description dialog. The activity must be a FragmentActivity to ask; another activity
     * only reports what is already held. Subscribe on the main thread.
     */
    public static Observable<Boolean> requestPermission(Activity activity, String title, String description,
                                                        String... permissions) {
        return Observable.create(emitter -> askPermissions(activity, title, description, granted -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }, permissions));
    }

    /**
     * Asks for the permissions after a dialog with the title and description, unless all are
     * held already. The callback gets onDataReceived(null) when all are granted, and
     * onException(-1, ...) when any is refused or the dialog is cancelled.
     */
    public static void requestPermission(Activity activity, String title, String description,
                                         DataCallback<?> callback, String... permissions) {
        askPermissions(activity, title, description, granted -> {
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onDataReceived(null);
            } else {
                callback.onException(-1, "permission denied");
            }
        }, permissions);
    }

    /** Same as {@link #requestPermission(Activity, String, String, DataCallback, String...)}. */
    public static void requestPermissions(Activity activity, String title, String description,
                                          DataCallback<?> callback, String... permissions) {
        requestPermission(activity, title, description, callback, permissions);
    }

    /** Same as {@link #requestPermission(Activity, String, String, DataCallback, String...)}. */
    public static void requestPermissionWithCallback(Activity activity, String title, String description,
                                                     DataCallback<?> callback, String... permissions) {
        requestPermission(activity, title, description, callback, permissions);
    }

    /** Same as {@link #requestPermission(Activity, String, String, DataCallback, String...)}. */
    public static void showPermissionDialog(Activity activity, String title, String description,
                                            DataCallback<?> callback, String... permissions) {
        requestPermission(activity, title, description, callback, permissions);
    }

    private static void askPermissions(Activity activity, String title, String description,
                                       PermissionRequester.Callback result, String... permissions) {
        if (allGranted(activity, permissions)) {
            result.onResult(true);
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            result.onResult(false);
            return;
        }
        // The dialog says why before the system asks; cancel or back answers false.
        ConfirmDialog dialog = new ConfirmDialog(activity,
                () -> new PermissionRequester((FragmentActivity) activity).request(result, permissions));
        dialog.setTitleAndMessage(title, description);
        dialog.setCancelListener(() -> result.onResult(false));
        dialog.setOnCancelListener(d -> result.onResult(false));
        dialog.show();
    }

    private static boolean allGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            boolean implicit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission));
            if (!implicit && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // ---- JSON ----

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public static String toJsonString(Object object) {
        return JsonUtils.toJson(object);
    }

    public static String mapToJson(Map<String, ?> map) {
        return JsonUtils.toJson(map);
    }

    public static String listToJson(List<?> list) {
        return JsonUtils.toJson(list);
    }

    /** Null for null or empty input; JsonSyntaxException for malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /** For generic targets: {@code fromJson(s, new TypeToken<List<String>>() {})}. */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return JsonUtils.fromJson(json, typeToken.getType());
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    /** A deep copy made through JSON, so the copy shares no lists with the original. */
    public static <T> T cloneObject(T object, Class<T> clazz) {
        return object == null ? null : JsonUtils.fromJson(JsonUtils.toJson(object), clazz);
    }

    // ---- urls and text ----

    /** Adds key=value after "?" or "&"; an empty key appends the value as given. */
    public static String appendParam(String url, String key, String value) {
        return CommonUtils.appendParam(url, key, value);
    }

    /** Adds key=value to the query, before any "#" fragment. */
    public static String appendQueryParam(String url, String key, String value) {
        return CommonUtils.appendUrlParam(url, key, value);
    }

    /** Same as {@link #appendQueryParam(String, String, String)}. */
    public static String addUrlParam(String url, String key, String value) {
        return appendQueryParam(url, key, value);
    }

    /** The relative url resolved against the base; "" when either cannot be parsed. */
    public static String resolveUrl(String baseUrl, String relativeUrl) {
        return CommonUtils.resolveUrl(baseUrl, relativeUrl);
    }

    public static String getStackTraceString(Throwable throwable) {
        return throwable == null ? "" : CommonUtils.getStackTraceString(throwable);
    }

    /** A registration name: 1 to 20 Chinese characters, letters, digits, "·", ".", "_" or "-". */
    public static boolean isValidName(String name) {
        return name != null && VALID_NAME.matcher(name).matches();
    }

    /** 0 (inclusive) to bound (exclusive). */
    public static int randomInt(int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }

    /** The same colour for the same name; the first colour for an empty name. */
    public static int getAvatarColor(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return AVATAR_COLORS[0];
        }
        return AVATAR_COLORS[(name.hashCode() & Integer.MAX_VALUE) % AVATAR_COLORS.length];
    }

    // ---- images ----

    /** Shows the url in the view; an empty url clears it. */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }

    /** Same as {@link #loadImage(SimpleDraweeView, String)}. */
    public static void setImageUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    /** Decodes the picture at most size x size pixels, for small icons of large pictures. */
    public static void loadResizedImage(SimpleDraweeView view, String url, int size) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || size <= 0) {
            loadImage(view, url);
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(url))
                .setResizeOptions(new ResizeOptions(size, size));
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }

    /**
     * Turns a camera picture upright in place: a picture whose EXIF data records a rotation is
     * decoded (at most 2048px a side), rotated and written back as JPEG without that record.
     * Runs off the main thread; failures leave the file as it was.
     */
    public static void processImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int degree = BitmapUtils.getRotationDegree(context, path, null);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, 2048, 2048);
        if (bitmap == null) {
            return;
        }
        Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, degree);
        File tmp = new File(path + ".tmp");
        try {
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                if (!rotated.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("JPEG encode failed");
                }
            }
            if (!tmp.renameTo(new File(path))) {
                throw new IOException("rename failed");
            }
        } catch (IOException e) {
            tmp.delete();
            e.printStackTrace();
        } finally {
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    // ---- accounts and notices ----

    /**
     * The accounts signed in on this device, oldest first: account -> password, "" when the
     * password was not to be remembered. Never null.
     */
    public static HashMap<String, String> getRememberedAccounts() {
        LinkedHashMap<String, String> accounts = CacheManager2.getInstance().get(KEY_REMEMBERED_ACCOUNTS,
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
        return accounts != null ? accounts : new LinkedHashMap<>();
    }

    /** Same as {@link #getRememberedAccounts()}. */
    public static HashMap<String, String> loadAccounts() {
        return getRememberedAccounts();
    }

    /** Replaces the remembered accounts; null or empty clears them. */
    public static void saveRememberedAccounts(Map<String, String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            CacheManager2.getInstance().remove(KEY_REMEMBERED_ACCOUNTS);
        } else {
            CacheManager2.getInstance().put(KEY_REMEMBERED_ACCOUNTS, accounts);
        }
    }

    /**
     * Shows the company notice (its "title" and "content") over the top activity. Confirming it
     * removes it from the cache, so it is shown until read; with no activity open it waits for
     * the next call.
     */
    public static void showCompanyNotice(Object notice) {
        Activity activity = AppStackManager.getInstance().getTopActivity();
        if (noticeShowing || notice == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String title = "";
        String content = "";
        try {
            JSONObject json = new JSONObject(toJson(notice));
            title = json.optString("title");
            content = json.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            CacheManager2.getUser().remove(KEY_COMPANY_NOTICE);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, () -> CacheManager2.getUser().remove(KEY_COMPANY_NOTICE));
        dialog.setTitleAndMessage(title, content);
        dialog.setSingleButton();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> noticeShowing = false);
        noticeShowing = true;
        dialog.show();
    }
}
