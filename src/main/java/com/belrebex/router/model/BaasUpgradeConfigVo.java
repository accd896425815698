package com.belrebex.router.model;

/**
 * Upgrade configuration returned by AppService.checkUpgradeConfig. No caller reads its contents
 * yet.
 */
public class BaasUpgradeConfigVo {
}
