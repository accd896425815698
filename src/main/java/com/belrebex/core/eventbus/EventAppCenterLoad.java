/*
 * Event carrying a function type plus an app id and an ordered flag.
 */
package com.belrebex.core.eventbus;

public class EventAppCenterLoad {
    public String appId;
    public int functionType;
    public boolean isOrdered;

    public EventAppCenterLoad(int functionType) {
        this.functionType = functionType;
    }

    /**
     * Fills both fields in one call. The int constructor leaves appId null and isOrdered false
     * until then.
     */
    public void set(String appId, boolean isOrdered) {
        this.appId = appId;
        this.isOrdered = isOrdered;
    }

    public EventAppCenterLoad() {
    }
}
