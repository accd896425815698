/*
 * Binds the content and tip TextViews of a DataTranslateActivity and wires the save button to
 * onViewClicked. The save button is kept so unbind can detach its listener, and unbinding twice
 * throws.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.R;

public class DataTranslateActivity_ViewBinding implements Unbinder {
  private DataTranslateActivity target;

  private View saveBtn;

  public DataTranslateActivity_ViewBinding(final DataTranslateActivity target, View source) {
    this.target = target;

    View view;
    // The content id comes from the material library's R class, matching the activity's own field
    // annotation.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.inputPhoneText3 = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.input_phone_text3, "field 'inputPhoneText3'", TextView.class);
    view = Utils.findRequiredView(source, com.chinamobile.baas.zhengqibangong.R.id.save_btn, "method 'onViewClicked'");
    saveBtn = view;
    // DebouncingOnClickListener drops a second click arriving before the first is handled, so a
    // double tap starts only one migration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DataTranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.inputPhoneText3 = null;

    // Removing the listener stops the button holding a reference to the activity after unbind.
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
