/*
 * Connects a PortalMyAppsNewsAdapter$ViewHolder to its row view with ButterKnife: the constructor
 * looks up each of the three views by id inside source and stores it in the holder, and unbind
 * clears them again.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class PortalMyAppsNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PortalMyAppsNewsAdapter$ViewHolder target;

  public PortalMyAppsNewsAdapter$ViewHolder_ViewBinding(PortalMyAppsNewsAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.tvFunctionName = Utils.findRequiredViewAsType(source, R.id.tv_function_name, "field 'tvFunctionName'", TextView.class);
    target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", FontIcon.class);
  }

  @Override
  public void unbind() {
    PortalMyAppsNewsAdapter$ViewHolder target = this.target;
    // Unbind may run only once per binding; target is read into a local and nulled before the
    // fields are cleared, so a second call fails here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvIcon = null;
    target.tvFunctionName = null;
    target.iconRight = null;
  }
}
