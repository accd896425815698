package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belrebex.base.core.utils.CacheManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the user's work trail: while running it takes a position from the device every minute
 * and keeps the points. It ends itself after the number of hours saved under "trailclosetype"
 * (1-8; 0 runs until stopTrail). Clients bind to reach it through TrailBinder. Each point is kept
 * (getPoints) and sent, in order, to the Workbench service; a point it did not take is sent again
 * with the next one.
 */
public class TrailService extends Service {

    private static final long INTERVAL_MS = 60 * 1000L;
    private static final long HOUR_MS = 3600 * 1000L;

    private final TrailBinder binder = new TrailBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Location> points = new ArrayList<>();
    /** How many of the points the server has. */
    private int uploaded;
    private final java.util.concurrent.ExecutorService uploader = java.util.concurrent.Executors.newSingleThreadExecutor();
    private LocationManager locationManager;
    private boolean running;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            synchronized (points) {
                points.add(location);
            }
            uploader.execute(TrailService.this::upload);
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

    private final Runnable stopTask = this::stopTrail;

    /** Binder handing out the running service. */
    public class TrailBinder extends Binder {
        public TrailService getService() {
            return TrailService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTrail();
        return START_NOT_STICKY;
    }

    private void startTrail() {
        handler.removeCallbacks(stopTask);
        int hours = CacheManager2.getInstance().getInt("trailclosetype", 0);
        if (hours > 0) {
            handler.postDelayed(stopTask, hours * HOUR_MS);
        }
        if (running) {
            return;
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0f, listener, Looper.getMainLooper());
        }
        running = true;
    }

    /** Stops recording and ends the service; the points taken so far stay readable until then. */
    public void stopTrail() {
        handler.removeCallbacks(stopTask);
        if (running && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        running = false;
        stopSelf();
    }

    /** The points taken so far, oldest first. */
    public List<Location> getPoints() {
        synchronized (points) {
            return new ArrayList<>(points);
        }
    }

    /** Sends the points the server does not have yet, oldest first; stops at the first refusal. */
    private void upload() {
        for (Location p : getPoints().subList(uploaded, getPoints().size())) {
            int code = com.belrebex.protocol.workbench.WorkbenchClient.get().addTrailPoint(Math.round(p.getLatitude() * 1e6),
                    Math.round(p.getLongitude() * 1e6), p.getTime(), new com.belrebex.base.core.rpc.holder.LongHolder());
            if (code != 0) {
                return;
            }
            uploaded++;
        }
    }

    @Override
    public void onDestroy() {
        uploader.shutdown();
        handler.removeCallbacks(stopTask);
        if (running && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        running = false;
        super.onDestroy();
    }
}
