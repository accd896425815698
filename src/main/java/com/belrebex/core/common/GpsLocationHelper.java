package com.belrebex.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;

/**
 * One GPS fix for a page (getgpslocation). After the location permission is granted it listens to
 * the GPS provider for gpsTime ms and answers with the most accurate fix heard; with none by then
 * it keeps listening until timeOut ms and answers with the first fix, or with the newest last-known
 * location of any provider, or with an error text and a null location. With GPS switched off it
 * answers at once with the newest last-known location, if any. The callback runs once, on the
 * main thread.
 */
public class GpsLocationHelper {

    /** Receives the fix (location non-null) or why there is none (err). */
    public interface LocationCallback {
        void onLocationCallback(String err, Location location);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationListener listener;
    private LocationCallback callback;
    private Location best;
    private boolean gpsTimePassed;
    private boolean done;

    public void requestLocation(FragmentActivity activity, long timeOut, long gpsTime, LocationCallback callback) {
        this.callback = callback;
        new PermissionRequester(activity).requestPermission(granted -> {
            if (!granted) {
                finish("no location permission", null);
                return;
            }
            start(activity, timeOut, gpsTime);
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private void start(Context context, long timeOut, long gpsTime) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            finish("location service unavailable", null);
            return;
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location last = lastKnown();
            finish(last == null ? "gps disabled" : null, last);
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (best == null || location.getAccuracy() < best.getAccuracy()) {
                    best = location;
                }
                if (gpsTimePassed) {
                    finish(null, best);
                }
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
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
        handler.postDelayed(() -> {
            gpsTimePassed = true;
            if (best != null) {
                finish(null, best);
            }
        }, gpsTime);
        handler.postDelayed(() -> {
            Location last = lastKnown();
            finish(last == null ? "location timeout" : null, last);
        }, Math.max(timeOut, gpsTime));
    }

    @SuppressLint("MissingPermission")
    private Location lastKnown() {
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // a provider may need a permission that was not granted
            }
        }
        return newest;
    }

    private void finish(String err, Location location) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
        handler.post(() -> callback.onLocationCallback(err, location));
    }
}
