/*
 * Connects a SortNewsViewHolder to its inflated layout for ButterKnife. The constructor looks up
 * the three required views by id and routes taps on the more link to onViewClicked, and unbind
 * reverses all of it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class SortNewsViewHolder_ViewBinding implements Unbinder {
  private SortNewsViewHolder target;

  private View viewTvMore;

  public SortNewsViewHolder_ViewBinding(final SortNewsViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", AutoLoadRecyclerView.class);
    target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SortNewsViewHolder target = this.target;
    // A second unbind throws instead of clearing twice; the target reference is dropped first,
    // then the fields and the click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.rvNews = null;
    target.titleView = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
