package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

/**
 * Changes an account's password: the account (passed in, else the signed-in user's mobile), the
 * old password and the new one typed twice, sent through the login manager. Opened from the
 * safety settings and from a login the server refuses until the password is changed.
 */
public class SettingPswActivity extends AppBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";

    private EditText accountEt;
    private EditText oldEt;
    private EditText newEt;
    private EditText confirmEt;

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
        if (TextUtils.isEmpty(account)) {
            account = AccountManager.getInstance().getMobile();
        }
        accountEt.setText(account);
        findViewById(R.id.psw_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String account = accountEt.getText().toString().trim();
        String oldPassword = oldEt.getText().toString();
        String newPassword = newEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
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
