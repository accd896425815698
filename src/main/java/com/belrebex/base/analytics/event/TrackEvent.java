package com.belrebex.base.analytics.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One recorded analytics event: an app event id (a {@link TrackEventId} value or an analytics
 * dot), or a mini app's log entry named by its module id (mid) and event id (eid) with an
 * optional group id (gid); plus optional parameters and the time it was recorded.
 * {@code AnalyticsTracker.track} records it.
 */
public class TrackEvent {

    private final String eventId;
    private final String mid;
    private final String eid;
    private String gid = "";
    private final Map<String, String> params = new LinkedHashMap<>();
    private final long time = System.currentTimeMillis();

    /** An event with its app event id (empty for a mini app's entry), module id and event id. */
    public TrackEvent(String eventId, String mid, String eid) {
        this.eventId = eventId == null ? "" : eventId;
        this.mid = mid == null ? "" : mid;
        this.eid = eid == null ? "" : eid;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMid() {
        return mid;
    }

    public String getEid() {
        return eid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid == null ? "" : gid;
    }

    /** The event's parameters, in the order they were put (read-only). */
    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    /** Adds the given parameters (none when null). */
    public void putParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /** When the event was made, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(eventId);
        if (!mid.isEmpty() || !eid.isEmpty()) {
            sb.append(" mid=").append(mid).append(" eid=").append(eid);
        }
        if (!gid.isEmpty()) {
            sb.append(" gid=").append(gid);
        }
        if (!params.isEmpty()) {
            sb.append(' ').append(params);
        }
        return sb.toString().trim();
    }
}
