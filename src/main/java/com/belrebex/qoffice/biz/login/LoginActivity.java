/*
 * Runs the login screen: it takes a phone number and a password, fills in a saved password and
 * avatar as the number is typed, and blocks every action until the privacy checkbox is ticked.
 * onCreate either jumps straight to the home screen, or loads the remembered accounts and then
 * calls initViews. initViews attaches the watchers before restoreLastAccount fills the phone
 * field, so the restored number runs through phoneWatcher. Typing in the phone field looks up
 * rememberedAccounts, fills the password and sets accountMatched, which clickSubmit passes on with
 * rememberPassword. Focus changes, the secure keyboard's done key, back presses and a global
 * layout listener all request layout changes through scheduleLayoutSwitch, which feeds uiHandler.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.onemods.safekeyboard.SafeKeyboard;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.CryptoUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.component.util.Md5Util;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.span.ClickSpan;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.ServerConfig;

import de.greenrobot.event.EventBus;

import app.core.common.util.AppGlobals;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {
    @BindView(R.id.ib_submit)
    CustomizedButton submit;
    @BindView(R.id.tvPhone)
    EditText mEtPhone;
    @BindView(R.id.tvPasswd)
    EditText mEtPasswd;
    @BindView(R.id.remember_passwd)
    TextView mRememberPasswordBtn;
    @BindView(R.id.clear_password_content)
    ImageView mClearPasswordContentBtn;
    @BindView(R.id.clear_phone_number)
    ImageView mClearPhoneContentBtn;
    @BindView(R.id.tv_cannot_login)
    TextView moreLogin;
    @BindView(R.id.remember_privacy)
    FontIcon rememberPrivacy;
    @BindView(R.id.keyboardPlace)
    LinearLayout keyboardContainer;

    @BindView(R.id.rlLoginContainer)
    View llLoginContainer;

    @BindView(R.id.login_slogan)
    View slogan;

    private SafeKeyboard safeKeyboard;

    @BindView(R.id.normal_aggrement)
    TextView normalAggrement;

    @BindView(R.id.title_userhead)
    AvatarImageView mTitleHeader;

    @BindView(R.id.title_layout)
    View mTitleLayout;

    @BindView(R.id.title_username)
    TextView mTitleName;

    @BindView(R.id.content_layout)
    View mContentLayout;

    /**
     * Last logged-in account read by restoreLastAccount; it stays null when neither the encrypted
     * nor the Base64 cache entry holds a value.
     */
    String lastAccount;
    @BindView(R.id.userhead)
    AvatarImageView mUserIcon;
    @BindView(R.id.username)
    TextView mNameView;

    private boolean agreedPrivacy = false;//是否同意了隐私协议
    /**
     * Defaults to true, which is why initViews shows the checked icon before the user taps
     * anything; clickRemember flips it and clickSubmit passes it on.
     */
    private boolean rememberPassword = true;
    protected boolean accountMatched;//输入的账号是否匹配了保存了秘密的账号

    @BindView(R.id.fi_show_pwd)
    FontIcon fiShowPwd;
    private boolean passwordVisible = false;//密码是否可见
    private boolean passwordFocused = false;
    /**
     * Runs the delayed layout switches posted by scheduleLayoutSwitch: what 0 gives the compact
     * layout with the small title bar, and what 1 restores the large avatar area.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are delayed by 200 ms, so one may arrive after the screen has finished;
            // this return keeps it from touching the views.
            if (isFinished()) {
                return;
            }
            switch (msg.what) {
                // Compact layout: the large avatar block is hidden, the title bar is shown, and
                // the phone field moves up to a 25dp top margin.
                case 0:
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dip2px(LoginActivity.this, 25.0F);
                    mEtPhone.setLayoutParams(layoutParams);
                    break;
                // Full layout: this undoes case 0 and takes the phone field's top margin back from
                // the login_et_margin_top dimension.
                case 1:
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    contentParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.login_et_margin_top);
                    mEtPhone.setLayoutParams(contentParams);
                    break;
                default:
            }

        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // An empty field keeps the normal typeface so the hint is not drawn in bold; any text
            // is shown in bold.
            if (TextUtils.isEmpty(content)) {
                mEtPhone.setTypeface(Typeface.DEFAULT);
            } else {
                mEtPhone.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String phone = mEtPhone.getText().toString();
            // Runs first because setting the password below triggers passwordWatcher, which calls
            // it again with the new password.
            updateSubmitState();
            boolean found = false;
            // Reset on every edit, so a match from an earlier number never carries over to a
            // different one.
            accountMatched = false;
            // Map keys are unique, so at most one key can equal phone. If that key's saved
            // password is empty, found stays false and the password field is cleared below.
            for (String key : rememberedAccounts.keySet()) {
                if (key.equals(phone)) {
                    String psw = rememberedAccounts.get(phone);
                    if (!TextUtils.isEmpty(psw)) {
                        mEtPasswd.setText(psw);
                        // Only a number of 11 characters that starts with "1" counts as matched:
                        // "12345678901" sets accountMatched, but "1234" fills the saved password
                        // and leaves it false.
                        if (phone.length() == 11 && phone.startsWith("1")) {
                            accountMatched = true;
                        }
                        found = true;
                        break;
                    }
                }
            }
            // Fills in the avatar and name for any number. If no saved password was found,
            // showDefaultAccount then replaces the avatar with the default picture.
            showAccountInfo(phone);
            if (!found) {
                mEtPasswd.setText("");
                showDefaultAccount();
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the password drops accountMatched, so a saved password that the user has
            // cleared and retyped is not reported as matched.
            if (s.length() <= 0) {
                accountMatched = false;
            }
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mClearPhoneContentBtn == null) {
                return;
            }
            // The clear button shows only while the field has focus and holds non-blank text; text
            // made only of spaces keeps it hidden.
            if (hasFocus && mEtPhone.getText().toString().trim().length() > 0) {
                mClearPhoneContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPhoneContentBtn.setVisibility(View.GONE);
            }
            if (hasFocus) {
                // Hides the secure password keyboard when focus moves to the phone field, and
                // clears passwordFocused so the global layout listener handles layout again.
                if (safeKeyboard.isKeyboardShown(false)) {
                    safeKeyboard.hideKeyboard();
                }
                passwordFocused = false;
                mEtPhone.setHint("");
            } else {
                mEtPhone.setHint(getString(R.string.hint_plz_enter_phone_number));
            }
        }
    };


    View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (isFinished()) {
                return;
            }

            // Same rule as for the phone field: the clear button shows only with focus and
            // non-blank text.
            if (hasFocus && mEtPasswd.getText().toString().trim().length() > 0) {
                mClearPasswordContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPasswordContentBtn.setVisibility(View.GONE);
            }

            if (hasFocus) {
                // Set while the password has focus so onGlobalLayout stops switching the layout;
                // the focus listener itself then asks for the compact layout.
                passwordFocused = true;

                mEtPasswd.setHint("");
                scheduleLayoutSwitch(0);
            } else {
                mEtPasswd.setHint(getString(R.string.hint_plz_enter_passwd));
                scheduleLayoutSwitch(1);
            }
        }
    };

    private void updatePrivacyIcon() {
        if (agreedPrivacy) {
            rememberPrivacy.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            rememberPrivacy.setText("");
        }
    }

    /**
     * Cancels any pending switch of either kind before posting the new one. If focus changes
     * several times within 200 ms, only the last request reaches uiHandler.
     */
    private void scheduleLayoutSwitch(int what) {
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(what, 200);
    }

    private void updateRememberIcon() {
        if (rememberPassword) {
            mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            mRememberPasswordBtn.setText("");
        }
    }

    /**
     * Shows the default picture and app name in both the large avatar block and the compact title
     * bar, so neither layout keeps an earlier account's details.
     */
    private void showDefaultAccount() {
        mUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mNameView.setText(getResources().getString(com.shockwave.pdfium.R.string.app_name));
        mTitleHeader.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mTitleName.setText(getResources().getString(com.shockwave.pdfium.R.string.app_name));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The callback travels in the intent under "login_callback" through IntentWrapper; onCreate
     * reads it back into the static loginCallback.
     */
    public static void startWithCallback(Context context, Callback callback) {
        Intent intent = new Intent(context, LoginActivity.class);
        IntentWrapper.putExtra(intent, "login_callback", callback);
        context.startActivity(intent);
    }

    public static void startWithMessage(Context context, ForwardMessageVo messageVo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("messageVo", messageVo);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing login screen to the top of the task. A non-null
     * "fromWhere" also makes onCreate skip the auto-forward to home and clear the remembered
     * account info.
     */
    public static void startWithAccount(Context context, String fromWhere, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * Static, so it is shared by every instance: each onCreate overwrites it, onDestroy clears it,
     * and onBackPressed invokes it.
     */
    public static Callback loginCallback;

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.c_white);
    }

    /**
     * Both fields are trimmed first, so a password of only spaces keeps the button disabled. Phone
     * "12345678901" with password "  " gives lengths 11 and 0, so the button is disabled.
     */
    void updateSubmitState() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPasswd.getText().toString().trim();
        int phoneLength = phone.length();
        int passwordLength = password.length();
        if (phoneLength > 0 && passwordLength > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_login;
    }

    /**
     * Watchers must be attached before restoreLastAccount, because setting the restored number is
     * what fires phoneWatcher and brings up the saved avatar.
     */
    public void initViews() {
        mEtPhone.setOnFocusChangeListener(phoneFocusListener);
        mEtPhone.addTextChangedListener(phoneWatcher);
        mEtPasswd.setOnFocusChangeListener(passwordFocusListener);
        mEtPasswd.addTextChangedListener(passwordWatcher);
        mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);

        restoreLastAccount();


        //safe keyboard
        safeKeyboard = new SafeKeyboard(getApplicationContext(), keyboardContainer, R.layout
                .layout_keyboard_containor, R.id.safeKeyboardLetter, llLoginContainer, llLoginContainer);
        // Only the password field is attached to the secure keyboard; the phone field keeps the
        // normal input method, and its focus listener hides the secure keyboard.
        safeKeyboard.putEditText(mEtPasswd);

        // The done key does the same as the first back press: it hides the keyboard, drops
        // password focus and restores the full layout.
        safeKeyboard.setOnDoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (safeKeyboard.isKeyboardShown(false)) {
                    safeKeyboard.hideKeyboard();
                    mEtPasswd.clearFocus();
                    scheduleLayoutSwitch(1);
                }
            }
        });


        // lastPassword holds the "phone" extra from the intent; when it is present, it replaces
        // the restored account in the phone field, with the cursor at the end.
        if (!TextUtils.isEmpty(lastPassword)) {
            mEtPhone.setText(lastPassword);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
        }
        updateSubmitState();
        // Detects the system soft keyboard by how much shorter the container is than the root
        // view; this is skipped while the password field has focus.
        llLoginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!passwordFocused) {
                    if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
                        return;
                    }
                    int heightDiff = llLoginContainer.getRootView().getHeight() - llLoginContainer.getHeight();
                    // The threshold is 100dp in pixels: at density 3.0 it is 300 px, so a 2340 px
                    // root over a 1500 px container gives 840, which is 300 or more, and the
                    // compact layout is posted.
                    if (heightDiff < 100 * getResources().getDisplayMetrics().density) {
                        scheduleLayoutSwitch(1);
                    } else {
                        scheduleLayoutSwitch(0);
                    }
                }
            }
        });

    }

    /**
     * Prefers the AES-encrypted entry and falls back to the older Base64 entry only when
     * decryption gives nothing.
     */
    void restoreLastAccount() {
        String account = CacheManager2.getInstance().getString("lastestLoginAccountAes");
        //优先读取密文存储
        if (!TextUtils.isEmpty(account)) {
            lastAccount = CryptoUtils.decrypt(account, "YOUR_AES_KEY_16B");
        }
        if (TextUtils.isEmpty(lastAccount)) {
            String old = CacheManager2.getInstance().getString("lastestLoginAccount");
            if (!TextUtils.isEmpty(old)) {
                lastAccount = new String(Base64.decode(old, Base64.DEFAULT));
            }
        }

        if (!TextUtils.isEmpty(lastAccount)) {
            mEtPhone.setText(lastAccount);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
            String psw = null;
            // Fills the password directly as well, though the phone setText above has already run
            // phoneWatcher, which does the same lookup.
            for (String key : rememberedAccounts.keySet()) {
                if (key.equals(lastAccount)) {
                    psw = rememberedAccounts.get(lastAccount);
                    if (!TextUtils.isEmpty(psw)) {
                        mEtPasswd.setText(psw);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Account info is stored per phone under the phone's MD5 hash: first the encrypted key is
     * tried, then the Base64 one.
     */
    void showAccountInfo(String phone) {
        String key = Md5Util.md5(phone);
        String accountAes = CacheManager2.getInstance().getString("file_info_new_aes" + key, "");
        //优先读取密文存储
        String accountInfo = "";
        if (!TextUtils.isEmpty(accountAes)) {
            accountInfo = CryptoUtils.decrypt(accountAes, "YOUR_AES_KEY_16B");
        }

        if (TextUtils.isEmpty(accountInfo)) {
            String old = CacheManager2.getInstance().getString("file_info_new" + key, "");
            // A missing Base64 entry defaults to "", which decodes to an empty string and leads to
            // showDefaultAccount.
            accountInfo = new String(Base64.decode(old.getBytes(), Base64.DEFAULT));
        }
        if (!TextUtils.isEmpty(accountInfo)) {
            // The value must split into exactly two parts, avatar URL then name: "path-Name"
            // works, but a name or URL that itself holds "-" gives three parts and falls back to
            // the default account.
            String[] infos = accountInfo.split("-");
            if (infos.length == 2) {
                String url = infos[0];
                String name = infos[1];
                mUserIcon.setAvatar(name, url);
                mNameView.setText("欢迎回来");
                mTitleHeader.setAvatar(name, url);
                mTitleName.setText(name);
                return;
            }
        }
        showDefaultAccount();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots of this window and hides its contents in the recent-apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppGlobals.protectInput(mEtPhone);
        AppGlobals.protectInput(mEtPasswd);
        EventBus.getDefault().removeAllStickyEvents();
        String token = AccountManager.getInstance().getCredential();
        forwardMessage = getIntent().getParcelableExtra("messageVo");
        loginSource = getIntent().getStringExtra("fromWhere");
        loginCallback = (Callback) IntentWrapper.getExtra(getIntent(), "login_callback");
        // With a stored credential and no "fromWhere" extra, the user goes straight to the home
        // screen. The early return skips the EventBus registration and all view setup.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(loginSource)) {
            MainActivity.startHome(this);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        showDefaultAccount();
        // Any "fromWhere" value, even an empty one, clears both the plain and the encrypted
        // remembered account info.
        if (loginSource != null) {
            CacheManager2.getInstance().putString("rememberedAccountInfo", "");
            CacheManager2.getInstance().putString("rememberedAccountInfoAes", "");
        }
        CacheManager2.getInstance().edit().remove("user_tab").apply();
        lastPassword = getIntent().getStringExtra("phone");
        // Must be loaded before initViews, because the watchers and restoreLastAccount read
        // rememberedAccounts as soon as the phone field gets text.
        rememberedAccounts = DisplayUtils.loadAccounts();
        if (getIntent().getBooleanExtra("register", false)) {
            // This goes through clickNewUser, so it meets the same privacy check as the button.
            clickNewUser();
        }
        initExtra();

        initViews();

        if (ConnectHolder.getInstance().isConnected()) {
            // Shuts down a live connection on a background task instead of blocking the UI thread
            // in onCreate.
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    ConnectHolder.getInstance().shutdownConnect();
                }
            });
        }

        // Each tap swaps the eye icon and switches between plain and masked text; the debouncing
        // listener keeps one fast double tap from flipping the state twice.
        fiShowPwd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    fiShowPwd.setText(R.string.icon_font_zhengyan);
                    mEtPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fiShowPwd.setText(R.string.icon_font_biyan);
                    mEtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so after 50 ms it is put
                // back at the end of the password, provided the screen is still open.
                ThreadUtils.postDelayed(()->{
                    if(isFinished()){
                        return;
                    }
                    if (mEtPasswd != null) {
                        mEtPasswd.setSelection(mEtPasswd.length());
                    }
                },50);
            }
        });

        String col1 = "我已阅读并同意隐私政策和服务协议";
        SpannableString hyperLink = new SpannableString(col1);
        ClickSpan click1 = new ClickSpan(false) {
            @Override
            public void onClick(View widget) {
                PrivacyFullActivity.start(LoginActivity.this);
            }
        };
        ClickSpan click2 = new ClickSpan(false) {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithShareOptions(LoginActivity.this, ServerConfig.serviceContractUrl, true, false);
            }
        };
        // Span bounds come from character positions in the 16-character sentence: "隐私政策" covers 7
        // up to the "和" at 11, and "服务协议" covers 12 to 16.
        hyperLink.setSpan(click1, col1.indexOf("隐私政策"), col1.indexOf("和"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hyperLink.setSpan(click2, col1.indexOf("服务协议"), col1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        normalAggrement.setMovementMethod(LinkMovementMethod.getInstance());
        normalAggrement.setText(hyperLink);

        // The three InputPhoneActivity callers each pass their own mode: 1 for new user, 2 for
        // password reset, 3 for this link; each passes the current phone text, or "" when there is
        // none.
        moreLogin.setOnClickListener(v -> {
            if (!agreedPrivacy) {
                showToast("您必须阅读并同意服务协议和隐私政策");
                return;
            }
            InputPhoneActivity.start(this, mEtPhone != null && mEtPhone.getText() != null ? mEtPhone.getText().toString() : "", 3);
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback so it does not outlive this screen; the last instance to run
        // onCreate or onDestroy decides its value.
        loginCallback = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @OnClick(R.id.ib_submit)
    void clickSubmit() {
        if (!agreedPrivacy) {
            showToast("您必须阅读并同意服务协议和隐私政策");
            return;
        }
        // Every space is removed from the phone number, while the password is only trimmed at its
        // ends; the remember flag and accountMatched are passed along with them.
        loginIfNetworkAvailable(mEtPhone.getText().toString().replace(" ", ""), mEtPasswd.getText().toString().trim(),
                rememberPassword, accountMatched);
    }

    @OnClick(R.id.reset_password)
    void resetPassword() {
        if (!agreedPrivacy) {
            showToast("您必须阅读并同意服务协议和隐私政策");
            return;
        }
        InputPhoneActivity.start(this, mEtPhone.getText().toString(), 2);
    }

    @OnClick(R.id.new_user)
    void clickNewUser() {
        if (!agreedPrivacy) {
            showToast("您必须阅读并同意服务协议和隐私政策");
            return;
        }
        InputPhoneActivity.start(this, mEtPhone != null && mEtPhone.getText() != null ? mEtPhone.getText().toString() : "", 1);
    }

    @OnClick(R.id.clear_phone_number)
    void clickClearPhone() {
        mEtPhone.setText("");
        mClearPhoneContentBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.clear_password_content)
    void clickClearPsw() {
        mEtPasswd.setText("");
        mClearPasswordContentBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.remember_passwd)
    void clickRemember() {
        rememberPassword = !rememberPassword;
        updateRememberIcon();
    }

    @OnClick(R.id.title_layout)
    void clickAll() {
        hideKeyBoard();
    }

    @OnClick(R.id.tv_cannot_login)
    void clickMore() {
        final String[] menu = getResources().getStringArray(R.array.login_help_menu);
        final ListDialog dialog = new ListDialog(this, menu);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first menu entry opens the network check screen; every entry closes the
                // dialog.
                if (position == 0) {
                    CheckNetActivity.start(LoginActivity.this);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.remember_privacy)
    void clickRememberPrivacy() {
        // Each tap flips agreement; the login, register, reset and more-login actions each check
        // it before doing anything.
        agreedPrivacy = !agreedPrivacy;
        updatePrivacyIcon();
    }

    @Override
    public void onBackPressed() {
        // When the secure keyboard is open, the first back press only closes it and restores the
        // full layout, and the screen stays.
        if (safeKeyboard.isKeyboardShown(false)) {
            safeKeyboard.hideKeyboard();
            mEtPasswd.clearFocus();
            scheduleLayoutSwitch(1);
            return;
        }

        // The callback runs before the screen closes, so whoever opened the login through
        // startWithCallback is told the user left.
        if (loginCallback != null) {
            loginCallback.call();
        }
        super.onBackPressed();
    }

    /**
     * Has an empty body; onCreate calls it after loading the remembered accounts and before
     * initViews.
     */
    void initExtra() {
    }

}
