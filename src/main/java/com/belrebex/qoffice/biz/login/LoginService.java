package com.belrebex.qoffice.biz.login;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The account services of the register, reset-password, code and migration screens
 * (AppContext.getLoginService()).
 */
public interface LoginService {

    /** Sends an SMS code to the phone for the given scene. */
    Observable<Object> sendSmsCode(String phone, int sceneType, int scene);

    /** Sends a check code to the phone; emits the account's user id ("" for a new user). */
    Observable<String> sendCheckCode(String phone);

    /** Sets a new password with the SMS code. */
    Completable setPassword(String phone, String code, String password);

    /** Registers a new account. */
    Completable register(String phone, String name, String code, String password);

    /** Moves the account's data from the old phone number to the new one. */
    Observable<Object> migrateData(String oldPhone, String newPhone, String code);
}
