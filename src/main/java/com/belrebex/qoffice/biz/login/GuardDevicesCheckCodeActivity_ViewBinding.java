/*
 * Extends the base code-screen binding: the base constructor binds the shared views first, then
 * this class binds the next button and wires taps on it and on the box row. It keeps its own typed
 * target, so unbind clears its fields and listeners and then delegates to the base unbind.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class GuardDevicesCheckCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private GuardDevicesCheckCodeActivity target;

  private View nextStepView;

  private View tvLinearView;

  public GuardDevicesCheckCodeActivity_ViewBinding(final GuardDevicesCheckCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the mNextStep field and its click handler; castView checks that the
    // view really is a Button.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'next'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLinear, "method 'touchCode'");
    tvLinearView = view;
    // Taps on the box row go to touchCode, which focuses the hidden field and shows the keyboard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCode();
      }
    });
  }

  @Override
  public void unbind() {
    GuardDevicesCheckCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    tvLinearView.setOnClickListener(null);
    tvLinearView = null;

    // The base unbind runs last and throws if the base bindings were already cleared.
    super.unbind();
  }
}
