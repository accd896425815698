package com.belrebex.qoffice.biz.upgrade;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.usersetting.UserSettingClient;
import com.belrebex.router.model.BaasUpgradeConfigVo;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's upgrade check, handed to other modules through the router's AppService: asks the
 * UserSetting service for the latest Android release against this app's version. A failed call
 * ends in an AceException with the service's code.
 */
public class UpgradeManager {

    /** The upgrade configuration of this app version. */
    public Observable<BaasUpgradeConfigVo> checkUpgradeConfig() {
        return Observable.fromCallable(() -> {
            StringHolder json = new StringHolder();
            android.content.Context context = com.belrebex.component.AppContext.getContext();
            // the running app's version: the manifest's versionName
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            int code = UserSettingClient.get().checkUpgrade("android", version, json);
            if (code != 0) {
                throw new AceException(code, "检查更新失败");
            }
            return new Gson().fromJson(json.get(), BaasUpgradeConfigVo.class);
        }).subscribeOn(Schedulers.io());
    }
}
