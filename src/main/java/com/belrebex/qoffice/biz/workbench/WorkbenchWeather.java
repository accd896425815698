package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.weather.LocalDayWeatherForecast;

import java.util.List;

import io.reactivex.Observable;

/**
 * The day forecasts for a place, from today on, as the workbench and the home page show them.
 * They come from the AMap weather search, which needs AMap's servers: no run of this build
 * reaches them, so the stream completes without forecasts (weather not available).
 */
public final class WorkbenchWeather {

    private WorkbenchWeather() {
    }

    public static Observable<List<LocalDayWeatherForecast>> queryWeather(Context context, Location location) {
        return Observable.empty();
    }
}
