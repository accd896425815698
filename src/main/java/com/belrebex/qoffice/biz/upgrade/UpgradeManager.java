package com.belrebex.qoffice.biz.upgrade;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.router.model.BaasUpgradeConfigVo;

import io.reactivex.Observable;

/**
 * The app's upgrade check, handed to other modules through the router's AppService. No upgrade
 * server is known to the app yet, so the check fails with "not available" (an AceException with
 * code {@link #CODE_NOT_AVAILABLE}) instead of claiming there is no upgrade.
 */
public class UpgradeManager {

    public static final int CODE_NOT_AVAILABLE = -1;

    /** The upgrade configuration of this app version. */
    public Observable<BaasUpgradeConfigVo> checkUpgradeConfig() {
        return Observable.error(new AceException(CODE_NOT_AVAILABLE, "暂不支持检查更新"));
    }
}
