/*
 * Links FunctionViewHolder's rvFunction field to the rv_function view for ButterKnife, and clears
 * it again on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class FunctionViewHolder_ViewBinding implements Unbinder {
  private FunctionViewHolder target;

  public FunctionViewHolder_ViewBinding(FunctionViewHolder target, View source) {
    this.target = target;

    // The lookup requires the view to exist and to be a RecyclerView.
    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FunctionViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFunction = null;
  }
}
