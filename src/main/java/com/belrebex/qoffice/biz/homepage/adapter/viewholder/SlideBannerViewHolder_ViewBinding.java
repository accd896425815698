/*
 * Binds SlideBannerViewHolder's single banner list for ButterKnife, with no click targets.
 * rv_banner must exist as a RecyclerView or construction throws, and unbind clears the field
 * exactly once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class SlideBannerViewHolder_ViewBinding implements Unbinder {
  private SlideBannerViewHolder target;

  public SlideBannerViewHolder_ViewBinding(SlideBannerViewHolder target, View source) {
    this.target = target;

    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SlideBannerViewHolder target = this.target;
    // A second unbind throws, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBanner = null;
  }
}
