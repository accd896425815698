package com.belrebex.qoffice.biz.setting.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.protocol.usersetting.UserSettingClient;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The user's settings kept on the server ("UserSetting" service). Each value read or written is
 * also cached ("hasGroupAddSetting"), so a screen can show it before the server answers. The
 * calls run on the thread that subscribes; a nonzero result code fails with an AceException.
 */
public class UserSettingManager {

    /** The cache key of "others may add me to a group". */
    public static final String KEY_GROUP_ADD = "hasGroupAddSetting";

    /** Whether others may add the user to a group, from the server. */
    public Observable<Boolean> getGroupAddSetting() {
        return Observable.create(emitter -> {
            ConnectRequest allow = new ConnectRequest();
            int ret = UserSettingClient.get().getGroupAddSetting(allow);
            if (ret == 0) {
                CacheManager2.getInstance().putBoolean(KEY_GROUP_ADD, allow.get());
                emitter.onNext(allow.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret, null));
            }
        });
    }

    /** Sets on the server whether others may add the user to a group. */
    public Completable setGroupAddSetting(boolean allow) {
        return Completable.create(emitter -> {
            int ret = UserSettingClient.get().setGroupAddSetting(allow);
            if (ret == 0) {
                CacheManager2.getInstance().putBoolean(KEY_GROUP_ADD, allow);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret, null));
            }
        });
    }
}
