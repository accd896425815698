/*
 * Links ImageTextViewHolder's recyclerView field to the recycler_view view for ButterKnife, and
 * clears it on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class ImageTextViewHolder_ViewBinding implements Unbinder {
  private ImageTextViewHolder target;

  public ImageTextViewHolder_ViewBinding(ImageTextViewHolder target, View source) {
    this.target = target;

    // The view must exist and be a RecyclerView, or the lookup fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImageTextViewHolder target = this.target;
    // Guards against a second unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
