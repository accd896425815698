/*
 * Static lookups of app-wide services from the Router service registry, all under the key "app".
 * getUserId2 chains onto the AppService lookup.
 */
package com.belrebex.router;

import com.sankuai.waimai.router.Router;
import com.belrebex.router.service.AppService;
import com.belrebex.router.service.OrganizationService;

/**
 * app服务入口
 */
public class AppServices {
    public static AppService getAppService() {
        return Router.getService(AppService.class, "app");
    }

    public static OrganizationService getEnterpriseService() {
        // Uses the same "app" key as getAppService, but asks for the OrganizationService
        // interface.
        return Router.getService(OrganizationService.class, "app");
    }

    public static String getUserId2() {
        return getAppService().getUserId();
    }

}
