package com.belrebex.router.service;

/**
 * Contract for recording one analytics event, identified only by its event name.
 */
public interface AnalyticsService {
    void sendAnalyticsDot(String eventName);
}
