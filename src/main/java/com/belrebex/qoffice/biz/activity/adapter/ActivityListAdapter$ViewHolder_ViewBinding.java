/*
 * Binds the five text views of one activity list row to its holder's fields by resource id, and
 * clears them again. Each lookup is required, so ButterKnife throws if an id is missing from the
 * row layout or names a view of another type. unbind nulls the holder and every field, and it may
 * be called once per binding.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class ActivityListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private ActivityListAdapter.ViewHolder target;

  public ActivityListAdapter$ViewHolder_ViewBinding(ActivityListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.activityStatus = Utils.findRequiredViewAsType(source, R.id.activity_status, "field 'activityStatus'", TextView.class);
    target.activitySponsor = Utils.findRequiredViewAsType(source, R.id.activity_sponsor, "field 'activitySponsor'", TextView.class);
    target.activityDeadline = Utils.findRequiredViewAsType(source, R.id.activity_deadline, "field 'activityDeadline'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityListAdapter.ViewHolder target = this.target;
    // The second call sees null here and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTime = null;
    target.activityName = null;
    target.activityStatus = null;
    target.activitySponsor = null;
    target.activityDeadline = null;
  }
}
