package com.belrebex.router;

import com.belrebex.router.service.AppService;
import com.belrebex.router.service.OrganizationService;

/**
 * app服务入口
 */
public class AppServices {
    public static AppService getAppService() {
        // Both getters pass the same name "app". Only the interface class differs between them.
        return com.sankuai.waimai.router.a.c(AppService.class, "app");
    }

    public static OrganizationService getEnterpriseService() {
        return com.sankuai.waimai.router.a.c(OrganizationService.class, "app");
    }

    /**
     * Calls getAppService() again on every call, and returns its getUserId() result.
     */
    public static String getUserId2() {
        return getAppService().getUserId();
    }

}
