/*
 * Connects ScheduleViewHolder to its layout for ButterKnife. Six required views are injected into
 * fields. Four click targets (today, more, previous and next) all send debounced taps to the same
 * onViewClicked(View), which receives the tapped view so it can tell them apart. Each click target
 * is also kept in a private field here so that unbind can detach its listener.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.FullDayView;

public class ScheduleViewHolder_ViewBinding implements Unbinder {
  private ScheduleViewHolder target;

  private View moreView;
  private View todayView;
  private View previousView;
  private View nextView;

  public ScheduleViewHolder_ViewBinding(final ScheduleViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent. Typed lookups also throw if the view is not
    // of the given class, and the message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_workbench, "field 'mListView'", ListView.class);
    target.mCalendarViewPage = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'mCalendarViewPage'", ViewPager.class);
    target.mCalendarHeaderView = Utils.findRequiredViewAsType(source, R.id.calendar_header, "field 'mCalendarHeaderView'", CalendarHeaderView.class);
    target.mFullDayView = Utils.findRequiredViewAsType(source, R.id.calendar_day_title_view, "field 'mFullDayView'", FullDayView.class);
    target.mCalendarContentLayout = Utils.findRequiredViewAsType(source, R.id.calendar_content_layout, "field 'mCalendarContentLayout'", LinearLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    // fi_today is the only view that is both injected into a field and given a click listener, so
    // its description mentions both.
    view = Utils.findRequiredView(source, R.id.fi_today, "field 'fiToday' and method 'onViewClicked'");
    target.fiToday = view;
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_more, fi_previous and fi_next are click-only and get no holder field.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_previous, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleViewHolder target = this.target;
    // The target is nulled first, so a repeated unbind fails fast instead of clearing stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mCalendarViewPage = null;
    target.mCalendarHeaderView = null;
    target.mFullDayView = null;
    target.mCalendarContentLayout = null;
    target.mTvMonth = null;
    target.fiToday = null;

    // All four listeners are removed, so none of the views still references the holder through its
    // listener.
    todayView.setOnClickListener(null);
    todayView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
