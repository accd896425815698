package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Shown when a login is refused because the device is not one of the account's guard devices
 * (code 325): it explains, and its button has the login service send a check code to the phone,
 * then opens the SMS code check with the account, password and the remember choice of the login.
 */
public class AttentionGuardDevicesActivity extends AppBaseActivity {

    public static void start(Activity activity, String account, String password, boolean remember) {
        Intent intent = new Intent(activity, AttentionGuardDevicesActivity.class);
        intent.putExtra("phone", account);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", remember);
        activity.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_attention_guard_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleTopBar) findViewById(R.id.guard_attention_title)).setTitle(R.string.guard_attention_title);
        findViewById(R.id.guard_attention_next).setOnClickListener(v -> {
            showProgressDialog();
            mCompositeSubscription.add(AppContext.getInstance().getLoginService().sendCheckCode(getIntent().getStringExtra("phone"))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(userId -> {
                        hideProgressDialog();
                        Intent intent = new Intent(this, GuardDevicesCheckCodeActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                    }, e -> {
                        hideProgressDialog();
                        ErrorHandler.handle(e, (code, message) -> showToast(message));
                    }));
        });
    }
}
