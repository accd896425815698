/*
 * Code-entry screen for confirming a guard device. A hidden EditText holds the typed code, and a
 * second watcher copies its characters into six separate TextViews. Once six characters are typed,
 * the code is submitted automatically, as the next button does. The login manager then verifies
 * the code with this device's id and description. If that succeeds, the login runs again using the
 * password and remember flag from the intent.
 */
package com.belrebex.qoffice.biz.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.baaslogin.GuardDevice;
import com.belrebex.qoffice.common.AppContext;

import app.core.common.util.AppGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GuardDevicesCheckCodeActivity extends CodeBaseActivity implements View.OnClickListener {
    @BindView(R.id.next_step)
    Button mNextStep;

    /**
     * The six box ids are listed in display order; the index in this array is the character
     * position it shows.
     */
    private int[] tvIds = new int[]{R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix};
    private ArrayList<TextView> codeViews = new ArrayList<>();

    private TextWatcher digitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every box is cleared first so deleted characters disappear. Then one character goes
            // into each box, and anything past the sixth is ignored. Typing "1234" fills boxes one
            // to four and leaves five and six blank.
            for (int i = 0; i < codeViews.size(); i++) {
                codeViews.get(i).setText("");
            }
            for (int i = 0; i < s.length() && i < codeViews.size(); i++) {
                codeViews.get(i).setText(s.charAt(i) + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getIntent().getStringExtra("password");
        getIntent().getBooleanExtra("isChecked", false);

        rememberedAccounts = DisplayUtils.getRememberedAccounts();

        initBack();
        // setupViews registers codeTextWatcher before bindCodeViews adds digitWatcher. Until the
        // boxes are collected, the copy loop sees an empty list and does nothing.
        setupViews();
        bindCodeViews();

    }


    private void bindCodeViews() {
        mCodeView.addTextChangedListener(digitWatcher);
        for (int i = 0; i < tvIds.length; i++) {
            codeViews.add((TextView) findViewById(tvIds[i]));
        }
    }

    private void submitCode() {
        // Spaces are stripped before the emptiness check and before submitting, so a code made
        // only of spaces is rejected with a toast.
        if (!TextUtils.isEmpty(mCodeView.getText().toString().replace(" ", ""))) {
            showProgressDialog();
            verifyGuardDevice(mCodeView.getText().toString().replace(" ", ""));
        } else {
            showToast(getString(R.string.please_write_right_code));
        }
    }

    /**
     * The login service checks the code and makes this device a guard device of the account; the
     * login the server refused then runs again with the same password and remember choice.
     */
    private void verifyGuardDevice(String code) {
        GuardDevice device = new GuardDevice();
        device.setImei(DisplayUtils.getDeviceId(this));
        device.setDeviceName(AppGlobals.getDeviceDescription(this));
        // Success re-runs requestLogin with the same phone and intent extras plus true. Errors
        // hide the dialog that submitCode showed and toast the handler's message.
        mCompositeSubscription.add(AppContext.getInstance().getLoginManager().verifyGuardDeviceCode(phone, code, device)
                .compose(RxSchedulers.ioToMain())
                .subscribe(() -> requestLogin(phone, getIntent().getStringExtra("password"),
                        getIntent().getBooleanExtra("isChecked", false), true), e -> {
                    hideProgressDialog();
                    ErrorHandler.handle(e, (errorCode, message) -> showToast(message));
                }));
    }

    @OnClick(R.id.next_step)
    void next() {
        DisplayUtils.hideKeyboard(this, mCodeView);
        submitCode();
    }

    @OnClick(R.id.tvLinear)
    void touchCode() {
        // The code field is made focusable before requesting focus, so tapping the boxes area
        // brings up the keyboard for it.
        mCodeView.setFocusable(true);
        mCodeView.setFocusableInTouchMode(true);
        mCodeView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onCodeChanged() {
        String text = mCodeView.getText().toString().replace(" ", "");
        // An empty code disables the next button and sets its text colour. Any non-empty code
        // enables the button again.
        if (TextUtils.isEmpty(text)) {
            mNextStep.setEnabled(false);
            mNextStep.setTextColor(Color.parseColor("#f6f6f6"));
        } else {
            mNextStep.setEnabled(true);
        }
        // Reaching exactly six characters submits without a tap. A seventh character does not
        // trigger a second submit.
        if (text.length() == 6) {
            next();
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_get_code_commonly_devices;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
