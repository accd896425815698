/*
 * Wires CreateGroupTypeActivity's annotated fields to views found by id, and sends clicks on both
 * type rows to onViewClicked through DebouncingOnClickListener. unbind() may run once: it nulls
 * the target and its fields and detaches both listeners. A second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class CreateGroupTypeActivity_ViewBinding implements Unbinder {
  private CreateGroupTypeActivity target;

  /**
   * The two row views are kept only so unbind() can remove their click listeners.
   */
  private View viewNormalGroup;

  private View viewNativeGroup;

  public CreateGroupTypeActivity_ViewBinding(final CreateGroupTypeActivity target, View source) {
    this.target = target;

    View view;
    target.normalGroupDuigou = Utils.findRequiredViewAsType(source, R.id.normal_group_duigou, "field 'normalGroupDuigou'", FontIcon.class);
    target.nativeGroupDuigou = Utils.findRequiredViewAsType(source, R.id.native_group_duigou, "field 'nativeGroupDuigou'", FontIcon.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_group, "method 'onViewClicked'");
    viewNormalGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.native_group, "method 'onViewClicked'");
    viewNativeGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupTypeActivity target = this.target;
    // target doubles as the bound flag, so clearing it first makes any later unbind() fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalGroupDuigou = null;
    target.nativeGroupDuigou = null;
    target.orgName = null;

    viewNormalGroup.setOnClickListener(null);
    viewNormalGroup = null;
    viewNativeGroup.setOnClickListener(null);
    viewNativeGroup = null;
  }
}
