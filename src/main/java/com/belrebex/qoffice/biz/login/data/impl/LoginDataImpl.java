/*
 * Implements LoginService on top of blocking protocol clients. Most operations wrap one client
 * call in an RxJava Observable or Completable: the call runs only after isThereInternetConnection
 * passes, return code 0 emits or completes, and any other code fails with an AceException. The two
 * full login paths (verifyPassword, verifyGuardDevice) first run a BAAS login and then a uid/token
 * IM login, and they record the session in CommonManager and AccountManager only after both steps
 * succeed. Callback-style methods wrap the DataCallback in the helper callback classes, which post
 * delivery to the app handler. refreshSession writes the cached web-status flags that
 * isSecurityEnabled and hasGuardDevice read.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.os.Build;
import android.text.TextUtils;

import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.AppConfig;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.BaseManager;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.protocol.baaslogin.BAASLoginClient;
import com.belrebex.protocol.baaslogin.BaasLoginReq;
import com.belrebex.protocol.baaslogin.BaasLoginRsp;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.hwiamauthlogin.HWIAMLoginCenterClient;
import com.belrebex.protocol.hwiamauthlogin.VerifyCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.protocol.webstatus.GetNotifyCallback;
import com.belrebex.protocol.webstatus.WebStatusClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.login.session.LoginService;
import com.belrebex.qoffice.common.CommonManager;
import com.belrebex.router.model.EventLogout;
import com.belrebex.uban.ServerConfig;

import de.greenrobot.event.EventBus;

import app.core.common.util.AppGlobals;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class LoginDataImpl extends BaseManager implements LoginService {
	/**
	 * Calls EntSrvClient.cancelUser with mobile and password. Code 0 emits a placeholder Object
	 * and completes; any other code fails with that code and the EntAdminResult message. When the
	 * connectivity check fails, nothing further is emitted here.
	 */
	@Override
	public Observable loginByPassword(String mobile, String password) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				EntAdminResult entAdminResult = new EntAdminResult();
				int ret = EntSrvClient.get().cancelUser(mobile, password, entAdminResult);
				if (ret == 0) {
					emitter.onNext(new Object());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, entAdminResult.getMessage()));
				}
			}
		}).compose(RxSchedulers.applySchedulers());
	}

	/**
	 * Two-step login. BAASLoginClient.checkcodeLogin fills the uid, token, business-token and
	 * mobile holders, then IMLoginClient.uidTokenLogin uses uid and token to fill loginStruct. A
	 * failure at either step raises AceException with messageHolder's text. No scheduler is
	 * applied, so by RxJava rules these blocking calls run on whichever thread subscribes.
	 */
	@Override
	public Observable<Boolean> verifyPassword(String account, String password) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				LoginResultHolder uidLoginResultHolder = new LoginResultHolder();
				LoginResultHolder mobileLoginResultHolder = new LoginResultHolder();
				LoginResultHolder tokenLoginResultHolder = new LoginResultHolder();
				LoginResultHolder businessTokenResultHolder = new LoginResultHolder();
				LoginResultHolder messageHolder = new LoginResultHolder();
				// 10 * 1000 = 10000 ms, the timeout given to both login calls.
				int timeoutInMilliSec = 10 * 1000;
				int ret = BAASLoginClient.get().checkcodeLogin(account, password, "2.0.0",
						AppGlobals.getDeviceInfo(YbApplication.getInstance()), uidLoginResultHolder,
						tokenLoginResultHolder, businessTokenResultHolder, mobileLoginResultHolder,
						messageHolder, timeoutInMilliSec, false);
				if (ret == 0) { // 登录成功
					LoginStruct loginStruct = new LoginStruct();
					ret = IMLoginClient.get().uidTokenLogin(uidLoginResultHolder.getValue(),
					tokenLoginResultHolder.getValue(), "2.0.0", ServerConfig.cloudType, -1,
							AppGlobals.getDeviceDescription(YbApplication.getInstance()), loginStruct, messageHolder,
							timeoutInMilliSec, false);
					if (ret == 0) {
						// Reached only when both steps returned 0. CommonManager.onLogin runs
						// first, then the account info, the login struct and the account argument
						// as main account are stored, and finally the first-login flag is emitted.
						CommonManager.getInstance().onLogin();
						AccountManager.getInstance().saveAccountInfo(account, uidLoginResultHolder.getValue(),
								mobileLoginResultHolder.getValue(), tokenLoginResultHolder.getValue(), businessTokenResultHolder.getValue());
						AccountManager.getInstance().saveLoginStruct(loginStruct);
						AccountManager.getInstance().setMainAccount(account);
						emitter.onNext(loginStruct.getIsFirstLogin());
						emitter.onComplete();
					} else {
						emitter.onError(new AceException(ret, messageHolder.getValue()));
					}
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}

	/**
	 * Passes orgId to UserStorageCenterClient.setUidOrg and completes without inspecting any
	 * result from that call.
	 */
	@Override
	public Completable unbindDevice(long orgId) {
		return Completable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				UserStorageCenterClient.get().setUidOrg(orgId);
				emitter.onComplete();
			}
		}).subscribeOn(RxSchedulers.applyCompletableSchedulers());
	}

	/**
	 * Starts an asynchronous scan of the code data. ScanCodeCallback later delivers the result
	 * string to callback through DeliverScanResult.
	 */
	@Override
	public void fetchAccountInfo(String data, String qrcodeType, DataCallback<String> callback) {
		IMLoginClient.get().async_scanTwoDimensionCode(data, qrcodeType, new ScanCodeCallback(this, callback));
	}

	/**
	 * Reads the flag that refreshSession caches. It is true after the last getNotify returned 0,
	 * and false after a failed refresh or before any refresh, since the default is false.
	 */
	@Override
	public boolean isSecurityEnabled() {
		return CacheManager2.getInstance().getBoolean("webstatus_islogin", false);
	}

	/**
	 * Asks EntSrvClient.sendAuthCode to send a code for idCard with both SMS type values. Code 0
	 * emits a placeholder Object; any other code fails with that code and the EntAdminResult
	 * message.
	 */
	@Override
	public Observable<Object> sendVerifyCode(String idCard, int smsType, int sendSmsType) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				EntAdminResult entAdminResult = new EntAdminResult();
				int ret = EntSrvClient.get().sendAuthCode(idCard, smsType, sendSmsType, entAdminResult);
				if (ret == 0) {
					emitter.onNext(new Object());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, entAdminResult.getMessage()));
				}
			}
		}).compose(RxSchedulers.applySchedulers());
	}

	/**
	 * Password login through a BaasLoginReq carrying the device id, Build.MODEL and the os string,
	 * followed by the same uid/token IM login as verifyPassword. On success it also stores the SSO
	 * token, and it sets the main account from the server response rather than from the argument.
	 * It then emits the first-login flag paired with messageHolder's value.
	 */
	@Override
	public Observable<Pair<Boolean, String>> verifyGuardDevice(String account, String password) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				BaasLoginReq baasLoginReq = new BaasLoginReq();
				baasLoginReq.setAccount(account);
				baasLoginReq.setPassword(password);
				baasLoginReq.setAppVersion("2.0.0");
				baasLoginReq.setDeviceId(DisplayUtils.getDeviceId(AppContext.getContext()));
				baasLoginReq.setModel(Build.MODEL);
				baasLoginReq.setOs("app-android");

				BaasLoginRsp baasLoginRsp = new BaasLoginRsp();
				LoginResultHolder messageHolder = new LoginResultHolder();
				int timeoutInMilliSec = 10 * 1000;
				int ret = BAASLoginClient.get().passwordLogin(baasLoginReq, baasLoginRsp, messageHolder, timeoutInMilliSec, false);
				if (ret == 0) { // 登录成功
					LoginStruct loginStruct = new LoginStruct();
					ret = IMLoginClient.get().uidTokenLogin(baasLoginRsp.getUid(),
							baasLoginRsp.getLoginToken(), "2.0.0", ServerConfig.cloudType, -1,
							AppGlobals.getDeviceDescription(YbApplication.getInstance()), loginStruct, messageHolder,
							timeoutInMilliSec, false);
					if (ret == 0) {
						CommonManager.getInstance().onLogin();
						AccountManager.getInstance().saveAccountInfo(account, baasLoginRsp.getUid(),
								baasLoginRsp.getMobile(), baasLoginRsp.getLoginToken(), baasLoginRsp.getBusinessToken());
						AccountManager.getInstance().saveLoginStruct(loginStruct);
						AccountManager.getInstance().setSsoToken(baasLoginRsp.getSsoToken());
						AccountManager.getInstance().setMainAccount(baasLoginRsp.getMainAccount());
						emitter.onNext(new Pair<>(loginStruct.getIsFirstLogin(), messageHolder.getValue()));
						emitter.onComplete();
					} else {
						emitter.onError(new AceException(ret, messageHolder.getValue()));
					}
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}

	/**
	 * Requests a check code for accountType and emits the value placed in sessionKeyHolder. A
	 * nonzero code fails with messageHolder's text.
	 */
	@Override
	public Observable<String> getSessionKey(String accountType) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				LoginResultHolder sessionKeyHolder = new LoginResultHolder();
				LoginResultHolder messageHolder = new LoginResultHolder();
				int timeoutInMilliSec = 10 * 1000; // 10s
				int ret = BAASLoginClient.get().getCheckCode(accountType, "2.0.0", sessionKeyHolder, messageHolder, timeoutInMilliSec, false);
				if (ret == 0) {
					emitter.onNext(sessionKeyHolder.getValue());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}

	/**
	 * Delegates to the five-argument overload with a null name.
	 */
	@Override
	public Completable registerDevice(String mobile, String checkCode, String password, String sessionKey) {
		return registerDevice(mobile, checkCode, password, sessionKey, null);
	}

	/** As registerDevice, the new user named name on the server. */
	public Completable registerDevice(String mobile, String checkCode, String password, String sessionKey, String name) {
		// Passes the arguments to BAASLoginClient.register in the order mobile, password,
		// checkCode, then name (null when called from the four-argument overload). Completes on 0.
		return Completable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				LoginResultHolder messageHolder = new LoginResultHolder();
				int timeoutInMilliSec = 10 * 1000; // 10s
				int ret = BAASLoginClient.get().register(mobile, password,
						checkCode, "2.0.0", name, messageHolder, timeoutInMilliSec, false);
				if (ret == 0) {
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}

	/**
	 * Checks the stored JWT with the identity service at most once per 24 hours. A verified token
	 * refreshes jwt_timestamp; a rejected one forces logout and posts an EventLogout. A nonzero
	 * ret changes nothing, so the next call checks again.
	 */
	@Override
	public void clearLoginState() {
		// The limit is 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a last check at 1,000,000
		// and a now of 87,400,001 differ by 86,400,001, just over a day, so verification runs. The
		// default of 0 makes the elapsed time equal to now.
		long lastVerifyTime = CacheManager2.getInstance().getLong("jwt_timestamp", 0L);
		long now = AccountManager.getInstance().getCurrentTime();
		// verify the jwt at most once a day
		if (now - lastVerifyTime > 24 * 60 * 60 * 1000) {
			String jwt = AccountManager.getInstance().getJwt();
			// A null or empty JWT skips verification and leaves the timestamp unchanged.
			if (!TextUtils.isEmpty(jwt)) {
				HWIAMLoginCenterClient.get().async_verify(jwt, new VerifyCallback() {
					@Override
					protected void process(int ret, boolean isVerified) {
						if (ret == 0) {
							if (isVerified) {
								// Stores the now captured before the async call, not the time the
								// reply arrived.
								CacheManager2.getInstance().putLong("jwt_timestamp", now);
							} else {
								AccountManager.getInstance().forceLogout(false);
								EventLogout event = new EventLogout();
								event.errorMsg = "统一认证已过期，请重新登录";
								EventBus.getDefault().post(event);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Asynchronously fetches guard devices for ServerConfig.cloudType. GuardDeviceCallback posts
	 * the list to callback through DeliverGuardDevices.
	 */
	@Override
	public void loadGuardDevices(DataCallback<ArrayList<GuardDevice>> callback) {
		IMLoginClient.get().async_getGuardDevice(ServerConfig.cloudType, new GuardDeviceCallback(this, callback));
	}

	/**
	 * Reads the isNotify value cached by refreshSession. It is written only on a successful
	 * refresh, so after a failed refresh it keeps its previous value; the default is false.
	 */
	@Override
	public boolean hasGuardDevice() {
		return CacheManager2.getInstance().getBoolean("webstatus_isnotify", false);
	}

	/**
	 * Checks password against the current user id through EntSrvClient.verifyPasswd. Any nonzero
	 * code fails with a fixed message instead of a server message.
	 */
	@Override
	public Observable requestLoginCode(String password) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				int ret = EntSrvClient.get().verifyPasswd(AccountManager.getInstance().getUserId(), password);
				if (ret == 0) {
					emitter.onNext(new Object());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, "密码错误 请重试"));
				}
			}
		}).compose(RxSchedulers.applySchedulers());
	}

	/**
	 * Calls verifyLoginCheckCode with mobile, checkCode, device and 0. Any nonzero return becomes
	 * AceException(-1), so the client's own code is not passed on.
	 */
	@Override
	public Completable bindGuardDevice(String mobile, String checkCode, com.belrebex.protocol.baaslogin.GuardDevice device) {
		return Completable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				int ret = BAASLoginClient.get().verifyLoginCheckCode(mobile, checkCode, device, 0);
				if (ret == 0) {// 绑定成功
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(-1));
				}
			}
		});
	}

	/**
	 * Passes both passwords and accountType to EntSrvClient.migrationMobile. Code 0 emits a
	 * placeholder Object; any other code fails with that code and the EntAdminResult message.
	 */
	@Override
	public Observable changePassword(String oldPassword, String newPassword, String accountType) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				EntAdminResult entAdminResult = new EntAdminResult();
				int ret = EntSrvClient.get().migrationMobile(oldPassword, newPassword, accountType, entAdminResult);
				if (ret == 0) {
					emitter.onNext(new Object());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, entAdminResult.getMessage()));
				}
			}
		}).compose(RxSchedulers.applySchedulers());
	}

	/**
	 * Sends a two-dimension-code confirm for deviceId and deviceName under ServerConfig.cloudType.
	 * On success, ConfirmCodeCallback posts DeliverConfirmResult, which calls callback with null.
	 */
	@Override
	public void removeGuardDevice(String deviceId, String deviceName, DataCallback<Void> callback) {
		IMLoginClient.get().async_twoDimensionCodeConfirm(deviceId, deviceName, ServerConfig.cloudType,
				new ConfirmCodeCallback(this, callback));
	}

	/**
	 * Queries web-login status asynchronously. Ret 0 caches islogin true together with the
	 * isNotify value; any other ret caches only islogin false. An EventWebLogin with the same
	 * outcome is posted in both cases.
	 */
	@Override
	public void refreshSession() {
		WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
			@Override
			protected void process(int ret, boolean isNotify1) {
				EventWebLogin loginEvent = new EventWebLogin();
				if (ret == 0) {
					loginEvent.isLogin = true;
					CacheManager2.getInstance().putBoolean("webstatus_islogin", true);
					CacheManager2.getInstance().putBoolean("webstatus_isnotify", isNotify1);
				} else {
					loginEvent.isLogin = false;
					CacheManager2.getInstance().putBoolean("webstatus_islogin", false);
				}
				EventBus.getDefault().post(loginEvent);
			}
		});
	}

	/**
	 * Emits whatever confirmWebLogin returns for the stored web-login token. This method raises no
	 * error of its own, so the caller must interpret the emitted value.
	 */
	@Override
	public Observable setLoginNotify(boolean isNotify) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				emitter.onNext(WebStatusClient.get().confirmWebLogin(AppConfig.getInstance().getWebLoginToken(), isNotify));
				emitter.onComplete();
			}
		});
	}

	/**
	 * Starts an asynchronous guard-device delete for mobile under ServerConfig.cloudType.
	 * DeleteGuardDeviceCallback reports success to callback with null.
	 */
	@Override
	public void resetPasswordByMail(String mobile, DataCallback<Void> callback) {
		IMLoginClient.get().async_delGuardDevice(ServerConfig.cloudType, mobile, new DeleteGuardDeviceCallback(this, callback));
	}

	/**
	 * Calls BAASLoginClient.resetPwd with mobile, newPassword and checkCode and a 10000 ms
	 * timeout. Completes on 0; otherwise fails with messageHolder's text.
	 */
	@Override
	public Completable updateMobile(String mobile, String newPassword, String checkCode) {
		return Completable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				LoginResultHolder messageHolder = new LoginResultHolder();
				int ret = BAASLoginClient.get().resetPwd(mobile, newPassword, checkCode,
						"2.0.0", AppGlobals.getDeviceInfo(YbApplication.getInstance()), messageHolder,
						10 * 1000, false);
				if (ret == 0) {
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}

	/**
	 * Calls EntSrvClient.replaceMobile with both numbers and authCode. Code 0 emits a placeholder
	 * Object; otherwise it fails with the code and the EntAdminResult message.
	 */
	@Override
	public Observable verifyIdentity(String newMobile, String oldMobile, String authCode) {
		return Observable.create(emitter -> {
			if (isThereInternetConnection(emitter)) {
				EntAdminResult entAdminResult = new EntAdminResult();
				int result = EntSrvClient.get().replaceMobile(newMobile, oldMobile, authCode, entAdminResult);
				if (result == 0) {
					emitter.onNext(new Object());
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(result, entAdminResult.getMessage()));
				}
			}
		}).compose(RxSchedulers.applySchedulers());
	}

	/**
	 * Calls BAASLoginClient.changePwd with the old and new password and a 10000 ms timeout.
	 * Completes on 0; otherwise fails with messageHolder's text.
	 */
	@Override
	public Completable unlockAccount(String mobile, String oldPassword, String newPassword) {
		return Completable.create(emitter -> {
			if (isThereInternetConnection(emitter)){
				LoginResultHolder messageHolder = new LoginResultHolder();
				int ret = BAASLoginClient.get().changePwd(mobile, oldPassword, newPassword,
						"2.0.0", AppGlobals.getDeviceInfo(YbApplication.getInstance()), messageHolder,
						10 * 1000, false);
				if (ret == 0) {
					emitter.onComplete();
				} else {
					emitter.onError(new AceException(ret, messageHolder.getValue()));
				}
			}
		});
	}
}
