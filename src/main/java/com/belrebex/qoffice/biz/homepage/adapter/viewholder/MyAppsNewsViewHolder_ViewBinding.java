/*
 * Fills a MyAppsNewsViewHolder's rvFunction by id from the given view, requiring it to be a
 * RecyclerView. unbind nulls the field and throws IllegalStateException when the bindings were
 * already cleared.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class MyAppsNewsViewHolder_ViewBinding implements Unbinder {
  private MyAppsNewsViewHolder target;

  public MyAppsNewsViewHolder_ViewBinding(MyAppsNewsViewHolder target, View source) {
    this.target = target;

    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyAppsNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail the check above.
    this.target = null;

    target.rvFunction = null;
  }
}
