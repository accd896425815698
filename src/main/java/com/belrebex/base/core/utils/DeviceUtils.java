package com.belrebex.base.core.utils;

import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device and the signed-in user that screens print or file under.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The text stamped on watermarked photos: the user's name and the current time
     * ("张三 2024-05-01 09:30"); only the time when no one is signed in.
     */
    public static String getWaterMarkText() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String name = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserName() : "";
        return (name == null || name.isEmpty()) ? time : name + " " + time;
    }

    /** Opens the dialer with {@code phone} filled in (the user places the call). */
    public static void callPhone(android.content.Context context, String phone) {
        app.core.common.util.AppGlobals.callPhone(context, phone, false);
    }

    /**
     * The type of a file by its first bytes, as the extension it should carry ("png", "pdf",
     * "zip", ... from {@code FileUtils3.FILE_HEADER_MAP}, the longest matching header winning);
     * "dat" when no header matches or the file cannot be read.
     */
    public static String getFileType(java.io.File file) {
        byte[] head = new byte[28];
        int n;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            n = in.read(head);
        } catch (java.io.IOException e) {
            return "dat";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < Math.max(n, 0); i++) {
            hex.append(String.format(Locale.ROOT, "%02X", head[i]));
        }
        String type = "dat";
        int best = 0;
        for (java.util.Map.Entry<String, String> e
                : com.belrebex.minisinglesdk.utils.FileUtils3.FILE_HEADER_MAP.entrySet()) {
            String magic = e.getValue().toUpperCase(Locale.ROOT);
            if (magic.length() > best && hex.toString().startsWith(magic)) {
                best = magic.length();
                type = e.getKey();
            }
        }
        return type;
    }

    /** The folder photos and scans are taken into ("images" under the app's cache), created when missing. */
    public static String getImageCacheDir() {
        java.io.File dir = new java.io.File(com.belrebex.component.AppContext.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
