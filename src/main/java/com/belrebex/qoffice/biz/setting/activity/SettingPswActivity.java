package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.login.LoginBaseActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

import de.greenrobot.event.EventBus;

/**
 * Changes the signed-in user's password (start(context), from the safety settings): the account
 * (the user's mobile), the old password and the new one typed twice, sent through the login
 * manager. Started with an account (start(context, account), from a login the server refuses
 * because the account has no password yet) it sets that account's first password instead: the
 * SMS code of the password reset in place of the old password, then it logs in.
 */
public class SettingPswActivity extends LoginBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";

    private EditText accountEt;
    private EditText oldEt;
    private EditText newEt;
    private EditText confirmEt;
    private EditText codeEt;
    /** Set when started with an account: its first password is set with an SMS code. */
    private boolean firstPassword;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, SettingPswActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_setting_psw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        accountEt = findViewById(R.id.psw_account);
        oldEt = findViewById(R.id.psw_old);
        newEt = findViewById(R.id.psw_new);
        confirmEt = findViewById(R.id.psw_confirm);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        firstPassword = !TextUtils.isEmpty(account);
        if (TextUtils.isEmpty(account)) {
            account = AccountManager.getInstance().getMobile();
        }
        accountEt.setText(account);
        findViewById(R.id.psw_submit).setOnClickListener(v -> submit());
        if (firstPassword) {
            EventBus.getDefault().register(this);
            ((TextView) findViewById(R.id.psw_title)).setText("设置密码");
            accountEt.setEnabled(false);
            oldEt.setVisibility(View.GONE);
            findViewById(R.id.psw_code_layout).setVisibility(View.VISIBLE);
            codeEt = findViewById(R.id.psw_code);
            findViewById(R.id.psw_send_code).setOnClickListener(v -> sendCode());
        }
    }

    @Override
    protected void onDestroy() {
        if (firstPassword) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The SMS code of the password reset, sent to the account's mobile. */
    private void sendCode() {
        mCompositeSubscription.add(AppContext.getInstance().getLoginService()
                .sendCheckCode(accountEt.getText().toString().trim())
                .compose(RxSchedulers.ioToMain())
                .subscribe(userId -> toast("验证码已发送"),
                        e -> ErrorHandler.handle(e, (code, message) -> toast(message))));
    }

    /** Sets the account's first password with the SMS code, then logs in with it. */
    private void setFirstPassword(String account, String newPassword) {
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(newPassword)) {
            toast("请输入新密码");
        } else if (!newPassword.equals(confirmEt.getText().toString())) {
            toast("两次输入的新密码不一致");
        } else {
            hideKeyBoard();
            showProgressDialog();
            mCompositeSubscription.add(AppContext.getInstance().getLoginService()
                    .setPassword(account, code, newPassword)
                    .compose(RxSchedulers.completableSchedulers())
                    .subscribe(() -> requestLogin(account, newPassword, false, false), e -> {
                        hideProgressDialog();
                        ErrorHandler.handle(e, (errorCode, message) -> toast(message));
                    }));
        }
    }

    private void submit() {
        String account = accountEt.getText().toString().trim();
        String oldPassword = oldEt.getText().toString();
        String newPassword = newEt.getText().toString();
        if (firstPassword) {
            setFirstPassword(account, newPassword);
        } else if (TextUtils.isEmpty(account)) {
            toast("请输入账号");
        } else if (TextUtils.isEmpty(oldPassword)) {
            toast("请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            toast("请输入新密码");
        } else if (!newPassword.equals(confirmEt.getText().toString())) {
            toast("两次输入的新密码不一致");
        } else if (newPassword.equals(oldPassword)) {
            toast("新密码不能与原密码相同");
        } else {
            hideKeyBoard();
            showProgressDialog();
            mCompositeSubscription.add(AppContext.getInstance().getLoginManager()
                    .changePassword(account, oldPassword, newPassword)
                    .compose(RxSchedulers.completableSchedulers())
                    .subscribe(() -> {
                        hideProgressDialog();
                        toast("密码修改成功");
                        finish();
                    }, e -> {
                        hideProgressDialog();
                        toast(TextUtils.isEmpty(e.getMessage()) ? "密码修改失败" : e.getMessage());
                    }));
        }
    }
}
