/*
 * Binds the four code-screen views by id onto a CodeBaseActivity and clears them again on unbind.
 * It holds the target until unbind, and a second unbind throws.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class CodeBaseActivity_ViewBinding implements Unbinder {
  private CodeBaseActivity target;

  public CodeBaseActivity_ViewBinding(CodeBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The string names the field in that error message.
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCodeView'", EditText.class);
    target.mCanNotGetText = Utils.findRequiredViewAsType(source, R.id.can_not_get_text, "field 'mCanNotGetText'", TextView.class);
    target.mCodeMessage = Utils.findRequiredViewAsType(source, R.id.code_message, "field 'mCodeMessage'", TextView.class);
    target.mPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeBaseActivity target = this.target;
    // The target reference is the only record of binding state. Once it is nulled, any later
    // unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeView = null;
    target.mCanNotGetText = null;
    target.mCodeMessage = null;
    target.mPhoneNumberView = null;
  }
}
