/*
 * Binds PieChartViewHolder for ButterKnife. pie_chart is looked up as a required PieChart, and
 * debounced tv_more taps call onViewClicked with the tapped view; unbind clears both exactly once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.github.mikephil.charting.charts.PieChart;

public class PieChartViewHolder_ViewBinding implements Unbinder {
  private PieChartViewHolder target;

  private View moreView;

  public PieChartViewHolder_ViewBinding(final PieChartViewHolder target, View source) {
    this.target = target;

    View view;
    target.chart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'chart'", PieChart.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PieChartViewHolder target = this.target;
    // Unbinding twice throws because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;

    // Detaching the listener drops the reference to the holder that the anonymous class captured.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
