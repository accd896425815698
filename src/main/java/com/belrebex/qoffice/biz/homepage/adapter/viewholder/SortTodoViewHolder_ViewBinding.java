/*
 * Connects a SortTodoViewHolder to its layout for ButterKnife: it looks up the required counter
 * list and sends taps on the title row to onViewClicked.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class SortTodoViewHolder_ViewBinding implements Unbinder {
  private SortTodoViewHolder target;

  private View viewLlTitle;

  public SortTodoViewHolder_ViewBinding(final SortTodoViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'tvTodo'", AutoLoadRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'onViewClicked'");
    viewLlTitle = view;
    // The debouncing listener drops rapid repeat taps on the title.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SortTodoViewHolder target = this.target;
    // Unbinding twice throws; otherwise the list field is cleared and the title's click listener
    // is removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodo = null;

    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;
  }
}
