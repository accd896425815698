/*
 * Binds the WorkViewHolder's divider and list fields by id and wires clicks on the title area,
 * debounced, to onViewClicked. unbind clears the fields and detaches the click listener, and it
 * throws if called a second time because target is already null.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class WorkViewHolder_ViewBinding implements Unbinder {
  private WorkViewHolder target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View titleView;

  public WorkViewHolder_ViewBinding(WorkViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The description names the method, so a missing title view reports which click binding
    // failed.
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'onViewClicked'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WorkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDivider = null;
    target.rvList = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
