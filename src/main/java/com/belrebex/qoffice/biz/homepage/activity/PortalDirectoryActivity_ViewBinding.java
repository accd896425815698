/*
 * Connects the views of PortalDirectoryActivity's layout to its fields and clears them again when
 * asked. The constructor finds each view in the source view by id and checks its type, which fails
 * at once if a view is missing or has a different type. The title uses butterknife's R, as
 * imported here, while the other ids use the app's R, named in full. unbind clears the target link
 * and every field it set, and it throws if called a second time.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullLoadRecycleView;
import com.belrebex.qoffice.biz.homepage.widget.DirectoryNavigation;

public class PortalDirectoryActivity_ViewBinding implements Unbinder {
  private PortalDirectoryActivity target;

  public PortalDirectoryActivity_ViewBinding(PortalDirectoryActivity target, View source) {
    this.target = target;

    // The label strings name the target field, so a failed lookup can say which binding broke.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.directoryNavigation = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.directory_navigation, "field 'directoryNavigation'", DirectoryNavigation.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
    target.rvDirectory = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.rv_directory, "field 'rvDirectory'", PullLoadRecycleView.class);
    target.fiTop = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.fi_top, "field 'fiTop'", FontIcon.class);
    target.mPrograssBar = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.loading, "field 'mPrograssBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PortalDirectoryActivity target = this.target;
    // Clearing target first is what makes a repeated unbind fail instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.directoryNavigation = null;
    target.mIvLoading = null;
    target.mTvLoading = null;
    target.mRlContainer = null;
    target.rvDirectory = null;
    target.fiTop = null;
    target.mPrograssBar = null;
  }
}
