/*
 * Wires NewsViewHolder's views for ButterKnife. The constructor looks up rv_news and ll_title,
 * which throw if absent, and routes debounced taps on tv_more to onViewClicked; unbind reverses
 * this exactly once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  private View moreView;

  public NewsViewHolder_ViewBinding(final NewsViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", AutoLoadRecyclerView.class);
    target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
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
    NewsViewHolder target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.titleView = null;

    // Removing the listener stops the more view from keeping the holder reachable after unbinding.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
