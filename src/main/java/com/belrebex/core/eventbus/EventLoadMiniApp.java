/*
 * Event carrying an int app id.
 */
package com.belrebex.core.eventbus;

public class EventLoadMiniApp {
    private int appId;

    public EventLoadMiniApp(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return this.appId;
    }
}
