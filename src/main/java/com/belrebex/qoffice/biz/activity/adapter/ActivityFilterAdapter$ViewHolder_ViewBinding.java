/*
 * Binds the five views of one filter row's holder to its fields by resource id, and later clears
 * them. The constructor looks up each required view inside the source view; ButterKnife throws if
 * an id is missing or the view has another type. unbind then drops the holder and nulls every
 * field, and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;

public class ActivityFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get the views; it is set to null once unbind has run.
   */
  private ActivityFilterAdapter.ViewHolder target;

  public ActivityFilterAdapter$ViewHolder_ViewBinding(ActivityFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.filterTitle = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'filterTitle'", TextView.class);
    target.linearFilterDatas = Utils.findRequiredViewAsType(source, R.id.linear_filter_datas, "field 'linearFilterDatas'", FlowLayoutTagView.class);
    target.tvBeginDate = Utils.findRequiredViewAsType(source, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.linearDateInput = Utils.findRequiredViewAsType(source, R.id.linear_date_input, "field 'linearDateInput'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityFilterAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterTitle = null;
    target.linearFilterDatas = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;
    target.linearDateInput = null;
  }
}
