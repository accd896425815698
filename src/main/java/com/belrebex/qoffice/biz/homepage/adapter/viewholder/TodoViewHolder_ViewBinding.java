package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class TodoViewHolder_ViewBinding implements Unbinder {
  private TodoViewHolder target;

  private View viewTitle;

  public TodoViewHolder_ViewBinding(final TodoViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'tvTodo'", AutoLoadRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'onViewClicked'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TodoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodo = null;

    // Detaching the listener drops the reference to the holder that the listener captured.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
