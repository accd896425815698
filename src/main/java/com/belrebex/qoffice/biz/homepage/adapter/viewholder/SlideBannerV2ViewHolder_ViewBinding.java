/*
 * Binds SlideBannerV2ViewHolder for ButterKnife. rv_banner is injected as a required RecyclerView,
 * and debounced tv_more taps call the no-argument onViewClicked; unbind undoes both exactly once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class SlideBannerV2ViewHolder_ViewBinding implements Unbinder {
  private SlideBannerV2ViewHolder target;

  private View moreView;

  public SlideBannerV2ViewHolder_ViewBinding(final SlideBannerV2ViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SlideBannerV2ViewHolder target = this.target;
    // Nulling the target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBanner = null;

    // The anonymous listener captures the holder, so clearing it lets the holder be released.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
