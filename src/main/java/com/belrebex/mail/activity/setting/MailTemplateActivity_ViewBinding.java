/*
 * Connects the list screen's layout to its fields and its add button. The constructor looks up the
 * list, title and empty-state views by id and routes clicks on the add button to addNewTemplate,
 * and unbind undoes both.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

public class MailTemplateActivity_ViewBinding implements Unbinder {
  private MailTemplateActivity target;

  private View addButton;

  public MailTemplateActivity_ViewBinding(final MailTemplateActivity target, View source) {
    this.target = target;

    View view;
    target.mTemplatesLv = Utils.findRequiredViewAsType(source, R.id.lv_template, "field 'mTemplatesLv'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mLlEmpty'", LinearLayout.class);
    // The debouncing listener folds rapid repeat taps into a single call.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'addNewTemplate'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewTemplate();
      }
    });
  }

  @Override
  public void unbind() {
    MailTemplateActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplatesLv = null;
    target.title = null;
    target.mLlEmpty = null;

    // The listener is removed before the reference is dropped so the button no longer calls into
    // the old screen.
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
