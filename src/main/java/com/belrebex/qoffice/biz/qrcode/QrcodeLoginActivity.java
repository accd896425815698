/*
 * Shows a confirmation screen for a login that was started by scanning a QR code, and sends the
 * user's choice to the transfer service. The two static starters put either a token pair or a type
 * into the intent, and onCreate reads them back into fields. The confirm button uses loginType to
 * choose a path: type 2 goes through the Rx call confirmPcLogin, and any other type sends token
 * and confirmToken through confirmQrcodeLogin. On success, both paths create or refresh a
 * conversation with a fixed id and then close the screen.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

import de.greenrobot.event.EventBus;

import app.core.common.component.AppComponent;

import io.reactivex.observers.DisposableObserver;

public class QrcodeLoginActivity extends SwipeBackActivity {
    /**
     * Token from the scanned code. It is read from the "token" extra, so it is null when the
     * screen was opened through startWithType.
     */
    private String      token;

    /**
     * Second token, returned by scanQrcodeLogin in QrcodeScanHandler. It is sent back together
     * with token on the non-type-2 confirm path.
     */
    private String      confirmToken;

    /**
     * Read from the "type" extra with a default of 0. A startWithTokens launch therefore always
     * takes the token path in confrimLogin.
     */
    private int         loginType;

    /**
     * Looks up the stored conversation for the fixed id "19999", or builds a new one with type 1
     * when none exists. It titles it from the web_file_assistant string, stamps it with the server
     * time, saves it, and then hands it to deleteOrgConversation along with a change event for the
     * same id.
     */
    private void ensureFileAssistantConversation() {
        String cid = "19999";
        IConversation existing = AppContext.getContext().getMessageService()
                .getConversation(cid);
        // The cast assumes getConversation returns the ConversationImpl implementation; any other
        // IConversation would throw ClassCastException here.
        ConversationImpl conversation = (ConversationImpl) (existing == null
                ? new ConversationImpl(cid, 1) : existing);
        conversation.setTitle(com.belrebex.component.AppContext.getContext().getString(R.string.web_file_assistant));
        conversation.setUpdateTime(AccountManager.getInstance().getServerTime());
        AppComponent.getInstance().getConversationManager().save(conversation);
        AppContext.getContext().getMessageService()
                .deleteOrgConversation(conversation, new EventConversationChange(cid));
    }

    private void confirmQrLogin(boolean isConfirm) {
        // onNext runs for any emitted Boolean, true or false, so any value at all counts as done.
        // onError hides the dialog and toasts the message that ErrorHandler extracts.
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, (code, errorMsg) -> ToastUtils.show(QrcodeLoginActivity.this, errorMsg));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                ensureFileAssistantConversation();
                QrcodeLoginActivity.this.finish();
            }
        };
        AppContext.getContext().getTransferService()
                .confirmPcLogin(isConfirm)
                .subscribeWith(observer);
        // The observer is kept in the inherited mCompositeSubscription together with the
        // activity's other subscriptions.
        mCompositeSubscription.add(observer);
    }

    /**
     * Called by QrcodeScanHandler after the scan request returns a confirmToken. No "type" extra
     * is set, so loginType stays 0.
     */
    public static void startWithTokens(Activity activity, String token, String confirmToken) {
        Intent intent = new Intent(activity, QrcodeLoginActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("confirmToken", confirmToken);
        activity.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra("type", type);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start this screen. No tokens are
        // passed on this route.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.btnCancel)
    void cancelLogin() {
        // Sends the refusal and finishes at once, without waiting for the reply and without
        // showing a progress dialog.
        confirmQrLogin(false);
        finish();
    }

    @OnClick(R.id.btnConfirm)
    void confrimLogin() {
        showProgressDialog(getString(R.string.loading));
        if (loginType == 2) {
            confirmQrLogin(true);
        } else {
            AppContext.getContext().getTransferService()
                    .confirmQrcodeLogin(token, confirmToken, new DataCallback2<Void>(this) {
                        @Override
                        public void onDataSuccess(Void data) {
                            ensureFileAssistantConversation();
                            EventBus.getDefault().post(new EventQrcodeSuccess(true));
                            hideProgressDialog();
                            finish();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            // Keeps the base callback's own error handling, then only hides the
                            // dialog. The screen stays open, so the user can press confirm again.
                            super.onException(errorCode, errorMsg);
                            hideProgressDialog();
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login);
        ButterKnife.bind(this);
        initBack();
        token = getIntent().getStringExtra("token");
        confirmToken = getIntent().getStringExtra("confirmToken");
        // Missing extras give null tokens and type 0.
        loginType = getIntent().getIntExtra("type", 0);
    }
}
