package com.belrebex.base.analytics.tracker;

import android.util.Log;

import com.belrebex.base.analytics.event.TrackEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records user-action events ({@code TrackEventId} values, analytics dots, mini apps' log
 * entries). The app has no analytics backend: each event is written to the log and the last
 * {@link #MAX_EVENTS} are kept in memory, newest last. {@code track} and {@code onEvent} are the
 * two names callers use for the same thing. Safe to call from any thread.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    /** How many of the latest events are kept. */
    public static final int MAX_EVENTS = 200;

    private static final ArrayDeque<TrackEvent> EVENTS = new ArrayDeque<>();

    private AnalyticsTracker() {
    }

    /** Records the event {@code eventId} with no parameters. */
    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    /** Records the event {@code eventId} with its parameters (none when null). */
    public static void onEvent(String eventId, Map<String, String> params) {
        TrackEvent event = new TrackEvent(eventId, "", "");
        event.putParams(params);
        track(event);
    }

    /** Records the event {@code eventId}; the same as {@link #onEvent(String)}. */
    public static void track(String eventId) {
        onEvent(eventId);
    }

    /** Records a prepared event, such as a mini app's log entry. Null is ignored. */
    public static void track(TrackEvent event) {
        if (event == null) {
            return;
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
        Log.i(TAG, "event: " + event);
    }

    /** The kept events, oldest first (a copy). */
    public static List<TrackEvent> getRecentEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
