/*
 * Binds ThreeImageViewHolder's three picture fields to the views with ids left_pic, top_pic and
 * bottom_pic in the source view. Binding fails if any of them is missing or has the wrong type.
 * unbind clears the three fields and the holder reference.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThreeImageViewHolder_ViewBinding implements Unbinder {
  private ThreeImageViewHolder target;

  public ThreeImageViewHolder_ViewBinding(ThreeImageViewHolder target, View source) {
    this.target = target;

    target.leftPic = Utils.findRequiredViewAsType(source, R.id.left_pic, "field 'leftPic'", SimpleDraweeView.class);
    target.topPic = Utils.findRequiredViewAsType(source, R.id.top_pic, "field 'topPic'", SimpleDraweeView.class);
    target.bottomPic = Utils.findRequiredViewAsType(source, R.id.bottom_pic, "field 'bottomPic'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ThreeImageViewHolder target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftPic = null;
    target.topPic = null;
    target.bottomPic = null;
  }
}
