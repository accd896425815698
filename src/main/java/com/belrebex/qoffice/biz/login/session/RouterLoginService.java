/*
 * Exposes the logged-in account to other modules through the router's AppService. Most methods
 * forward to the AccountManager singleton; upgrade checks go to AppContext's upgrade manager, and
 * foreground state is read from AppForegroundTracker.
 */
package com.belrebex.qoffice.biz.login.session;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.qoffice.AppForegroundTracker;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.router.model.BaasUpgradeConfigVo;
import com.belrebex.router.service.AppService;

import io.reactivex.Observable;

import java.util.List;

@RouterService
public class RouterLoginService implements AppService {
    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public long getCurrentOrgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    @Override
    public List<Long> getOrgIds() {
        return AccountManager.getInstance().getOrgIds();
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getPhone() {
        return AccountManager.getInstance().getPhone();
    }

    public String getUserName() {
        return AccountManager.getInstance().getUserName();
    }

    public long getNowTime() {
        return AccountManager.getInstance().getNowTime();
    }

    @Override
    public void quickLogin() {
        AccountManager.getInstance().quickLogin();
    }

    /**
     * These are fixed values, not read from AccountManager: getTypeOrg always returns 1 and
     * getTypeTeam always returns 2.
     */
    @Override
    public int getTypeOrg() {
        return 1;
    }

    @Override
    public int getTypeTeam() {
        return 2;
    }

    @Override
    public Observable<BaasUpgradeConfigVo> checkUpgradeConfig() {
        return AppContext.getInstance().getUpgradeManager().checkUpgradeConfig();
    }

    @Override
    public boolean isForeground() {
        // Reads a static field directly, so the answer is whatever AppForegroundTracker last
        // stored, with no call into AccountManager.
        return AppForegroundTracker.isForeground;
    }
}
