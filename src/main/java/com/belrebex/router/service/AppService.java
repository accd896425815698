package com.belrebex.router.service;

import com.belrebex.router.model.BaasUpgradeConfigVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for app-level state: the current user, login and foreground status, organizations and
 * team types, quick login, and an observable upgrade-config check.
 */
public interface AppService {
    String getUserId();

    boolean isForeground();

    boolean isLogin();

    long getCurrentOrgId();

    void quickLogin();

    int getTypeOrg();

    Observable<BaasUpgradeConfigVo> checkUpgradeConfig();

    int getTypeTeam();

    List<Long> getOrgIds();
}
