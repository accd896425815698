package com.belrebex.qoffice.biz.login.session;

import com.belrebex.base.core.utils.Pair;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.login.LoginService;
import com.belrebex.qoffice.biz.login.data.impl.LoginDataImpl;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The login manager the screens reach through AppContext.getLoginManager() (and, as the account
 * services of the register and migration screens, getLoginService()). It runs each job through
 * the method of {@link LoginDataImpl} whose server call does that job: the data class's method
 * names do not say which call each makes.
 */
public class LoginManager implements LoginService {

    private final LoginDataImpl data = new LoginDataImpl();

    /**
     * Password login: the BAAS password login, then the IM login with the uid and token it gave;
     * the session is stored. Emits the first-login flag and the server's message.
     */
    public Observable<Pair<Boolean, String>> login(String account, String password) {
        return data.verifyGuardDevice(account, password);
    }

    /**
     * Makes {@code orgId} the session's current organisation at once (some callers do not
     * subscribe); subscribing also tells the server (the user's storage centre).
     */
    public Completable switchOrg(long orgId) {
        AccountManager.getInstance().switchOrg(orgId);
        return data.unbindDevice(orgId);
    }

    /** The account's guard devices (IM login getGuardDevice), on the main thread. */
    public void getGuardDevices(DataCallback<ArrayList<GuardDevice>> callback) {
        data.loadGuardDevices(new Relay<>(callback));
    }

    /** Removes the guard device with this IMEI from the account (IM login delGuardDevice). */
    public void deleteGuardDevice(String imei, DataCallback<Void> callback) {
        data.resetPasswordByMail(imei, new Relay<>(callback));
    }

    /**
     * Checks the SMS code a login from a device that is not a guard device asked for (BAAS login
     * verifyLoginCheckCode); the device becomes a guard device of the account.
     */
    public Completable verifyGuardDeviceCode(String mobile, String code, com.belrebex.protocol.baaslogin.GuardDevice device) {
        return data.bindGuardDevice(mobile, code, device);
    }

    /** Changes the account's password from oldPassword to newPassword (BAAS login changePwd). */
    public Completable changePassword(String account, String oldPassword, String newPassword) {
        return data.unlockAccount(account, oldPassword, newPassword);
    }

    /** The daily check of the unified-auth token; a rejected one logs out (EventLogout). */
    public void verifySession() {
        data.clearLoginState();
    }

    @Override
    public Observable<Object> sendSmsCode(String phone, int sceneType, int scene) {
        return data.sendVerifyCode(phone, sceneType, scene);
    }

    @Override
    public Observable<String> sendCheckCode(String phone) {
        return data.getSessionKey(phone);
    }

    @Override
    public Completable setPassword(String phone, String code, String password) {
        return data.updateMobile(phone, password, code);
    }

    /** BAAS login register: the new account, named name, with the code sent to phone. */
    @Override
    public Completable register(String phone, String name, String code, String password) {
        return data.registerDevice(phone, code, password, code, name);
    }

    @Override
    public Observable<Object> migrateData(String oldPhone, String newPhone, String code) {
        return data.changePassword(oldPhone, newPhone, code);
    }

    /** Hands the data class's answers to a callback of the screens' type. */
    private static final class Relay<T> implements com.belrebex.base.core.utils.DataCallback<T> {
        private final DataCallback<T> target;

        Relay(DataCallback<T> target) {
            this.target = target;
        }

        @Override
        public void onDataReceived(T value) {
            if (target != null) {
                target.onDataReceived(value);
            }
        }

        @Override
        public void onException(int errorCode, String errorMessage) {
            if (target != null) {
                target.onException(errorCode, errorMessage);
            }
        }

        @Override
        public void onProgress(Object value, int progress) {
        }
    }
}
