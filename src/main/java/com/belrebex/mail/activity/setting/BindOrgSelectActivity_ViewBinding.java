/*
 * Stores BindOrgSelectActivity's title and list views in its fields on construction and nulls them
 * in unbind. findRequiredViewAsType throws if an id is missing or the view has another type.
 * unbind throws on a second call because target is cleared first.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.mail.R;

/**
 * Binds the title and the organisation list of BindOrgSelectActivity. unbind undoes it.
 */
public class BindOrgSelectActivity_ViewBinding implements Unbinder {
  private BindOrgSelectActivity target;

  public BindOrgSelectActivity_ViewBinding(BindOrgSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
  }

  @Override
  public void unbind() {
    BindOrgSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.select_list = null;
  }
}
