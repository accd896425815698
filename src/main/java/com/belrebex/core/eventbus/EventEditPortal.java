/*
 * Event carrying a portal id as a long.
 */
package com.belrebex.core.eventbus;

public class EventEditPortal {
    private long portalId;

    public EventEditPortal(long portalId) {
        this.portalId = portalId;
    }

    public long getPortalId() {
        return this.portalId;
    }
}
