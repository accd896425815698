/*
 * Builds a stream that, once subscribed, calls the Workbench service with the location's
 * coordinates and turns its JSON array of days into forecast objects, kept in the order the
 * service sent them.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.workbench.WorkbenchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The day forecasts for a place, from today on, as the workbench and the home page show them:
 * asked of the Workbench service for the location's coordinates.
 */
public final class WorkbenchWeather {

    private WorkbenchWeather() {
    }

    public static Observable<List<LocalDayWeatherForecast>> queryWeather(Context context, Location location) {
        // The call runs on an io thread again for each subscription, and results are not moved
        // back to the main thread.
        return Observable.fromCallable(() -> {
            StringHolder json = new StringHolder();
            // Degrees go to the service as whole millionths, rounded: a latitude of 31.2304 is
            // sent as 31230400.
            int code = WorkbenchClient.get().getWeather(Math.round(location.getLatitude() * 1e6),
                    Math.round(location.getLongitude() * 1e6), json);
            // A nonzero code fails the stream with the code in its message, and no reply is
            // parsed.
            if (code != 0) {
                throw new IllegalStateException("getWeather failed: " + code);
            }
            // The reply must be a JSON array of objects or parsing throws and the stream errors;
            // an empty array gives an empty list.
            JSONArray days = new JSONArray(json.get());
            List<LocalDayWeatherForecast> forecasts = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                JSONObject d = days.getJSONObject(i);
                LocalDayWeatherForecast f = new LocalDayWeatherForecast();
                // A field missing from a day comes through as an empty string, not null.
                f.setDate(d.optString("date"));
                f.setWeek(d.optString("week"));
                f.setDayWeather(d.optString("dayWeather"));
                f.setNightWeather(d.optString("nightWeather"));
                f.setDayTemp(d.optString("dayTemp"));
                f.setNightTemp(d.optString("nightTemp"));
                forecasts.add(f);
            }
            return forecasts;
        }).subscribeOn(Schedulers.io());
    }
}
