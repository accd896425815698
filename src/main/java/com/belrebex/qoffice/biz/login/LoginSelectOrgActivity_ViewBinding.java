/*
 * Binds LoginSelectOrgActivity's list and title bar to their views, and makes the back view call
 * onBackClick through a debouncing listener. The back view is kept here because the activity has
 * no field for it, so unbind can detach its listener; unbind throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class LoginSelectOrgActivity_ViewBinding implements Unbinder {
    private LoginSelectOrgActivity target;

    private View viewBack;

    public LoginSelectOrgActivity_ViewBinding(final LoginSelectOrgActivity target, View source) {
        this.target = target;

        View view;
        target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
        target.selectTitle = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'selectTitle'", TitleTopBar.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginSelectOrgActivity target = this.target;
        // target doubles as the bound flag, so a repeated unbind throws instead of touching fields
        // that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectList = null;
        target.selectTitle = null;

        viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
