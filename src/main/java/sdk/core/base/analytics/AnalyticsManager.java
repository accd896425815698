package sdk.core.base.analytics;

import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.router.service.AnalyticsService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends analytics dots: '#'-separated event names such as {@code "APP#VIEW#projectId"}, in which
 * the placeholder {@code projectId} stands for the project id given to {@link #init} and
 * {@code appId} for the app id a caller passes. There is no analytics backend: each dot, with its
 * placeholders filled in, is recorded through {@link AnalyticsTracker} (logged and kept in
 * memory). Dots sent before {@link #init} keep the placeholder {@code projectId}.
 */
public final class AnalyticsManager implements AnalyticsService {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private volatile String appKey;
    private volatile String projectId;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /** Sets the analytics app key and the project id that fills the dots' {@code projectId}. */
    public void init(String appKey, String projectId) {
        this.appKey = appKey;
        this.projectId = projectId;
    }

    /** Sends a dot about the signed-in user's action. */
    @Override
    public void sendAnalyticsDot(String dot) {
        sendAnalyticsDot(dot, true);
    }

    /**
     * Sends a dot; {@code withUser} false marks one that belongs to no user (the install event,
     * sent before anyone signs in).
     */
    public void sendAnalyticsDot(String dot, boolean withUser) {
        record(dot, null, withUser);
    }

    /** Sends a dot whose {@code appId} placeholder is filled with {@code appId}. */
    public void sendAnalyticsDot(String dot, String appId) {
        record(dot, appId, true);
    }

    private void record(String dot, String appId, boolean withUser) {
        if (dot == null || dot.isEmpty()) {
            return;
        }
        String event = dot;
        if (appId != null) {
            event = event.replace("appId", appId);
        }
        if (projectId != null) {
            event = event.replace("projectId", projectId);
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (appKey != null) {
            params.put("appKey", appKey);
        }
        params.put("withUser", String.valueOf(withUser));
        AnalyticsTracker.onEvent(event, params);
    }
}
