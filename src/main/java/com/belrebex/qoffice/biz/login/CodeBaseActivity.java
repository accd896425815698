/*
 * Base screen for SMS verification codes. It reads the phone, user id and login type from the
 * launching intent and shows the phone number. It then runs a 30-second countdown that hides the
 * "can't get code" link. When the countdown ends the link comes back, and tapping it restarts the
 * countdown and asks the login service for a new code through one of two endpoints chosen by
 * loginType. Edits to the code field reach subclasses through the onCodeChanged hook. setupViews
 * touches every bound view, so it must run only after binding.
 */
package com.belrebex.qoffice.biz.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.login.LoginService;
import com.belrebex.qoffice.common.AppContext;


import io.reactivex.observers.DisposableObserver;

public class CodeBaseActivity extends LoginBaseActivity {

    /**
     * Starts as the "userId" intent extra and is overwritten when the sendCheckCode endpoint emits
     * a value.
     */
    protected String userId;

    @BindView(R.id.register_checkcode)
    public EditText mCodeView;
    @BindView(R.id.can_not_get_text)
    TextView       mCanNotGetText;
    @BindView(R.id.code_message)
    TextView       mCodeMessage;
    @BindView(R.id.phone_number)
    TextView       mPhoneNumberView;

    protected String phone;
    protected CountDownTimer countDownTimer;
    /**
     * Taken from the "type" extra, defaulting to 2 when absent; the values 6 and 7 route
     * requestCheckCode to sendSmsCode.
     */
    protected int loginType;

    protected LoginService apiService;


    protected void initCanNotGetText(){
        SpannableString spannableString = new SpannableString(getString(R.string.can_not_get_checkcode));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The countdown restarts before the request is made, so the link hides at once
                // even when requestCheckCode finds no network and only shows a toast.
                startCountDown(30 * 1000);
                requestCheckCode();
            }
        };
        // Characters 7 to 11 of the resource text get both the click handler and the brand colour;
        // the resource string must be at least 11 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_brand)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        mCanNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
        mCanNotGetText.setText(spannableString);
    }

    protected void requestCheckCode() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Types 6 and 7 call sendSmsCode with the fixed arguments 1 and 0 and ignore what it
            // emits. Every other type calls sendCheckCode, whose emitted string replaces userId.
            if (loginType == 7 || loginType == 6) {
                mCompositeSubscription.add(apiService.sendSmsCode
                        (phone, 1, 0)
                        .subscribeWith(new DisposableObserver<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                // ErrorHandler turns the throwable into a code and message pair,
                                // and the message is shown as a toast.
                                ErrorHandler.handle(e, (code, error) -> showToast(error));
                            }

                            @Override
                            public void onNext(Object o) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            } else {
                mCompositeSubscription.add(apiService.sendCheckCode(phone)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new DisposableObserver<String>() {
                            @Override
                            public void onError(Throwable throwable) {
                                ErrorHandler.handle(throwable, (i, s) -> ToastUtils.show(CodeBaseActivity.this, s));
                            }

                            @Override
                            public void onNext(String s) {
                                userId = s;
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            }
        } else {
            showToast(getString(R.string.no_network));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = AppContext.getInstance().getLoginService();
        phone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        // Missing extras leave phone and userId null; setupViews would then show an empty number.
        loginType = getIntent().getIntExtra("type", 2);
    }

    /**
     * Each edit of the code field is forwarded after the text has changed, so onCodeChanged always
     * sees the final content.
     */
    protected TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onCodeChanged();
        }
    };

    /**
     * Empty hook; subclasses override it to react to code input.
     */
    protected void onCodeChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected void startCountDown(long millisFuture) {
        // Cancelling any running timer first keeps only one countdown writing to the message and
        // link views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mCanNotGetText.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(millisFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCodeMessage.setVisibility(View.VISIBLE);
                // Integer division floors the remaining time. With 30000 ms the first tick shows
                // 30; a tick at 29400 ms shows 29.
                String second = String.valueOf(millisUntilFinished / 1000);
                mCodeMessage.setText(getString(R.string.code_message, second));
            }

            @Override
            public void onFinish() {
                // The message and the resend link swap visibility, so only one of them shows at a
                // time.
                mCodeMessage.setVisibility(View.GONE);
                mCanNotGetText.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    protected void setupViews() {
        String phoneNumber = phone;
        mPhoneNumberView.setText(phoneNumber);
        initCanNotGetText();
        // The screen opens with the link hidden for 30 seconds, the same length used when
        // resending.
        startCountDown(30 * 1000);
        mCodeView.addTextChangedListener(codeTextWatcher);
    }
}
