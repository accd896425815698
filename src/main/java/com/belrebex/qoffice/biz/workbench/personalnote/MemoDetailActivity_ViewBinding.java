/*
 * Connects MemoDetailActivity's view fields to views found by id under a source view, and sends
 * clicks on three of those views to the activity's clickMore, sendWeekReport and clickBack. The
 * constructor fills the fields and sets the listeners in one pass. unbind undoes both by nulling
 * the fields and removing the listeners from the three kept views, so it pairs with exactly one
 * construction.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * Binds the fields and click handlers of MemoDetailActivity. Each id is required, so a layout
 * missing any of them fails at bind time.
 */
public class MemoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private MemoDetailActivity target;

  /**
   * These views are kept so that unbind can clear their click listeners.
   */
  private View moreFiView;

  private View weekReportView;

  private View backView;

  /**
   * Each lookup passes a description naming the field and the click method, which Butter Knife
   * puts in the exception when the view is absent or of another class, so the error points at the
   * failing binding.
   */
  public MemoDetailActivity_ViewBinding(final MemoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAlertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'mAlertTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.mMailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mMailLayout'", RelativeLayout.class);
    // One view serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'mMoreFi' and method 'clickMore'");
    target.mMoreFi = Utils.castView(view, R.id.more_fi, "field 'mMoreFi'", FontIcon.class);
    moreFiView = view;
    // DebouncingOnClickListener drops clicks that arrive before its debounce resets, so a quick
    // double tap runs clickMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitleTv'", TextView.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // Same pattern as more_fi: the view is cast into weekReportTv and also kept in weekReportView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.week_report_tv, "field 'weekReportTv' and method 'sendWeekReport'");
    target.weekReportTv = Utils.castView(view, R.id.week_report_tv, "field 'weekReportTv'", TextView.class);
    weekReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendWeekReport();
      }
    });
    // back gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MemoDetailActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The kept views are non-null here, because a constructor that returned has set all three.
    target.mAlertTimeTv = null;
    target.mContentTv = null;
    target.mMailLayout = null;
    target.mMoreFi = null;
    target.mTitleTv = null;
    target.msgLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.rootLayout = null;
    target.weekReportTv = null;

    // Removing the listeners drops the anonymous listeners' hold on target, so the views stop
    // referencing the activity after unbind.
    moreFiView.setOnClickListener(null);
    moreFiView = null;
    weekReportView.setOnClickListener(null);
    weekReportView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
