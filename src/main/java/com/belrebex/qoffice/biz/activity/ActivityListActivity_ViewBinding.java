/*
 * Wires ActivityListActivity's annotated view fields and its click handler to the inflated layout.
 * The constructor looks up each view by id in the given root, casts it to the field's type and
 * stores it on the target. The eight clickable views also get a debounced listener that forwards
 * to onViewClicked, and they are kept in private fields. unbind reverses this: it clears the
 * target's view fields, detaches those listeners and drops every reference, and it may run only
 * once.
 */
package com.belrebex.qoffice.biz.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

public class ActivityListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private ActivityListActivity target;

  /**
   * Each clickable view is kept separately so unbind can still remove its listener after the
   * target's field has been nulled.
   */
  private View viewBack;

  private View viewAdd;

  private View viewTvOrder;

  private View viewTvFilter;

  private View viewBtnCreate;

  private View viewTvOrderTime;

  private View viewTvOrderDeadline;

  private View viewLinearOrder;

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails here, and the quoted
   * description names the field and method in the error.
   */
  public ActivityListActivity_ViewBinding(final ActivityListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // DebouncingOnClickListener collapses rapid repeat clicks before calling doClick. The clicked
    // view is passed through so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler use the one-step find-and-cast call and keep no extra reference.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", FontIcon.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onViewClicked'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    viewTvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fiOrderArrow = Utils.findRequiredViewAsType(source, R.id.fi_order_arrow, "field 'fiOrderArrow'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerViewActivity = Utils.findRequiredViewAsType(source, R.id.recycler_view_activity, "field 'recyclerViewActivity'", AutoLoadRecyclerView.class);
    target.refreshWidget = Utils.findRequiredViewAsType(source, R.id.refresh_widget, "field 'refreshWidget'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", CustomizedButton.class);
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'onViewClicked'");
    target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    viewTvOrderTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fiOrderTime = Utils.findRequiredViewAsType(source, R.id.fi_order_time, "field 'fiOrderTime'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tv_order_deadline, "field 'tvOrderDeadline' and method 'onViewClicked'");
    target.tvOrderDeadline = Utils.castView(view, R.id.tv_order_deadline, "field 'tvOrderDeadline'", TextView.class);
    viewTvOrderDeadline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fiOrderDeadline = Utils.findRequiredViewAsType(source, R.id.fi_order_deadline, "field 'fiOrderDeadline'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.linear_order, "field 'linearOrder' and method 'onViewClicked'");
    target.linearOrder = Utils.castView(view, R.id.linear_order, "field 'linearOrder'", LinearLayout.class);
    viewLinearOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityListActivity target = this.target;
    // A second unbind fails here instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call hits the guard above.
    this.target = null;

    // Nulling the fields means the activity no longer holds the views once unbound.
    target.back = null;
    target.title = null;
    target.add = null;
    target.tvOrder = null;
    target.fiOrderArrow = null;
    target.tvFilter = null;
    target.recyclerViewActivity = null;
    target.refreshWidget = null;
    target.btnCreate = null;
    target.linearEmpty = null;
    target.tvOrderTime = null;
    target.fiOrderTime = null;
    target.tvOrderDeadline = null;
    target.fiOrderDeadline = null;
    target.linearOrder = null;

    // Listeners are removed before the references are dropped. Each listener captures the target,
    // so leaving it attached would keep the activity reachable from the view.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewTvOrder.setOnClickListener(null);
    viewTvOrder = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewTvOrderTime.setOnClickListener(null);
    viewTvOrderTime = null;
    viewTvOrderDeadline.setOnClickListener(null);
    viewTvOrderDeadline = null;
    viewLinearOrder.setOnClickListener(null);
    viewLinearOrder = null;
  }
}
