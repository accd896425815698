/*
 * Assigns the WorkbenchViewHolder's RecyclerView field from the item view by id, throwing if the
 * view is absent or of another type, and sets it to null on unbind; a second unbind throws.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class WorkbenchViewHolder_ViewBinding implements Unbinder {
  private WorkbenchViewHolder target;

  public WorkbenchViewHolder_ViewBinding(WorkbenchViewHolder target, View source) {
    this.target = target;

    target.rvWorkbench = Utils.findRequiredViewAsType(source, R.id.rv_workbench, "field 'rvWorkbench'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkbenchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the list view from the holder.
    target.rvWorkbench = null;
  }
}
