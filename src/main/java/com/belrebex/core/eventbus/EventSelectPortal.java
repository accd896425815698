/*
 * Event carrying a chosen menu entry, the portal id it came from, and a data-changed flag. All
 * three are private with getters only and no setters, so they cannot change after construction.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

public class EventSelectPortal {
    private boolean dataChange;
    private AppMenuVo menu;
    private long originPortalId;

    public EventSelectPortal(long originPortalId, AppMenuVo menu, boolean dataChange) {
        this.originPortalId = originPortalId;
        this.menu = menu;
        this.dataChange = dataChange;
    }

    public AppMenuVo getMenu() {
        return this.menu;
    }

    public long getOriginPortalId() {
        return this.originPortalId;
    }

    public boolean isDataChange() {
        return this.dataChange;
    }
}
