package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.minisinglesdk.bridge.DataCallback2;

import java.util.List;

import io.reactivex.Observable;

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

    /** Same as {@link #isNetworkAvailable(Context)}; false for a null context. */
    public static boolean isConnected(Context context) {
        return context != null && isNetworkAvailable(context);
    }

    /** 0 for no network, 1 for Wi-Fi, 2 for mobile, 3 for any other type (the SDK's rule). */
    public static int getNetworkType(Context context) {
        return com.belrebex.minisinglesdk.utils.NetworkUtils.getNetworkType(context);
    }

    /**
     * Scans for Wi-Fi networks after asking for the location permission; the single result is
     * unsuccessful when Wi-Fi is off or the permission is refused. The activity must be a
     * FragmentActivity.
     */
    public static Observable<WifiResult> scanWifi(Activity activity) {
        return Observable.create(emitter -> com.belrebex.minisinglesdk.utils.NetworkUtils.scanWifi(
                (FragmentActivity) activity, new DataCallback2<List<ScanResult>>(activity) {
                    @Override
                    protected void onDataSuccess(List<ScanResult> data) {
                        emitter.onNext(new WifiResult(data != null, data, null));
                        emitter.onComplete();
                    }
                }));
    }

    /** Connects to the Wi-Fi network; the result is true once it is connected. */
    public static PendingResult<Boolean> connectWifi(Activity activity, String ssid, String capabilities, String password) {
        PendingResult<Boolean> pending = new PendingResult<>();
        com.belrebex.minisinglesdk.utils.NetworkUtils.connectWifi(activity, ssid, capabilities, password)
                .subscribe(pending::set, e -> pending.set(false));
        return pending;
    }

    /** The connected Wi-Fi; unsuccessful when Wi-Fi is off or the permission is refused. */
    public static PendingResult<WifiResult> getCurrentWifi(Activity activity, boolean toast) {
        PendingResult<WifiResult> pending = new PendingResult<>();
        com.belrebex.minisinglesdk.utils.NetworkUtils.getCurrentWifi(activity, toast, new DataCallback2<WifiInfo>(activity) {
            @Override
            protected void onDataSuccess(WifiInfo data) {
                pending.set(new WifiResult(data != null, null, data));
            }
        });
        return pending;
    }

    /** Whether the Wi-Fi radio is switched on. */
    public static boolean isWifiEnabled(Context context) {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * The connected Wi-Fi as a single result (getWifiInfo); unsuccessful when Wi-Fi is off or the
     * permission is refused.
     */
    public static Observable<WifiResult> getWifiInfo(Activity activity, boolean toast) {
        return Observable.create(emitter -> getCurrentWifi(activity, toast).onResult(result -> {
            emitter.onNext(result);
            emitter.onComplete();
        }));
    }

    /** Outcome of a Wi-Fi scan or lookup. */
    public static final class WifiResult {
        private final boolean success;
        private final List<ScanResult> scanResults;
        private final WifiInfo wifiInfo;

        public WifiResult(boolean success, List<ScanResult> scanResults, WifiInfo wifiInfo) {
            this.success = success;
            this.scanResults = scanResults;
            this.wifiInfo = wifiInfo;
        }

        public boolean isSuccess() {
            return success;
        }

        public List<ScanResult> getScanResults() {
            return scanResults;
        }

        public WifiInfo getWifiInfo() {
            return wifiInfo;
        }
    }

    /** Receives a PendingResult's value. */
    public interface ResultListener<T> {
        void onResult(T result);
    }

    /**
     * A value that arrives later: the listener given to onResult gets it once, at once if it has
     * already arrived.
     */
    public static final class PendingResult<T> {
        private boolean done;
        private T value;
        private ResultListener<T> listener;

        synchronized void set(T result) {
            if (done) {
                return;
            }
            done = true;
            value = result;
            if (listener != null) {
                listener.onResult(result);
            }
        }

        public synchronized void onResult(ResultListener<T> l) {
            listener = l;
            if (done && l != null) {
                l.onResult(value);
            }
        }
    }
}
