/*
 * Binds SelectCreateGroupOrgActivity's organization list view from a layout and clears that field
 * on unbind. The target reference is dropped first, so a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class SelectCreateGroupOrgActivity_ViewBinding implements Unbinder {
  private SelectCreateGroupOrgActivity target;

  public SelectCreateGroupOrgActivity_ViewBinding(SelectCreateGroupOrgActivity target, View source) {
    this.target = target;

    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectCreateGroupOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectList = null;
  }
}
