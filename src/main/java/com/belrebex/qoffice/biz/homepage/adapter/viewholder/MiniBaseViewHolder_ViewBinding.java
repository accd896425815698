/*
 * Connects a MiniBaseViewHolder to its item view. It finds the mini app frame, progress view,
 * reload layout and error text by id, and sends debounced taps on the reload button to
 * onViewClicked. unbind nulls those fields and the listener, leaving progressBar null, which the
 * holder's timeout task and onRefresh2 check for. A second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class MiniBaseViewHolder_ViewBinding implements Unbinder {
  private MiniBaseViewHolder target;

  private View viewTvReload;

  public MiniBaseViewHolder_ViewBinding(final MiniBaseViewHolder target, View source) {
    this.target = target;

    View view;
    target.flMiniApp = Utils.findRequiredViewAsType(source, R.id.fl_miniapp, "field 'flMiniApp'", FrameLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.reloadLayout = Utils.findRequiredView(source, R.id.reload_layout, "field 'reloadLayout'");
    // These lookups throw when the id is missing or the view is of another type; the message names
    // the field.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    viewTvReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MiniBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMiniApp = null;
    target.progressBar = null;
    target.reloadLayout = null;
    target.tvError = null;

    viewTvReload.setOnClickListener(null);
    viewTvReload = null;
  }
}
