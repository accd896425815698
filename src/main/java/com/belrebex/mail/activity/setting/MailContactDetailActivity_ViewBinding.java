/*
 * Wires MailContactDetailActivity's four contact TextViews from the given root view and attaches
 * click listeners for back, write email and the more menu. Where the activity method takes a view,
 * the clicked view is forwarded to it. Each clickable view is kept in a field so unbind can remove
 * its listener. unbind nulls the target's view fields and the listeners, and throws if called
 * again.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class MailContactDetailActivity_ViewBinding implements Unbinder {
  private MailContactDetailActivity target;

  private View backView;

  private View writeEmailView;

  private View moreView;

  public MailContactDetailActivity_ViewBinding(final MailContactDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'mTvContactName'", TextView.class);
    target.mTvContactEmail = Utils.findRequiredViewAsType(source, R.id.tv_contact_email, "field 'mTvContactEmail'", TextView.class);
    target.mTvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'mTvContactPhone'", TextView.class);
    target.mTvContactRemarks = Utils.findRequiredViewAsType(source, R.id.tv_contact_remarks, "field 'mTvContactRemarks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // Debouncing wrappers filter rapid repeated taps; onBack takes no view, while the other two
    // receive the tapped view p0, which showMoreMenu uses as the popup anchor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_email, "method 'gotoMailWriteActivity'");
    writeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMailWriteActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more, "method 'showMoreMenu'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MailContactDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of calling setOnClickListener on
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContactName = null;
    target.mTvContactEmail = null;
    target.mTvContactPhone = null;
    target.mTvContactRemarks = null;

    backView.setOnClickListener(null);
    backView = null;
    writeEmailView.setOnClickListener(null);
    writeEmailView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
