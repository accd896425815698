/*
 * Connects the top bar's scan, search bar and robot views to TopBarViewHolder.onViewClicked. Each
 * tap passes through a debouncing listener and hands over the tapped view, so the holder can tell
 * the three apart. unbind detaches all three listeners.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class TopBarViewHolder_ViewBinding implements Unbinder {
  private TopBarViewHolder target;

  private View viewScan;

  private View viewSearchBar;

  private View viewRobot;

  public TopBarViewHolder_ViewBinding(final TopBarViewHolder target, View source) {
    this.target = target;

    View view;
    // Each view is required, so a missing id fails here, when the binding is made, and not on the
    // first tap.
    view = Utils.findRequiredView(source, R.id.fi_scan, "method 'onViewClicked'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, because one holder method handles all three views.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar, "method 'onViewClicked'");
    viewSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_robot, "method 'onViewClicked'");
    viewRobot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is the only guard against a second unbind. The holder has no bound fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSearchBar.setOnClickListener(null);
    viewSearchBar = null;
    viewRobot.setOnClickListener(null);
    viewRobot = null;
  }
}
