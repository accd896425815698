package com.belrebex.qoffice.biz.trail;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import io.reactivex.Observable;

/**
 * Where the device is, for the home page's weather: the last known location of the system's
 * location providers (network, then GPS). Without a location (no permission, none known) the
 * stream completes empty and no weather is asked.
 */
public final class WeatherRepository {

    private WeatherRepository() {
    }

    public static Observable<Location> getWeatherForecasts(Context context) {
        return Observable.create(emitter -> {
            Location location = null;
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (manager != null) {
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null) {
                        location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location != null) {
                emitter.onNext(location);
            }
            emitter.onComplete();
        });
    }
}
