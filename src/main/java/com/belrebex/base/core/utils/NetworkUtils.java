package com.belrebex.base.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state queries. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when the device has an active network that is connected or connecting. */
    @SuppressWarnings("deprecation") // NetworkInfo covers every API level from minSdk 21 up
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
