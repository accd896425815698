package com.belrebex.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;

import de.greenrobot.event.EventBus;

/**
 * A location request from a page (getlocation). The answer is posted on the EventBus as an
 * EventLocation, which the mini-app page passes to its "getlocation" callback: a last-known fix
 * not older than cacheTime ms is used at once; otherwise one fix is asked from the network and GPS
 * providers, waiting at most timeOut seconds (10 when not positive). With location switched off
 * the event carries errorCode 12 (the page offers the settings); a refused permission or no fix in
 * time carry errorInfo and no coordinates. category and district (whether the page wants the
 * district as well) are kept as the page sent them; the answer has coordinates only.
 */
public class JsLocationRequest {
    private final int category;
    private final int cacheTime;
    private final int timeOut;
    private final int district;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationListener listener;
    private boolean done;

    public JsLocationRequest(int category, int cacheTime, int timeOut, int district) {
        this.category = category;
        this.cacheTime = cacheTime;
        this.timeOut = timeOut;
        this.district = district;
    }

    public int getCategory() {
        return category;
    }

    public int getDistrict() {
        return district;
    }

    public void start(Activity activity) {
        new PermissionRequester((FragmentActivity) activity).requestPermission(granted -> {
            if (!granted) {
                error(0, "没有定位权限");
                return;
            }
            locate(activity);
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private void locate(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            error(0, "定位服务不可用");
            return;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            error(12, "定位服务未开启");
            return;
        }
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null && System.currentTimeMillis() - last.getTime() <= cacheTime) {
            deliver(last);
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        if (network) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
        }
        if (gps) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
        }
        handler.postDelayed(() -> error(0, "定位超时"), (timeOut > 0 ? timeOut : 10) * 1000L);
    }

    private void deliver(Location location) {
        if (finish()) {
            EventLocation event = new EventLocation();
            event.lat = location.getLatitude();
            event.lng = location.getLongitude();
            EventBus.getDefault().post(event);
        }
    }

    private void error(int code, String info) {
        if (finish()) {
            EventLocation event = new EventLocation();
            event.errorCode = code;
            event.errorInfo = info;
            EventBus.getDefault().post(event);
        }
    }

    private boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
        return true;
    }
}
