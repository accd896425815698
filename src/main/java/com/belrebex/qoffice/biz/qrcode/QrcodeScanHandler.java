/*
 * Routes the text of a scanned QR code to the screen or request it stands for. handleScanResult
 * parses the content as a URI and tries, in order: commands on the company domain (meeting or
 * activity sign-in, group invite, user profile, web login), an invoice host, a second login host,
 * an auth-code binding, and custom schemes. Whatever remains opens as a web page when java.net.URL
 * accepts it, as a small app when it is JSON naming that target, and otherwise in a text dialog.
 * The handling flag is set for each non-empty scan and cleared after failures or when the text
 * dialog closes, so the owner can check isHandling. The separate requesting flag blocks a second
 * sign-in request while one is in flight.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.ActivityChangeEvent;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.protocol.synccontacts.SetTokenCallback;
import com.belrebex.protocol.synccontacts.SyncContactsClient;
import com.belrebex.qoffice.biz.activity.data.ActivityDataManager;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.qoffice.biz.workbench.meet.data.MeetManager;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignUtils;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.uban.AppConfig;

import de.greenrobot.event.EventBus;

import app.core.common.util.AppGlobals;
import com.belrebex.base.core.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫码处理
 */
public class QrcodeScanHandler {

    /**
     * Host screen, used to start other screens and to show dialogs. Many success paths finish it.
     */
    private Activity activity;

    /**
     * Set to true at the start of each non-empty scan. It is cleared by resetHandlingDelayed after
     * failures, by the text dialog's dismiss listener, or through setHandling. Success paths leave
     * it true.
     */
    private boolean  handling;

    /**
     * Guards handleMeetSign and handleActivitySign. It is set just before the request and cleared
     * in onComplete or in the error handler.
     */
    private boolean  requesting = false;

    public QrcodeScanHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Matches a host against a domain, with or without a leading dot. For example, domain ".a.com"
     * accepts "x.a.com" through endsWith and "a.com" through the stripped form, while domain
     * "a.com" accepts "a.com" and "x.a.com" but not "xa.com", because a dot is required before the
     * suffix. An empty or null host or domain gives false.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Clears handling after 1000 ms, so the flag stays true for one more second after a failure.
     * If the activity is gone or finishing by then, the flag is left as it is.
     */
    private void resetHandlingDelayed() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                handling = false;
            }
        }, 1000L);
    }

    /**
     * Returns false when any parameter is empty, when groupId is not a number, or when it parses
     * to 0. handleScanResult then goes on to check uid and path. A group already known locally
     * opens its chat, with type 2 passed through, and the finish flag applies only to that branch.
     * An unknown group opens the join screen with the inviter id and sign. For example, groupId
     * "abc" throws inside the try and returns false.
     */
    private boolean handleGroupInvite(String userId, String groupId, String sign, boolean finish) {
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(groupId)
                || TextUtils.isEmpty(sign)) {
            return false;
        }

        long cid = 0;
        try {
            cid = Long.valueOf(groupId);
        } catch (Exception e) {
            return false;
        }

        if (cid == 0) {
            return false;
        }

        GroupVo groupVo = AppContext.getContext().getGroupService().getGroupById(cid);
        if (groupVo != null) {
            ChatDetailActivity.startChatByCid(this.activity, groupId, 2);
            if (finish) {
                this.activity.finish();
            }
        } else {
            AddGroupActivity.startForJoin(this.activity, Long.valueOf(groupId), userId, sign);
        }

        return true;
    }

    /**
     * Accepts only a non-zero numeric uid; "0" or "x1" return false before any request is made. It
     * then looks up the user's phone and opens their profile marked with the scan source. Failure
     * clears handling after the usual delay. The method returns true as soon as the request has
     * been sent.
     */
    private boolean handleUidScan(final String uid, final boolean finish) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        long userId = 0;
        try {
            userId = Long.parseLong(uid);
        } catch (Exception e) {
            return false;
        }

        if (userId == 0) {
            return false;
        }

        showLoading();

        AppContext.getContext().getUserService()
                .queryPhoneByUid(String.valueOf(uid), new DataCallback2<String>(this.activity) {
                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        hideLoading();
                        resetHandlingDelayed();
                    }

                    @Override
                    public void onDataSuccess(String phone) {
                        hideLoading();
                        PersonDetailActivity.startWithPhone(activity, "", uid, phone, FriendSource.SOURCE_SCAN);
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
        return true;
    }

    /**
     * The three loading helpers act only when the host is an AppBaseActivity. For any other
     * activity, no progress dialog is shown and the calls do nothing.
     */
    private void hideLoading() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).hideProgressDialog();
        }
    }

    private void showLoading() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog();
        }
    }

    private void showLoadingMessage(String message) {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog(message);
        }
    }

    /**
     * Signs in to an activity with an id and sign built from the scanned code. While a request is
     * running, a new call returns at once and leaves handling set. A non-numeric id clears
     * handling after the delay and sends nothing.
     */
    private void handleActivitySign(String activityId, String sign) {
        if (requesting) {
            return;
        }
        try {
            Long.parseLong(activityId);
        } catch (NumberFormatException e) {
            resetHandlingDelayed();
            return;
        }
        requesting = true;
        showLoadingMessage(activity.getString(R.string.qrcode_handling));
        // The id has already been parsed once above, so this Long.valueOf cannot throw.
        ActivityDataManager.getInstance().signIn(Long.valueOf(activityId), sign)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<Pair<Integer, Long>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Hides the loading dialog, shows the error through the application
                        // context, clears handling after the delay, and clears requesting.
                        ErrorHandler.handle(e, (code, errorMsg) -> {
                            hideLoading();
                            ToastUtils.show(com.belrebex.component.AppContext.getContext(), errorMsg);
                            resetHandlingDelayed();
                            requesting = false;
                        });
                    }

                    @Override
                    public void onComplete() {
                        requesting = false;
                    }

                    @Override
                    public void onNext(Pair<Integer, Long> result) {
                        // Only a first value of 0 posts ActivityChangeEvent. The sign result is
                        // shown in every case.
                        if (result.getFirst() == 0) {
                            EventBus.getDefault().post(new ActivityChangeEvent(true));
                        }

                        // The result appears 1000 ms after this observer finishes the activity, so
                        // showSignResult runs with the host already finishing.
                        ThreadUtils.postDelayed(() -> MeetSignUtils.showSignResult(result.getFirst(), result.getSecond()),
                                                1000L);
                        hideLoading();
                        activity.finish();
                    }
                });
    }

    /**
     * Works the same way as handleActivitySign, but for meetings, and posts MeetChangeEvent with
     * the meeting id when the first value is 0.
     */
    private void handleMeetSign(String meetId, String sign) {
        if (requesting) {
            return;
        }
        try {
            Long.parseLong(meetId);
        } catch (NumberFormatException e) {
            resetHandlingDelayed();
            return;
        }
        requesting = true;
        showLoadingMessage(activity.getString(R.string.qrcode_handling));
        MeetManager.getInstance()
                .signIn(Long.valueOf(meetId), sign)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<Pair<Integer, Long>>() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, errorMsg) -> {
                            // Five server codes map to meeting-specific messages. Any other code
                            // keeps the message from ErrorHandler.
                            if (code == 1007 || code == 1015) {
                                errorMsg = activity.getString(R.string.meet_sign_be_closed);
                            } else if (code == 1004 || code == 1014) {
                                errorMsg = activity.getString(R.string.meet_sign_not_allow);
                            } else if (code == 1011) {
                                errorMsg = activity.getString(R.string.meet_sign_qr_invalid);
                            }
                            hideLoading();
                            ToastUtils.show(com.belrebex.component.AppContext.getContext(), errorMsg);
                            resetHandlingDelayed();
                            requesting = false;
                        });
                    }

                    @Override
                    public void onComplete() {
                        requesting = false;
                    }

                    @Override
                    public void onNext(Pair<Integer, Long> result) {
                        if (result.getFirst() == 0) {
                            EventBus.getDefault().post(new MeetChangeEvent(Long.valueOf(meetId), 3, true));
                        }

                        ThreadUtils.postDelayed(() -> MeetSignUtils.showSignResult(result.getFirst(), result.getSecond()),
                                                1000L);
                        hideLoading();
                        activity.finish();
                    }
                });
    }

    /**
     * Dispatches one scan. Checks run in a fixed order and the first match that returns wins, so
     * adding a case above another changes which one gets a URI that fits both. Empty content
     * returns without touching handling. The finish argument reaches only the group, uid and login
     * routes.
     */
    public void handleScanResult(String content, final boolean finish) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // 正在处理
        handling = true;
        // Content with no host, such as plain text or JSON, misses the first three host branches.
        // It lands in the last else, where the auth-code prefix and the custom schemes are
        // checked.
        Uri uri = Uri.parse(content);
        if (uri != null) {
            String host = uri.getHost();
            // A company-domain link that matches none of the checks below falls through to the URL
            // handling at the end, and so usually opens as a web page.
            if (isHostInDomain(host, AppConfig.companyDomain)) {
                String cmd = uri.getQueryParameter("cmd");
                // For meetsign and activitysign, the id and code go through
                // MeetSignUtils.buildSign. If the id or the resulting sign is empty, the group
                // check runs next.
                if (!TextUtils.isEmpty(cmd) && ("meetsign".equals(cmd) || "activitysign".equals(cmd))) {
                    String meetId = uri.getQueryParameter("id");
                    String keyCode = uri.getQueryParameter("code");
                    String sign = MeetSignUtils.buildSign(meetId, keyCode);
                    if (!TextUtils.isEmpty(meetId) && !TextUtils.isEmpty(sign)) {
                        if ("meetsign".equals(cmd)) {
                            handleMeetSign(meetId, sign);
                        } else if ("activitysign".equals(cmd)) {
                            handleActivitySign(meetId, sign);
                        }
                        // Returns even when the sign handler gave up early because another request
                        // was in flight.
                        return;
                    }
                }

                String groupId = uri.getQueryParameter("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    String userId = uri.getQueryParameter("userId");
                    String token = uri.getQueryParameter("token");
                    // A false result from handleGroupInvite, for a bad or incomplete invite, moves
                    // on to the uid check.
                    if (handleGroupInvite(userId, groupId, token, finish)) {
                        return;
                    }
                }

                String uid = uri.getQueryParameter("uid");
                // Any non-empty uid ends the dispatch here.
                if (!TextUtils.isEmpty(uid)) {
                    handleUidScan(uid, finish);
                    return;
                }

                String path = uri.getPath();
                // A path containing "weblogin" with a token sends that token and the current
                // username. The returned confirmToken opens QrcodeLoginActivity, where the user
                // confirms. Without a token, the link falls through to URL handling.
                if (!TextUtils.isEmpty(path) && path.contains("weblogin")) {
                    // 扫code登陆免登陆
                    final String token = uri.getQueryParameter("token");
                    if (!TextUtils.isEmpty(token)) {
                        // 扫码登陆
                        showLoadingMessage(activity.getString(R.string.qrcode_handling));
                        AppContext.getContext().getTransferService().scanQrcodeLogin(token,
                                                                       AccountManager.getInstance().getUsername(),
                                                                       new DataCallback2<String>(this.activity) {
                                                                           @Override
                                                                           public void onDataSuccess(String confirmToken) {
                                                                               hideLoading();
                                                                               QrcodeLoginActivity.startWithTokens(activity,
                                                                                                                   token,
                                                                                                                   confirmToken);
                                                                               if (finish) {
                                                                                   activity.finish();
                                                                               }
                                                                           }

                                                                           @Override
                                                                           public void onException(int errorCode, String errorMsg) {
                                                                               super.onException(errorCode, errorMsg);
                                                                               hideLoading();
                                                                               // On failure the dialog is hidden and handling is
                                                                               // cleared after a second. The base callback handles
                                                                               // the error itself first.
                                                                               resetHandlingDelayed();
                                                                           }
                                                                       });
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(host) && host.equals("pis.baiwang.com")) {
                // 扫发票
                final String encodeID = uri.getQueryParameter("encodeID");
                // A fixed invoice host with a non-empty encodeID opens the whole scanned text in
                // the invoice web view. Without encodeID, the text goes on to the URL handling.
                if (!TextUtils.isEmpty(encodeID)) {
                    CommonWebViewActivity.startWithInvoice(activity, content, 1);
                    return;
                }
            } else if (isHostInDomain(host, "login.app.example")
                    && uri.getPath() != null && uri.getPath().startsWith("/l")) {
                // 扫码登陆
                final String token = uri.getQueryParameter("token");
                // Same token exchange as the weblogin path, but for a separate login domain whose
                // path starts with "/l".
                if (!TextUtils.isEmpty(token)) {
                    // 扫码登陆
                    showLoadingMessage(activity.getString(R.string.qrcode_handling));
                    AppContext.getContext().getTransferService().scanQrcodeLogin(token,
                                                                   AccountManager.getInstance().getUsername(),
                                                                   new DataCallback2<String>(this.activity) {
                                                                       @Override
                                                                       public void onDataSuccess(String confirmToken) {
                                                                           hideLoading();
                                                                           QrcodeLoginActivity.startWithTokens(activity,
                                                                                                               token,
                                                                                                               confirmToken);
                                                                           if (finish) {
                                                                               activity.finish();
                                                                           }
                                                                       }

                                                                       @Override
                                                                       public void onException(int errorCode, String errorMsg) {
                                                                           super.onException(errorCode, errorMsg);
                                                                           hideLoading();
                                                                           resetHandlingDelayed();
                                                                       }
                                                                   });
                    return;
                }
            } else {
                // Content must begin with the literal "getAuthCode?code". The code parameter is
                // sent together with a JSON object whose only key, "encryptedString", holds
                // parameters signed for the current org.
                if (content.startsWith("getAuthCode?code")) {
                    String code = uri.getQueryParameter("code");
                    Map<String, String> params = new HashMap<>();
                    params.put("encryptedString", AccountManager.getInstance().buildSignedParams("",
                                                                                                 0L,
                                                                                                 0L,
                                                                                                 AccountManager.getInstance().getCurrentOrgId(),
                                                                                                 null));
                    String token = JsonUtils.toJson(params);

                    // The code may come from anyone's screen, so the user confirms before the signed token is bound to it.
                    ConfirmDialog confirm = new ConfirmDialog(activity);
                    confirm.setTitle(activity.getString(R.string.settings_qrcode_login_title),
                                     activity.getString(R.string.settings_qrcode_login_tip));
                    confirm.setConfirmText(activity.getString(R.string.settings_qrcode_login_confirm));
                    confirm.setNegativeText(activity.getString(R.string.settings_qrcode_login_cancel));
                    // The dialog cannot be dismissed, so the user has to pick a button. Cancel
                    // clears handling after the delay, and confirm starts the bind.
                    confirm.setNotCancelable();
                    confirm.setNegativeListener(this::resetHandlingDelayed);
                    confirm.setConfirmListener(() -> {
                    LogUtils.log("tag", "@@@@ setToken");
                    com.belrebex.protocol.synccontacts.SyncContactsClient.get().async_setToken(code,
                                                                                              token,
                                                                                              new SetTokenCallback() {
                                                                                                  @Override
                                                                                                  protected void process(
                                                                                                          int __retcode,
                                                                                                          String errorMsg) {
                                                                                                      LogUtils.log("tag",
                                                                                                                                  "@@@@ __retcode" + __retcode + " errorMsg:" + errorMsg);
                                                                                                      // The callback result is moved to the UI thread
                                                                                                      // before any toast or finish happens.
                                                                                                      ThreadUtils.runOnUiThread(
                                                                                                              () -> {
                                                                                                                  // A non-zero retcode shows the server message, or a
                                                                                                                  // fixed fallback text when the message is empty, and
                                                                                                                  // then clears handling after the delay.
                                                                                                                  if (__retcode != 0) {
                                                                                                                      ToastUtils.show(activity, TextUtils.isEmpty(errorMsg) ? "扫码失败" : errorMsg);
                                                                                                                      resetHandlingDelayed();
                                                                                                                      return;
                                                                                                                  }
                                                                                                                  ToastUtils.show(
                                                                                                                          activity,
                                                                                                                          "扫码成功");
                                                                                                                  // Checked after the toast, so the success text still
                                                                                                                  // shows even when the host is already finishing.
                                                                                                                  if (activity == null || activity.isFinishing()) {
                                                                                                                      return;
                                                                                                                  }
                                                                                                                  activity.finish();
                                                                                                              });
                                                                                                  }
                                                                                              });
                    });
                    confirm.show();
                    return;
                }

                // 处理 belrebex://
                String scheme = uri.getScheme();
                // These three schemes pass the whole content to CommonRedirectActivity.
                if ("native".equals(scheme) || "baas".equals(scheme) || "belrebex".equals(scheme)) {
                    CommonRedirectActivity.startRedirect(activity, content);
                    return;
                }
            }
        }

        // isWeb becomes true only when java.net.URL accepts the content, which needs a protocol it
        // knows, such as http or https. Anything else goes on to the JSON attempt.
        boolean isWeb = false;
        try {
            new URL(content);
            isWeb = true;
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // JSON with a non-empty "target" of "smallApp" and a "data" object opens a small
                // app and finishes the host. Any other JSON, or text that is not JSON, ends in the
                // text dialog.
                JSONObject object = new JSONObject(content);
                String target = object.optString("target");
                if (!TextUtils.isEmpty(target)) {
                    JSONObject data = object.optJSONObject("data");
                    String autoTrigger = object.optString("param");
                    boolean isExperienceVersion = object.optBoolean("isExperienceVersion");

                    if (target.equals("smallApp") && data != null) {
                        // An experience-version code passes the data JSON and the top-level
                        // "param" value to openExperienceSmallApp. The exception is appId -10000,
                        // which goes through openSmallAppByUrl with the url field instead. A
                        // normal code opens by appId alone.
                        if (isExperienceVersion) {
                            int appId = data.optInt("appId");
                            String url = data.optString("url");

                            if (appId == -10000) {
                                AppGlobals.openSmallAppByUrl(activity, appId, url);
                            } else {
                                AppGlobals.openExperienceSmallApp(activity, data.toString(),  autoTrigger);
                            }
                            activity.finish();

                            return;
                        } else {
                            int appId = data.optInt("appId");
                            AppGlobals.openSmallApp(activity, appId);
                            activity.finish();
                            return;
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            // Reached for every non-URL content that did not open a small app.
            isWeb = false;
        }

        if (isWeb) {
            CommonWebViewActivity.start(activity, content);
        } else {
            // The raw text is shown in a dialog with one button, labelled with the confirm string,
            // while the confirm text is set to empty.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(activity.getString(R.string.qrcode_result));
            TextView tv = (TextView) View.inflate(activity, R.layout.dialog_text_view,
                                                                                 null);
            tv.setText(content);
            dialog.setCustomView(tv);
            dialog.setConfirmText(activity.getString(R.string.qrcode_goNet));

            if (!isWeb) {
                dialog.setCancelText(activity.getString(R.string.confirm));
                dialog.setConfirmText("");
            }

            dialog.show();
            // Clears handling as soon as the dialog closes, with no delay.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handling = false;
                }
            });
        }
    }

    /**
     * Lets the owner ignore new scans while one is being routed.
     */
    public boolean isHandling() {
        return handling;
    }

    /**
     * Writes the flag directly. This is the only shown way to clear it after a success path,
     * because those paths leave it true.
     */
    public void setHandling(boolean handling) {
        this.handling = handling;
    }
}
