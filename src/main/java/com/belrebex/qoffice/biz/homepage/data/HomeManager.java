package com.belrebex.qoffice.biz.homepage.data;

/**
 * The home screen's data: refresh(portalId, force) drops what is cached for the portals (all of
 * them for -1) when forced, so the home screen loads them again for the organisation now chosen.
 */
public class HomeManager {

    public void refresh(long portalId, boolean force) {
        if (force) {
            PortalCache.getInstance().clearCaches();
        }
    }
}
