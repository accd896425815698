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
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
