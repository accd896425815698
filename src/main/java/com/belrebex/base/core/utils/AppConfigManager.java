package com.belrebex.base.core.utils;

import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.component.callback.base.SimpleCallback;
import com.belrebex.protocol.usersetting.UserSettingClient;

import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Refreshes the user's server configuration ({@link AppConfig}) when the app comes to the front:
 * reads it from the UserSetting service and stores it; on an error the last stored configuration
 * stays in use. A refresh that is running is not started again unless force is set.
 */
public class AppConfigManager {

    private volatile boolean refreshing;

    public void refreshConfig(boolean force, SimpleCallback callback) {
        if (refreshing && !force) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        refreshing = true;
        StringHolder json = new StringHolder();
        Completable.fromAction(() -> {
            int code = UserSettingClient.get().getAppConfig(json);
            if (code != 0) {
                throw new IllegalStateException(String.valueOf(code));
            }
            AppConfig.getInstance().save(new JSONObject(json.get()));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            refreshing = false;
            if (callback != null) {
                callback.onSuccess();
                callback.onComplete();
            }
        }, e -> {
            refreshing = false;
            LogUtils.e("AppConfigManager", "config refresh failed", e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
                callback.onComplete();
            }
        });
    }
}
