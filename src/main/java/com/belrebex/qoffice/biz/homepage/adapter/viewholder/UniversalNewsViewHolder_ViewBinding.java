/*
 * Binds UniversalNewsViewHolder's news list and title fields to their views by id, and sends
 * debounced taps on the more view to onViewClicked. unbind clears both fields, detaches the
 * listener and drops the holder.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class UniversalNewsViewHolder_ViewBinding implements Unbinder {
  private UniversalNewsViewHolder target;

  private View viewMore;

  public UniversalNewsViewHolder_ViewBinding(final UniversalNewsViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", AutoLoadRecyclerView.class);
    // The title is bound as a plain View with no type check, unlike the list, which must be an
    // AutoLoadRecyclerView.
    target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UniversalNewsViewHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.titleView = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
