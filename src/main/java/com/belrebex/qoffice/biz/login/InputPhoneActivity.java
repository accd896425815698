package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * The first step of register (type 1), reset password (type 2) and the code login offered when
 * the user cannot log in (type 3): the phone number; the login service sends the check code and
 * answers the account's user id ("" for a new number), then RegisterActivity goes on with the
 * number, that id and the type. A completed step there closes this one with its result.
 */
public class InputPhoneActivity extends AppBaseActivity {

    private static final int REQUEST_REGISTER = 111;

    private EditText phoneView;
    private int type;

    public static void start(Activity activity, String phone, int type) {
        Intent intent = new Intent(activity, InputPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 2);
        TitleTopBar title = findViewById(R.id.input_phone_title);
        title.setTitle(type == 1 ? R.string.input_phone_register
                : type == 3 ? R.string.input_phone_code_login : R.string.input_phone_reset);
        phoneView = findViewById(R.id.input_phone_number);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneView.setText(phone.trim());
            phoneView.setSelection(phoneView.getText().length());
        }
        findViewById(R.id.input_phone_next).setOnClickListener(v -> next());
    }

    private void next() {
        String phone = phoneView.getText().toString().trim();
        if (!isMobile(phone)) {
            showToast(getString(R.string.input_phone_invalid));
            return;
        }
        showProgressDialog();
        mCompositeSubscription.add(AppContext.getInstance().getLoginService().sendCheckCode(phone)
                .compose(RxSchedulers.ioToMain())
                .subscribe(userId -> {
                    hideProgressDialog();
                    RegisterActivity.start2(this, phone, userId, type);
                }, e -> {
                    hideProgressDialog();
                    ErrorHandler.handle(e, (code, message) -> showToast(message));
                }));
    }

    /** An 11-digit mainland mobile number starting with 1. */
    static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
