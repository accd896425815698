/*
 * Fills MailTemplateEditActivity's seven view fields from source in the constructor and clears
 * them in unbind. The save button is both a field and a debounced click target that forwards to
 * saveTemplate. It is also kept in saveView so that unbind can detach its listener. Each lookup
 * throws if the id is missing or the view has the wrong type.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

/**
 * Binds the three fields, the two counters, the title and the save button of
 * MailTemplateEditActivity. unbind undoes all of it.
 */
public class MailTemplateEditActivity_ViewBinding implements Unbinder {
  private MailTemplateEditActivity target;

  private View saveView;

  public MailTemplateEditActivity_ViewBinding(final MailTemplateEditActivity target, View source) {
    this.target = target;

    View view;
    target.mEtTemplateName = Utils.findRequiredViewAsType(source, R.id.et_template_name, "field 'mEtTemplateName'", EditText.class);
    target.mEtTemplateContent = Utils.findRequiredViewAsType(source, R.id.et_template_content, "field 'mEtTemplateContent'", EditText.class);
    target.mEtTemplateRemarks = Utils.findRequiredViewAsType(source, R.id.et_template_remarks, "field 'mEtTemplateRemarks'", EditText.class);
    target.mTvContentCount = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'mTvContentCount'", TextView.class);
    target.mTvRemarksCount = Utils.findRequiredViewAsType(source, R.id.tv_remarks_count, "field 'mTvRemarksCount'", TextView.class);
    // The button is found once as a plain View and then cast, so the same instance serves as the
    // field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'saveTemplate'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTemplate();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MailTemplateEditActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTemplateName = null;
    target.mEtTemplateContent = null;
    target.mEtTemplateRemarks = null;
    target.mTvContentCount = null;
    target.mTvRemarksCount = null;
    target.mBtnSave = null;
    target.mTvTitle = null;

    // Detaching the listener drops its reference to target, which would otherwise stay reachable
    // from the button.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
