/*
 * Connects AddUserActivity's @BindView fields and @OnClick handlers to the inflated layout by id,
 * the way ButterKnife generates bindings. The constructor looks up each required view, failing if
 * one is missing. It stores every clickable view and gives each a DebouncingOnClickListener that
 * forwards to onViewClicked or onBack. unbind clears the activity's fields and removes those
 * listeners, and it may be called only once.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class AddUserActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private AddUserActivity target;

    /**
     * Clickable views are kept only so that unbind can remove their listeners.
     */
    private View selectPhoneLayoutView;
    private View selectDeptLayoutView;
    private View addDeptView;
    private View permissionView;
    private View submitView;
    private View backView;

    public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the error message names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.deptTv = Utils.findRequiredViewAsType(source, R.id.select_dept_tv, "field 'deptTv'", TextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.mEtSequence = Utils.findRequiredViewAsType(source, R.id.et_sequence, "field 'mEtSequence'", EditText.class);
        target.etShortNumber = Utils.findRequiredViewAsType(source, R.id.et_short_number, "field 'etShortNumber'", EditText.class);
        target.etVirtualNumber = Utils.findRequiredViewAsType(source, R.id.et_virtual_number, "field 'etVirtualNumber'", EditText.class);
        target.numberLayout = Utils.findRequiredView(source, R.id.number_layout, "field 'numberLayout'");
        // Five views share onViewClicked, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.select_phone_layout, "method 'onViewClicked'");
        selectPhoneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_dept_layout, "method 'onViewClicked'");
        selectDeptLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_dept, "method 'onViewClicked'");
        addDeptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_permission, "method 'onViewClicked'");
        permissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back control goes to onBack, which opens the same confirm dialog as the system back
        // key.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddUserActivity target = this.target;
        // A second unbind call fails instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.nameEt = null;
        target.phoneEt = null;
        target.deptTv = null;
        target.llContainer = null;
        target.mEtSequence = null;
        target.etShortNumber = null;
        target.etVirtualNumber = null;
        target.numberLayout = null;

        // Removing the listeners stops them from calling the released activity.
        selectPhoneLayoutView.setOnClickListener(null);
        selectPhoneLayoutView = null;
        selectDeptLayoutView.setOnClickListener(null);
        selectDeptLayoutView = null;
        addDeptView.setOnClickListener(null);
        addDeptView = null;
        permissionView.setOnClickListener(null);
        permissionView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
