/*
 * Shared login flow for the login screens. loginIfNetworkAvailable checks connectivity, and
 * validateAndLogin rejects an empty password and shows a progress dialog. requestLogin calls the
 * login manager, then either hands off to onLoginSuccess or maps server error codes to dialogs and
 * screens. onLoginSuccess stores the account, starts per-user loading and ends in
 * loadOrganizations, which decides the next screen. The dialog is closed on a login error or when
 * the organization load ends, and that end also posts EventLoginFinish, which finishes this
 * activity through onEventMainThread.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.CryptoUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.AlertDialogUtil;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.biz.work.utils.WorkUtils;
import com.belrebex.qoffice.biz.workbench.model.manager.WorkbenchManager;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.router.model.EventLoginFinish;

import de.greenrobot.event.EventBus;

import sdk.core.base.analytics.AnalyticsManager;
import com.belrebex.base.core.ErrorHandler;

import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginBaseActivity extends AppBaseActivity {

    protected String lastPassword;
    // Saved accounts mapped to their remembered password (empty when not remembered).
    protected HashMap<String, String> rememberedAccounts;
    protected ForwardMessageVo forwardMessage;
    // Where the login was started from, e.g. "handLock".
    protected String loginSource;

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventLoginFinish while the
     * activity is registered. loadOrganizations posts one when its load ends, so the screen closes
     * once routing is done.
     */
    public void onEventMainThread(EventLoginFinish event) {
        finish();
    }

    /**
     * Both branches of the remembered case leave the account mapped to lastPassword.
     * rememberedAccounts must be non-null here, so onLoginSuccess loads it first when needed.
     */
    protected void saveRememberedAccount(String account, String lastPassword, boolean isRemember) {
        if (isRemember) {
            if (!rememberedAccounts.containsKey(account)) {
                rememberedAccounts.put(account, lastPassword);
            } else {
                rememberedAccounts.remove(account);
                rememberedAccounts.put(account, lastPassword);
            }
        } else {
            rememberedAccounts.put(account, "");
        }
    }

    /**
     * The keyboard is hidden before the network check, so it closes even when only the no-network
     * toast follows.
     */
    protected void loginIfNetworkAvailable(String phone, String password, boolean checked, boolean autoSelect) {
        hideKeyBoard();
        if (NetworkUtils.isConnected(this)) {
            validateAndLogin(phone, password, checked, autoSelect);
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    /**
     * The login runs through RxSchedulers.ioToMain and is held in mCompositeSubscription.
     * onLoginSuccess receives the response's first value as its autoSelect flag.
     */
    protected void requestLogin(final String account, final String password, final boolean remember, boolean autoSelect) {
        mCompositeSubscription.add(AppContext.getInstance().getLoginManager().login(account, password).compose(RxSchedulers.ioToMain()).
                subscribeWith( new DisposableObserver<Pair<Boolean, String>>() {
                    @Override
                    public void onNext(Pair<Boolean, String> response) {
                        // A non-empty second value is shown as a toast, but it does not stop the
                        // success path.
                        if (!TextUtils.isEmpty(response.getSecond())) {
                            toast(response.getSecond());
                        }
                        onLoginSuccess(account, password, remember, response.getFirst());
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Closes the dialog opened by validateAndLogin, since every branch below
                        // shows its own dialog, screen or toast instead.
                        hideProgressDialog();
                        // Some server error codes lead to a dialog or another screen instead of a toast.
                        ErrorHandler.handle(e, (code, message) -> {
                            // Code 325 opens AttentionGuardDevicesActivity with the credentials
                            // and remember flag, while 336 and 350 show only the server message.
                            // Code 339 offers InputPhoneActivity (mode 2) or a second button with
                            // no action. Codes 340 and 314 have a single button that leads to
                            // InputPhoneActivity or SettingPswActivity. Every other code is
                            // toasted.
                            if (code == 325) {
                                AttentionGuardDevicesActivity.start(LoginBaseActivity.this, account, password, remember);
                            } else if (code == 336) {
                                AlertDialogUtil.showAlert(LoginBaseActivity.this, message);
                            } else if (code == 339) {
                                AlertDialogUtil.showConfirm(LoginBaseActivity.this, message, "重置密码", () -> InputPhoneActivity.start(LoginBaseActivity.this, account, 2), "继续尝试", null);
                            } else if (code == 340) {
                                AlertDialogUtil.showSingleButton(LoginBaseActivity.this, message, "确定", () -> InputPhoneActivity.start(LoginBaseActivity.this, account, 2));
                            } else if (code == 314) {
                                AlertDialogUtil.showSingleButton(LoginBaseActivity.this, message, "确定", () -> SettingPswActivity.start(LoginBaseActivity.this, account));
                            } else if (code == 350) {
                                AlertDialogUtil.showAlert(LoginBaseActivity.this, message);
                            } else {
                                ToastUtils.show(LoginBaseActivity.this, message);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    protected void onLoginSuccess(String account, String password, boolean remember, final boolean autoSelect) {
        // An empty account skips saving, but the remaining success steps still run.
        if (!TextUtils.isEmpty(account)) {
            if (rememberedAccounts == null) {
                rememberedAccounts = DisplayUtils.getRememberedAccounts();
            }
            saveRememberedAccount(account, password, remember);
            DisplayUtils.saveRememberedAccounts(rememberedAccounts);
            CacheManager2.getInstance().putString("lastestLoginAccountAes", CryptoUtils.encrypt(account, "YOUR_AES_KEY_16B"));
        }

        WorkUtils.onLogin();

        WorkbenchManager.getInstance().loadForUser(AccountManager.getInstance().getUid());
        setLockUnanable(true);
        // Last step: loadOrganizations closes the progress dialog and routes the user to the next
        // screen.
        loadOrganizations(autoSelect);
    }

    protected void loadOrganizations(final boolean autoSelect) {

        // Long.valueOf throws NumberFormatException if uid is null or not numeric, before any
        // request starts.
        final String uid = AccountManager.getInstance().getUid();

        mCompositeSubscription.add(AppContext.getInstance().getContactManager().getOrganizations(Long.valueOf(uid)).
                compose(RxSchedulers.ioToMain()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideProgressDialog();
                AnalyticsTracker.track(TrackEventId.LOGIN_SUCCESS);
                EventBus.getDefault().post(new EventLoginFinish());
            }
        }).subscribeWith( new DisposableObserver<ArrayList<OrganizationVo>>() {

            @Override
            public void onNext(ArrayList<OrganizationVo> organizations) {
                // Routing order: a set LoginActivity.loginCallback wins, then a handLock source
                // opens lock setup. Only otherwise are organizations cached and the chooser or
                // home shown.
                Callback loginCallback = LoginActivity.loginCallback;
                if (loginCallback != null) {
                    loginCallback.call();
                    finish();
                } else if (loginSource != null && loginSource.equals("handLock")) {
                    hideProgressDialog();
                    LockSetupActivity.start(LoginBaseActivity.this, "login");
                } else {
                    ContactsCache.getInstance().setOrganizations(organizations);
                    // With autoSelect and, say, three organizations, the chooser gets this fresh
                    // list. With one organization, or without autoSelect, loginOrgId's pick is
                    // switched to and home opens directly.
                    if (organizations.size() > 1 && autoSelect) {
                        LoginSelectOrgActivity.startWithOrgs(LoginBaseActivity.this, organizations);
                    } else {
                        if (organizations.size() > 0) {
                            List<Long> orgIds = new ArrayList<>();
                            for (OrganizationVo organization : organizations) {
                                orgIds.add(organization.id);
                            }
                            AppContext.getInstance().getLoginManager().switchOrg(loginOrgId(orgIds));
                        }
                        AnalyticsManager.getInstance().sendAnalyticsDot("APP#SIGNIN#projectId");
                        MainActivity.startHomeWithLogin(LoginBaseActivity.this, true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only an AceException has a code to show; other errors skip the toast but still
                // route the user onward.
                if (e instanceof AceException) {
                    AceException ae = (AceException) e;
                    int code = ae.getCode();
                    toast("获取企业列表失败 code：" + code);
                }
                Callback loginCallback = LoginActivity.loginCallback;
                if (loginCallback != null) {
                    loginCallback.call();
                    finish();
                } else if (loginSource != null && loginSource.equals("handLock")) {
                    hideProgressDialog();
                    LockSetupActivity.start(LoginBaseActivity.this, "login");
                } else {
                    // Fall back to the organization ids cached earlier.
                    List<Long> orgIds = ContactsCache.getInstance().getOrgIds();
                    if (orgIds.size() > 1 && autoSelect) {
                        LoginSelectOrgActivity.start(LoginBaseActivity.this);
                    } else {
                        if (orgIds.size() > 0) {
                            AppContext.getInstance().getLoginManager().switchOrg(loginOrgId(orgIds));
                        }
                        MainActivity.startHomeWithLogin(LoginBaseActivity.this, true);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * The organisation a login makes current: the one the user chose last (latest_normal_org_id)
     * while it is still among the user's organisations, else the first of them.
     */
    static long loginOrgId(List<Long> orgIds) {
        // Example: with orgIds [5, 9] and latest 9, the result is 9; with nothing stored, the
        // default 0 is not in the list, so 5 is returned. orgIds must be non-empty because get(0)
        // throws on an empty list, and both callers check the size first.
        long latest = CacheManager2.getInstance().getLong("latest_normal_org_id", 0L);
        return orgIds.contains(latest) ? latest : orgIds.get(0);
    }

    protected void validateAndLogin(String account, String password, boolean remember, boolean autoSelect) {
        // Only the password is checked here; the account is passed on as given.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_null));
        } else {
            showProgressDialog(getString(R.string.login_loading));
            requestLogin(account, password, remember, autoSelect);
        }
    }

}
