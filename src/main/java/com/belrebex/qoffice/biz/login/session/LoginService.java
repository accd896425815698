/*
 * Contract for the account and device operations used by login code: results come back either as
 * RxJava streams or through a DataCallback. Completable methods report only completion or an
 * error, while Observable methods also emit a value.
 */
package com.belrebex.qoffice.biz.login.session;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.protocol.imlogin.GuardDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface LoginService {
    Observable<Object> sendVerifyCode(String phone, int sceneType, int scene);

    Observable<Object> verifyIdentity(String uid1, String password, String verifyCode);

    Completable updateMobile(String phone, String verifyCode, String password);

    Observable<String> getSessionKey(String uid);

    /**
     * The void methods, fetchAccountInfo, removeGuardDevice, resetPasswordByMail and
     * loadGuardDevices, deliver their outcome only through the given DataCallback.
     */
    void fetchAccountInfo(String uid, String password, DataCallback<String> callback);

    Completable registerDevice(String phone, String verifyCode, String password, String recoveryMail);

    Observable<Object> loginByPassword(String uid, String password);

    Observable<Pair<Boolean, String>> verifyGuardDevice(String uid, String password);

    /**
     * Takes the baaslogin GuardDevice type, while loadGuardDevices delivers the imported imlogin
     * GuardDevice type, so values from one cannot be passed to the other without conversion.
     */
    Completable bindGuardDevice(String uid, String deviceId, com.belrebex.protocol.baaslogin.GuardDevice device);

    void removeGuardDevice(String uid, String deviceId, DataCallback<Void> callback);

    Completable unbindDevice(long mDeviceId);

    void resetPasswordByMail(String mail, DataCallback<Void> callback);

    boolean hasGuardDevice();

    Observable<Boolean> verifyPassword(String uid1, String password);

    Observable<Boolean> setLoginNotify(boolean flag);

    Completable unlockAccount(String uid, String verifyCode, String password);

    Observable<Object> requestLoginCode(String uid);

    Observable<Object> changePassword(String oldPassword, String newPassword, String verifyCode);

    void clearLoginState();

    boolean isSecurityEnabled();

    void refreshSession();

    void loadGuardDevices(DataCallback<ArrayList<GuardDevice>> callback);
}
