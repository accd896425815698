/*
 * Connects MailContactActivity's contact list and empty-state layout from the given root view and
 * routes clicks on the create action to gotoMailContactEditActivity. unbind clears those
 * references and the click listener, and can run only once.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class MailContactActivity_ViewBinding implements Unbinder {
  private MailContactActivity target;

  private View createView;

  public MailContactActivity_ViewBinding(final MailContactActivity target, View source) {
    this.target = target;

    View view;
    target.mContactsLv = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'mContactsLv'", ListView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mLlEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_create, "method 'gotoMailContactEditActivity'");
    createView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMailContactEditActivity();
      }
    });
  }

  @Override
  public void unbind() {
    MailContactActivity target = this.target;
    // Once a first unbind has cleared target, a second call throws here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsLv = null;
    target.mLlEmpty = null;

    createView.setOnClickListener(null);
    createView = null;
  }
}
