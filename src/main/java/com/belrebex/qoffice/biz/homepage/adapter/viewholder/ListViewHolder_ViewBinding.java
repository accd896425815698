/*
 * Connects a ListViewHolder to its item view: it looks up the list and title views by id into the
 * holder's fields and routes clicks on the more button to onViewClicked. unbind reverses this by
 * clearing the fields and the listener. It works once only, and a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class ListViewHolder_ViewBinding implements Unbinder {
  private ListViewHolder target;

  private View viewTvMore;

  public ListViewHolder_ViewBinding(final ListViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'tvTodo'", AutoLoadRecyclerView.class);
    target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open the list
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodo = null;
    target.titleView = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
