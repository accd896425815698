/*
 * Connects the detail screen's layout to its fields and buttons. The constructor looks up the
 * name, content and remarks text views by id, then wires the use-template, back and more buttons
 * to useTemplate, onBack and showMoreMenu. unbind clears those fields and listeners and throws if
 * it is run a second time.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class MailTemplateDetailActivity_ViewBinding implements Unbinder {
  private MailTemplateDetailActivity target;

  private View useTemplateButton;

  private View backButton;

  private View moreButton;

  public MailTemplateDetailActivity_ViewBinding(final MailTemplateDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'mTemplateName'", TextView.class);
    target.mTemplateContent = Utils.findRequiredViewAsType(source, R.id.tv_template_content, "field 'mTemplateContent'", TextView.class);
    target.mTemplateRemarks = Utils.findRequiredViewAsType(source, R.id.tv_template_remarks, "field 'mTemplateRemarks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_use_template, "method 'useTemplate'");
    useTemplateButton = view;
    // Each button gets a debouncing listener that folds rapid repeat taps into one call; the
    // clicked view is forwarded to target methods that take one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useTemplate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more, "method 'showMoreMenu'");
    moreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MailTemplateDetailActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplateName = null;
    target.mTemplateContent = null;
    target.mTemplateRemarks = null;

    // Listeners are removed before the references are dropped so the buttons no longer call into
    // the old screen.
    useTemplateButton.setOnClickListener(null);
    useTemplateButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    moreButton.setOnClickListener(null);
    moreButton = null;
  }
}
