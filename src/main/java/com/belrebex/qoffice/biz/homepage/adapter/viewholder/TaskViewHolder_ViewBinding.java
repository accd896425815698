/*
 * Wires a TaskViewHolder to its item view. The constructor looks up the unread label and the task
 * list by id and stores them in the holder's fields, then sends debounced taps on the "more" view
 * to onViewClicked. unbind reverses all of this.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class TaskViewHolder_ViewBinding implements Unbinder {
  private TaskViewHolder target;

  private View viewMore;

  public TaskViewHolder_ViewBinding(final TaskViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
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
    TaskViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnread = null;
    target.rvTask = null;

    // Detaching the listener drops the reference to the holder that the anonymous listener
    // captured.
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
