/*
 * Fills RegisterActivity's view fields from a root view and routes taps on the next_step button to
 * its complete method, after the superclass binding has done the same for the base class's views.
 * unbind reverses this: it clears every field set here, detaches the click listener and then lets
 * the superclass unbind. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.widget.switchbutton.SwitchButton;

public class RegisterActivity_ViewBinding extends CodeBaseActivity_ViewBinding {

    /**
     * Set only between construction and unbind; null marks the binding as released.
     */
    private RegisterActivity target;

    /**
     * Kept so unbind can remove the click listener installed on it.
     */
    private View nextStepView;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        // Runs first so the base-class fields are bound before this class's fields.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
        target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
        target.passwordLayout = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
        target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
        target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
        target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitleView'", TextView.class);
        View view;
        // A single lookup serves both the mSubmitView field and the click handler, so the view is
        // found once and then cast.
        view = Utils.findRequiredView(source, R.id.next_step, "field 'mSubmitView' and method 'complete'");
        target.mSubmitView = Utils.castView(view, R.id.next_step, "field 'mSubmitView'", CustomizedButton.class);
        nextStepView = view;
        // The debouncing listener drops rapid repeat taps, so one double tap does not run complete
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
        target.mDivideView = Utils.findRequiredView(source, R.id.divider, "field 'mDivideView'");
        target.redPasswordHintTv = Utils.findRequiredViewAsType(source, R.id.red_password_hint_tv, "field 'redPasswordHintTv'", TextView.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind call fails the check above.
        this.target = null;

        target.mPasswordFirst = null;
        target.mPasswordSecond = null;
        target.mUserNameView = null;
        target.passwordLayout = null;
        target.devide1 = null;
        target.devide2 = null;
        target.mDisplayView = null;
        target.mTitleView = null;
        target.mSubmitView = null;
        target.mDivideView = null;
        target.redPasswordHintTv = null;
        target.moreLayout = null;

        nextStepView.setOnClickListener(null);
        nextStepView = null;

        super.unbind();
    }
}
