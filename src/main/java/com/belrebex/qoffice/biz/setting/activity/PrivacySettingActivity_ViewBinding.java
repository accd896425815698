/*
 * Binds PrivacySettingActivity's groupInfoBtn to the group_set view in the source layout, and
 * unbind clears it. A second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.widget.ItemMenuView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    target.groupInfoBtn = Utils.findRequiredViewAsType(source, R.id.group_set, "field 'groupInfoBtn'", ItemMenuView.class);
  }

  @Override
  public void unbind() {
    PrivacySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupInfoBtn = null;
  }
}
