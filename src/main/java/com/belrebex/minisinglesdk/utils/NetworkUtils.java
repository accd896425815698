/*
 * Wraps Wi‑Fi and connectivity queries behind runtime permission prompts. connectWifi, getWifiInfo
 * and scanWifi first ask PermissionRequester for permissions and touch WifiManager only inside its
 * result callback. connectWifi reports through an RxJava Observable; the other two report through
 * a DataCallback2 that receives null on denial or when Wi‑Fi is off. The last two methods read the
 * active network from ConnectivityManager without prompting.
 */
package com.belrebex.minisinglesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {


    /**
     * context is cast to FragmentActivity, so it must be one. The permission request starts only
     * on subscription, because it runs inside Observable.create. The stream emits one Boolean and
     * completes: the enableNetwork result if permission is granted, false if it is denied. If any
     * WifiManager step throws, it ends with an error instead.
     */
    public static  Observable<Boolean> connectWifi( Context context,final String ssid, final String capabilities, final String password) {
        return Observable.create(emitter -> new PermissionRequester((FragmentActivity) context).request(ok -> {
                        if(ok){
                           boolean result;
                           try{
                               WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
                                       .getSystemService(Context.WIFI_SERVICE);
                               WifiConfiguration conf = new WifiConfiguration();
                               // Clears every bitset so only the bits chosen below for the
                               // detected security type remain set.
                               conf.allowedAuthAlgorithms.clear();
                               conf.allowedGroupCiphers.clear();
                               conf.allowedKeyManagement.clear();
                               conf.allowedPairwiseCiphers.clear();
                               conf.allowedProtocols.clear();
                               // The SSID is stored wrapped in double quotes, e.g. MyNet becomes
                               // "MyNet"; findConfiguredNetwork compares against the same quoted
                               // form.
                               conf.SSID = "\"" + ssid + "\"";
                               // capabilities is matched by substring and WEP is tested before
                               // WPA. Anything matching neither becomes an open network with no
                               // key management. A null capabilities throws and reaches onError.
                               if (capabilities.contains("WEP")) {
                                   conf.hiddenSSID = true;
                                   conf.wepKeys[0] = "\"" + password + "\"";
                                   conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                   conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                                   conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                   conf.wepTxKeyIndex = 0;
                               } else if (capabilities.contains("WPA")) {
                                   // Both TKIP and CCMP are allowed as group and pairwise ciphers,
                                   // so either can be negotiated.
                                   conf.preSharedKey = "\"" + password + "\"";
                                   conf.hiddenSSID = true;
                                   conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                   conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                                   conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                                   conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                                   conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                                   conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                                   conf.status = WifiConfiguration.Status.ENABLED;
                               } else {
                                   conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                               }
                               int tempId = -1;
                               // A saved profile with this SSID is removed and replaced by conf.
                               // If removal fails, the old profile's id is reused as it stands and
                               // conf is not applied. conf is added fresh only when no profile
                               // exists.
                               WifiConfiguration tempConf = findConfiguredNetwork(mWifiManager, ssid);
                               if (tempConf != null && mWifiManager.removeNetwork(tempConf.networkId)) {
                                   tempId = mWifiManager.addNetwork(conf);
                               } else {
                                   if (tempConf != null) {
                                       tempId = tempConf.networkId;
                                   } else {
                                       tempId = mWifiManager.addNetwork(conf);
                                   }
                               }
                               // Passing true asks the system to connect to this network and
                               // disable the others. The Boolean emitted is this call's return
                               // value.
                               result = mWifiManager.enableNetwork(tempId,true);
                               Log.e("wifi","state="+mWifiManager.getWifiState());

                           }catch (Throwable e){
                               // Returning here skips onNext and onComplete, so the error is the
                               // only terminal event.
                               emitter.onError(e);
                               return;
                           }
                           emitter.onNext(result);

                           emitter.onComplete();

                        }else{
                            // Denial is not an error: subscribers get false, then completion.
                            emitter.onNext(false);
                            emitter.onComplete();
                        }

                }, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE));
    }

    public static void getCurrentWifi(final Activity activity, final boolean toast, final DataCallback2<WifiInfo> dataCallback) { getWifiInfo(activity, toast, dataCallback); }

    /**
     * The permission prompt uses the given activity, but WifiManager comes from
     * MiniSdk.getContext(). The callback gets the current connection info when Wi‑Fi is enabled
     * and null otherwise. The permission toast appears only on denial, and only when toast is
     * true.
     */
    public static void getWifiInfo(final Activity activity, final boolean toast, final DataCallback2<WifiInfo> dataCallback) {
        new PermissionRequester((FragmentActivity) activity).request(ok -> {

                 if( ok){
                     WifiManager mWifiManager = (WifiManager) MiniSdk.getContext().getApplicationContext()
                                 .getSystemService(Context.WIFI_SERVICE);
                     if(mWifiManager.isWifiEnabled()){
                         dataCallback.onDataReceived(mWifiManager.getConnectionInfo());
                     }else{
                         dataCallback.onDataReceived(null);
                     }
                 }else{
                     dataCallback.onDataReceived(null);
                    if (toast){
                        ToastUtils.showToastText(activity,activity.getResources().getString(R.string.miniapp_set_permission));
                    }

                 }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION); //权限申请
    }
    /**
     * Follows the same flow as getWifiInfo, but always shows the toast on denial. The callback
     * receives the scan results the system already holds, since no scan is started here. It gets
     * null if Wi‑Fi is off or the list is null.
     */
    public static void scanWifi(final FragmentActivity activity, final DataCallback2<List<ScanResult>> dataCallback) {
        new PermissionRequester(activity).request(ok -> {
                if( ok){
                    WifiManager mWifiManager = (WifiManager) MiniSdk.getContext().getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if( mWifiManager.isWifiEnabled()){
                        ArrayList<ScanResult> results = (ArrayList<ScanResult>) mWifiManager.getScanResults();
                        if( results!=null){
                            dataCallback.onDataReceived(results);
                        }else{
                            dataCallback.onDataReceived(null);
                        }
                    }else{
                        dataCallback.onDataReceived(null);
                    }
                }else{
                    dataCallback.onDataReceived(null);
                    ToastUtils.showToastText(activity,activity.getResources().getString(R.string.miniapp_set_permission));
                }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns the first saved profile whose SSID equals the quoted ssid, or null if none matches.
     * An exception here, e.g. from a null list, reaches connectWifi's onError.
     */
    private static WifiConfiguration findConfiguredNetwork(WifiManager mWifiManager, String ssid) {
        List<WifiConfiguration> configurations= mWifiManager.getConfiguredNetworks();
        for(WifiConfiguration configuration:configurations){
            if(configuration.SSID.equals("\"" + ssid + "\"")) {
                return configuration;
            }
        }
        return  null;
    }

    /**
     * Returns false for a null context or no active network; a network still connecting counts as
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns 0 for no active network, 1 for Wi‑Fi, 2 for mobile and 3 for any other type. Any
     * exception, including one from a null context, is swallowed and yields 0.
     */
    public static int getNetworkType(Context context) {
        int type = 0;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                type = 0;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = 2;
            } else {
                type = 3;
            }
        } catch (Throwable e) {
        }
        return type;
    }
}
