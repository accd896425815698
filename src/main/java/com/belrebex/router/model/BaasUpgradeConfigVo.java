package com.belrebex.router.model;

/**
 * Upgrade configuration returned by AppService.checkUpgradeConfig: the latest release of the app
 * (version, download url, what it brings, whether it is forced) and whether it is newer than the
 * running version.
 */
public class BaasUpgradeConfigVo {
    public String version;
    public String url;
    public String content;
    public boolean force;
    public boolean needUpgrade;
}
