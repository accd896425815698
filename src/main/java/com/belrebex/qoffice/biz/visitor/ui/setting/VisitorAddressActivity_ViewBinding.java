/*
 * Connects VisitorAddressActivity to its layout. The constructor finds the list and the add button
 * by id, stores them in the activity's fields and sends add-button clicks to onViewClicked. unbind
 * clears those fields and the click listener.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class VisitorAddressActivity_ViewBinding implements Unbinder {
  private VisitorAddressActivity target;

  private View viewAddBtn;

  public VisitorAddressActivity_ViewBinding(final VisitorAddressActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws an exception naming the field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", LinearLayout.class);
    viewAddBtn = view;
    // DebouncingOnClickListener drops repeat clicks that fire in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorAddressActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addBtn = null;

    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
  }
}
