/*
 * Connects VisitorPurposeActivity to its layout. It finds the purpose list by id and wires the add
 * row to addWord and the back view to clickBack. unbind clears the list field and both click
 * listeners.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class VisitorPurposeActivity_ViewBinding implements Unbinder {
  private VisitorPurposeActivity target;

  private View viewAddLayout;

  private View viewBack;

  public VisitorPurposeActivity_ViewBinding(final VisitorPurposeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'recyclerView'", RecyclerView.class);
    // Only the click handler matters for this view. It is kept in a field just so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'addWord'");
    viewAddLayout = view;
    // Rapid repeated taps are debounced into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorPurposeActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewAddLayout.setOnClickListener(null);
    viewAddLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
