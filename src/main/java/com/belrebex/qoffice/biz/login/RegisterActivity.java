/*
 * Collects a password, and for new users a name, to finish either registration or a password set
 * for the phone number held by the base class, then logs in with the new password. The inherited
 * loginType and userId pick the mode in init. Types 4 and 5 request a check code at once and show
 * a confirm button. A non-empty userId hides the name field and makes complete call setPassword,
 * and otherwise the name field is shown and register is called. onCodeChanged enables the submit
 * button only while the fields the mode needs are filled, and both server calls end in
 * onRegistered.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import de.greenrobot.event.EventBus;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class RegisterActivity extends CodeBaseActivity {

    @BindView(R.id.register_username)
    EditText mUserNameView;
    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;


    @BindView(R.id.password_layout)
    View passwordLayout;
    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;
    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(butterknife.R.id.title)
    TextView mTitleView;
    @BindView(R.id.next_step)
    CustomizedButton mSubmitView;
    @BindView(R.id.divider)
    View mDivideView;
    @BindView(R.id.red_password_hint_tv)
    TextView redPasswordHintTv;

    public static void start2(Activity activity, String mMobile, String userId, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", mMobile);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy so the bus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
        initBack();
        setupViews();
        init();
        // Starts disabled; only onCodeChanged turns it back on once the required inputs are
        // present.
        mSubmitView.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Types 4 and 5 hide the extra layout and show the red password hint, and requestCheckCode
        // is called here before any user input.
        if (loginType == 4 || loginType == 5) {
            requestCheckCode();
            moreLayout.setVisibility(View.GONE);
            redPasswordHintTv.setVisibility(View.VISIBLE);
            mSubmitView.setText(R.string.confirm);
        } else {
            // A non-empty userId hides the name input, the hint and both name dividers, and
            // complete later takes the setPassword path.
            if (!TextUtils.isEmpty(userId)) {
                mUserNameView.setVisibility(View.GONE);
                redPasswordHintTv.setVisibility(View.GONE);
                devide1.setVisibility(View.GONE);
                devide2.setVisibility(View.GONE);
            } else {
                // Only this branch watches the name field, so edits to the name re-check the
                // submit button.
                mUserNameView.addTextChangedListener(codeTextWatcher);
                moreLayout.setVisibility(View.VISIBLE);
                redPasswordHintTv.setVisibility(View.GONE);
                mSubmitView.setText(R.string.complete);
            }

        }

        // When checked, the password shows in plain text and the confirm field and its divider are
        // hidden, which is why complete and onCodeChanged skip the second field in this state.
        mDisplayView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPasswordSecond.setVisibility(View.GONE);
                mDivideView.setVisibility(View.GONE);
            } else {
                mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordSecond.setVisibility(View.VISIBLE);
                mDivideView.setVisibility(View.VISIBLE);
            }
        });



        if (loginType == 1) {
            mTitleView.setText(R.string.register_complete);
        } else if (loginType == 4 || loginType == 5) {
            mTitleView.setText(R.string.login_set_code);
        } else {
            mTitleView.setText(R.string.login_set_password);
        }
        mPasswordFirst.addTextChangedListener(codeTextWatcher);
        mPasswordSecond.addTextChangedListener(codeTextWatcher);
    }

    @OnClick(R.id.next_step)
    void complete() {
        hideKeyBoard();

        // Spaces are stripped from all three inputs, so "ab c" and "abc" count as the same
        // password.
        final String password = mPasswordFirst.getText().toString().replace(" ", "");
        String rePassword = mPasswordSecond.getText().toString().replace(" ", "");
        final String code = mCodeView.getText().toString().replace(" ", "");


        if (!mDisplayView.isChecked()) { //明文模式则不需验证第二次输入
            // The mismatch check runs before the empty check, so two blank fields pass here and
            // are then rejected as empty.
            if (!password.equals(rePassword)) {
                showToast(getString(R.string.two_password_different));
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_null));
            return;
        }
        // With a userId no name is needed, and the set-password call is sent with phone, code and
        // password.
        if (!TextUtils.isEmpty(userId)) {
            showProgressDialog();
            // subscribeWith returns the observer itself, which is a Disposable, so it can be added
            // to the activity's composite of subscriptions.
            mCompositeSubscription.add((Disposable) apiService.setPassword(phone, code, password).compose(RxSchedulers.io()).subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    onRegistered(password);
                }

                @Override
                public void onError(Throwable e) {
                    // On error the progress dialog is closed here; on success onRegistered closes
                    // it.
                    hideProgressDialog();
                    ErrorHandler.handle(e, (errorCode, message) -> ToastUtils.show(RegisterActivity.this, message));
                }
            }));
            return;
        }

        String name = mUserNameView.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_not_null));
            return;
        }
        // The name must be non-empty after space removal and pass DisplayUtils.isValidName before
        // register is called.
        if (!DisplayUtils.isValidName(name)) {
            showToast(getString(R.string.name_not_good));
            return;
        }
        showProgressDialog();

        mCompositeSubscription.add((Disposable) apiService.register(phone, name, code, password)
                .compose(RxSchedulers.io()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                onRegistered(password);
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, (errorCode, message) -> ToastUtils.show(RegisterActivity.this, message));
            }
        }));
    }

    /**
     * Success path for both calls: closes the progress dialog, clears the first-login flag if it
     * is set, then logs in with the phone and the password just chosen, passing false for both
     * flags.
     */
    private void onRegistered(String password) {
        hideProgressDialog();

        if (AccountManager.getInstance().isFirstLogin()) {
            AccountManager.getInstance().setFirstLogin(false);
        }

        requestLogin(phone, password, false, false);
    }

    @Override
    protected void onCodeChanged() {
        // In check-code modes only the code matters; for example, code " 12 " enables the button
        // even when both password fields are empty.
        if (loginType == 4 || loginType == 5) {
            final String code = mCodeView.getText().toString().replace(" ", "");
            mSubmitView.setEnabled(!TextUtils.isEmpty(code));
        } else {
            final String password = mPasswordFirst.getText().toString().replace(" ", "");
            String rePassword = mPasswordSecond.getText().toString().replace(" ", "");
            final String code = mCodeView.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                mSubmitView.setEnabled(false);
                return;
            }

            // Example: in hidden mode, password "abc" and code "1234" with an empty confirm field
            // keep the button disabled.
            if (!mDisplayView.isChecked() && TextUtils.isEmpty(rePassword)) {
                mSubmitView.setEnabled(false);
                return;
            }

            // The name is required only while its field is visible, so it is ignored when a userId
            // has hidden it.
            if (mUserNameView.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
                mSubmitView.setEnabled(false);
                return;
            }

            mSubmitView.setEnabled(true);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.register;
    }

}
