package com.belrebex.qoffice.biz.login.session;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.qoffice.biz.login.LoginService;
import com.belrebex.protocol.imlogin.GuardDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The login manager the screens reach through AppContext.getLoginManager(): the account's guard
 * devices and its password. Both are kept by the server's login services (IM login, BAAS login),
 * whose clients are not in the app yet, so each call answers with an error saying so.
 */
public class LoginManager implements LoginService {

    /** The code the answers carry while a login service client is missing. */
    public static final int CODE_SERVICE_NOT_AVAILABLE = AceException.CODE_UNKNOWN;

    /**
     * The account's guard devices, from the IM login service (getGuardDevice). Answers the callback
     * with an error while that service's client is missing.
     */
    public void getGuardDevices(DataCallback<ArrayList<GuardDevice>> callback) {
        if (callback != null) {
            callback.onException(CODE_SERVICE_NOT_AVAILABLE, "service IMLogin not available");
        }
    }

    /**
     * Logs in with the account and password through the BAAS and IM login services
     * (passwordLogin, then uidTokenLogin); the pair holds whether the organisation is chosen
     * automatically and a message to show. Fails with an AceException while those clients are
     * missing.
     */
    public Observable<Pair<Boolean, String>> login(String account, String password) {
        return Observable.error(new AceException(CODE_SERVICE_NOT_AVAILABLE, "service BAASLogin not available"));
    }

    /**
     * Makes {@code orgId} the session's current organisation at once (some callers do not
     * subscribe); the returned Completable is already complete.
     */
    public Completable switchOrg(long orgId) {
        AccountManager.getInstance().switchOrg(orgId);
        return Completable.complete();
    }

    /**
     * Changes the account's password from oldPassword to newPassword through the BAAS login
     * service (changePwd). Fails with an AceException while that service's client is missing.
     */
    public Completable changePassword(String account, String oldPassword, String newPassword) {
        return Completable.error(new AceException(CODE_SERVICE_NOT_AVAILABLE, "service BAASLogin not available"));
    }

    private static AceException baasLoginNotAvailable() {
        return new AceException(CODE_SERVICE_NOT_AVAILABLE, "service BAASLogin not available");
    }

    @Override
    public Observable<Object> sendSmsCode(String phone, int sceneType, int scene) {
        return Observable.error(baasLoginNotAvailable());
    }

    @Override
    public Observable<String> sendCheckCode(String phone) {
        return Observable.error(baasLoginNotAvailable());
    }

    @Override
    public Completable setPassword(String phone, String code, String password) {
        return Completable.error(baasLoginNotAvailable());
    }

    @Override
    public Completable register(String phone, String name, String code, String password) {
        return Completable.error(baasLoginNotAvailable());
    }

    @Override
    public Observable<Object> migrateData(String oldPhone, String newPhone, String code) {
        return Observable.error(baasLoginNotAvailable());
    }
}
