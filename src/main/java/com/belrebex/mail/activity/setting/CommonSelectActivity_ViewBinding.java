/*
 * Stores CommonSelectActivity's title, bottom tip and option list in its fields on construction,
 * and nulls them in unbind. A lookup throws an exception naming the field when its id is absent or
 * the view has the wrong type.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

/**
 * Binds the title, the tip and the option list of CommonSelectActivity. unbind undoes it.
 */
public class CommonSelectActivity_ViewBinding implements Unbinder {
  private CommonSelectActivity target;

  public CommonSelectActivity_ViewBinding(CommonSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bottomTip = Utils.findRequiredViewAsType(source, R.id.bottom_tip, "field 'bottomTip'", TextView.class);
    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
  }

  @Override
  public void unbind() {
    CommonSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above instead of running
    // again.
    this.target = null;

    target.title = null;
    target.bottomTip = null;
    target.select_list = null;
  }
}
