/*
 * Binds a MeetingViewHolder to its item view by filling rvMeeting by id and sending debounced taps
 * on the more button to onViewClicked. unbind clears the field and the click listener. It throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class MeetingViewHolder_ViewBinding implements Unbinder {
  private MeetingViewHolder target;

  private View viewTvMore;

  public MeetingViewHolder_ViewBinding(final MeetingViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvMeeting = Utils.findRequiredViewAsType(source, R.id.rv_meeting, "field 'rvMeeting'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMeeting = null;

    // Removing the listener drops the view's reference, through the anonymous listener, to the
    // holder.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
