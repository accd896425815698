/*
 * Wires LoginActivity to its layout in the ButterKnife manner. The constructor looks up each view
 * under source by id and stores it in a field of the target, casting it when the field needs a
 * narrower type. It gives the clickable views debouncing listeners that call methods on the
 * target. Each view with a listener is also kept in a field here, so unbind can detach the
 * listener later. unbind then clears the target's fields and those kept views, and it can succeed
 * only once per binding, because the target reference doubles as the bound flag.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * Created for one LoginActivity and its root view. Every lookup here is required, so the
 * constructor stops at the first id that is missing from the layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a second unbind call is detected.
     */
    private LoginActivity target;

    /**
     * Kept only for unbind. Four of these (viewRememberBottom, viewResetPassword, viewMore,
     * viewNewUser) have no matching field in the target, so this binding holds the only reference
     * used to remove their listeners.
     */
    private View viewLoginContainer;
    private View viewClearPhone;
    private View viewClearPassword;
    private View viewSubmit;
    private View viewRememberPrivacy;
    private View viewRememberBottom;
    private View viewResetPassword;
    private View viewMore;
    private View viewNewUser;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The field llLoginContainer is filled from the id rlLoginContainer. The description
        // string is the text ButterKnife puts in its exception if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.rlLoginContainer, "field 'llLoginContainer' and method 'clickAll'");
        target.llLoginContainer = view;
        this.viewLoginContainer = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a fast double tap calls clickAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAll();
            }
        });
        target.slogan = Utils.findRequiredView(source, R.id.login_slogan, "field 'slogan'");
        target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleHeader = Utils.findRequiredViewAsType(source, R.id.title_userhead, "field 'mTitleHeader'", AvatarImageView.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_username, "field 'mTitleName'", TextView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.userhead, "field 'mUserIcon'", AvatarImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mNameView'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mEtPhone'", EditText.class);
        // Looked up once as a plain View so that the same object can both be cast into the
        // ImageView field and hold the listener; castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.clear_phone_number, "field 'mClearPhoneContentBtn' and method 'clickClearPhone'");
        target.mClearPhoneContentBtn = Utils.castView(view, R.id.clear_phone_number, "field 'mClearPhoneContentBtn'", ImageView.class);
        this.viewClearPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClearPhone();
            }
        });
        target.mEtPasswd = Utils.findRequiredViewAsType(source, R.id.tvPasswd, "field 'mEtPasswd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_password_content, "field 'mClearPasswordContentBtn' and method 'clickClearPsw'");
        target.mClearPasswordContentBtn = Utils.castView(view, R.id.clear_password_content, "field 'mClearPasswordContentBtn'", ImageView.class);
        this.viewClearPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClearPsw();
            }
        });
        // Debouncing keeps a quick double tap on the submit button from calling clickSubmit twice.
        view = Utils.findRequiredView(source, R.id.ib_submit, "field 'submit' and method 'clickSubmit'");
        target.submit = Utils.castView(view, R.id.ib_submit, "field 'submit'", CustomizedButton.class);
        this.viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
        target.mRememberPasswordBtn = Utils.findRequiredViewAsType(source, R.id.remember_passwd, "field 'mRememberPasswordBtn'", TextView.class);
        target.moreLogin = Utils.findRequiredViewAsType(source, R.id.tv_cannot_login, "field 'moreLogin'", TextView.class);
        target.fiShowPwd = Utils.findRequiredViewAsType(source, R.id.fi_show_pwd, "field 'fiShowPwd'", FontIcon.class);
        view = Utils.findRequiredView(source, R.id.remember_privacy, "field 'rememberPrivacy' and method 'clickRememberPrivacy'");
        target.rememberPrivacy = Utils.castView(view, R.id.remember_privacy, "field 'rememberPrivacy'", FontIcon.class);
        this.viewRememberPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRememberPrivacy();
            }
        });
        target.normalAggrement = Utils.findRequiredViewAsType(source, R.id.normal_aggrement, "field 'normalAggrement'", TextView.class);
        target.keyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboardPlace, "field 'keyboardContainer'", LinearLayout.class);
        // From here on, views are bound only for their click methods, and no target field receives
        // them.
        view = Utils.findRequiredView(source, R.id.RelativeLayoutBottom, "method 'clickRemember'");
        this.viewRememberBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemember();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_password, "method 'resetPassword'");
        this.viewResetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.more, "method 'clickMore'");
        this.viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_new_user, "method 'clickNewUser'");
        this.viewNewUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNewUser();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of running again, because target was already set to null
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its view references; any use of them after
        // unbind meets null.
        target.llLoginContainer = null;
        target.slogan = null;
        target.mTitleLayout = null;
        target.mTitleHeader = null;
        target.mTitleName = null;
        target.mContentLayout = null;
        target.mUserIcon = null;
        target.mNameView = null;
        target.mEtPhone = null;
        target.mClearPhoneContentBtn = null;
        target.mEtPasswd = null;
        target.mClearPasswordContentBtn = null;
        target.submit = null;
        target.mRememberPasswordBtn = null;
        target.moreLogin = null;
        target.fiShowPwd = null;
        target.rememberPrivacy = null;
        target.normalAggrement = null;
        target.keyboardContainer = null;

        // Listeners are removed before the kept views are dropped, since each anonymous listener
        // holds the target activity through the captured final parameter.
        viewLoginContainer.setOnClickListener(null);
        this.viewLoginContainer = null;
        viewClearPhone.setOnClickListener(null);
        this.viewClearPhone = null;
        viewClearPassword.setOnClickListener(null);
        this.viewClearPassword = null;
        viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
        viewRememberPrivacy.setOnClickListener(null);
        this.viewRememberPrivacy = null;
        viewRememberBottom.setOnClickListener(null);
        this.viewRememberBottom = null;
        viewResetPassword.setOnClickListener(null);
        this.viewResetPassword = null;
        viewMore.setOnClickListener(null);
        this.viewMore = null;
        viewNewUser.setOnClickListener(null);
        this.viewNewUser = null;
    }
}
