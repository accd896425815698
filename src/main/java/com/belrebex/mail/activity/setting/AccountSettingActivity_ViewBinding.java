/*
 * Wires AccountSettingActivity's views in the constructor and clears them in unbind. Each view is
 * looked up in source by id and stored in an activity field. The three clickable rows get
 * DebouncingOnClickListeners that forward to activity methods. Those rows are also kept here so
 * that unbind can remove their listeners. unbind may run only once; a second call throws.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.mail.R;

/**
 * Binds the rows, the auto-reply switch and the title of AccountSettingActivity, and its three
 * click handlers (server settings, delete, image loading). unbind undoes all of it.
 */
public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity target;

  private View serviceView;
  private View delView;
  private View loadImgView;

  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and its description string names
    // the field and method in that error. The row is both a field and a click target, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.del_layout, "field 'delLayout' and method 'delAccount'");
    target.delLayout = Utils.castView(view, R.id.del_layout, "field 'delLayout'", LinearLayout.class);
    delView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on the last one, so a
    // double tap does not call delAccount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAccount();
      }
    });
    target.ucSettingLayout = Utils.findRequiredViewAsType(source, R.id.uc_setting_layout, "field 'ucSettingLayout'", LinearLayout.class);
    target.replyingSettingLayout = Utils.findRequiredViewAsType(source, R.id.replying_setting_layout, "field 'replyingSettingLayout'", LinearLayout.class);
    target.bindSettingLayout = Utils.findRequiredViewAsType(source, R.id.bind_setting_layout, "field 'bindSettingLayout'", LinearLayout.class);
    target.replyingSwbt = Utils.findRequiredViewAsType(source, R.id.replying_swbt, "field 'replyingSwbt'", SwitchButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_setting_layout, "field 'serviceSettingLayout' and method 'goServiceSetting'");
    target.serviceSettingLayout = Utils.castView(view, R.id.service_setting_layout, "field 'serviceSettingLayout'", LinearLayout.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goServiceSetting();
      }
    });
    // This row has a click handler but no field in the activity, so only loadImgView holds it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.load_img_setting_layout, "method 'goLoadImgSetting'");
    loadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLoadImgSetting();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    // A null target means the bindings were already cleared. A repeated unbind therefore fails
    // loudly instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delLayout = null;
    target.ucSettingLayout = null;
    target.replyingSettingLayout = null;
    target.bindSettingLayout = null;
    target.replyingSwbt = null;
    target.title = null;
    target.serviceSettingLayout = null;

    // The anonymous listeners capture target. Removing them stops these views from keeping the
    // activity reachable.
    delView.setOnClickListener(null);
    delView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    loadImgView.setOnClickListener(null);
    loadImgView = null;
  }
}
