/*
 * Attaches the views of a two-slot workbench row to a PortalWorkbenchAdapter.TwoViewHolder: the
 * constructor looks up each id in source and stores the view in the holder, and unbind resets
 * those fields to null. It mirrors the four-slot binding with only the first two slots, their
 * badge views and the same scene header.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PortalWorkbenchAdapter$TwoViewHolder_ViewBinding implements Unbinder {
  private PortalWorkbenchAdapter.TwoViewHolder target;

  public PortalWorkbenchAdapter$TwoViewHolder_ViewBinding(PortalWorkbenchAdapter.TwoViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws with the field
    // name in the message.
    target.mSdvIcon1 = Utils.findRequiredViewAsType(source, R.id.sdv_icon1, "field 'mSdvIcon1'", SimpleDraweeView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
    target.mSdvIcon2 = Utils.findRequiredViewAsType(source, R.id.sdv_icon2, "field 'mSdvIcon2'", SimpleDraweeView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    // Containers stay untyped Views because only visibility and click handling are applied to
    // them.
    target.mLlContainer1 = Utils.findRequiredView(source, R.id.ll_container1, "field 'mLlContainer1'");
    target.mLlContainer2 = Utils.findRequiredView(source, R.id.ll_container2, "field 'mLlContainer2'");
    target.mTvUnreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'mTvUnreadCount'", TextView.class);
    target.mTvUnreadCount2 = Utils.findRequiredViewAsType(source, R.id.unread_count2, "field 'mTvUnreadCount2'", TextView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'mIvRedDot'", ImageView.class);
    target.mIvRedDot2 = Utils.findRequiredViewAsType(source, R.id.red_dot2, "field 'mIvRedDot2'", ImageView.class);
    target.mSdvScene = Utils.findRequiredViewAsType(source, R.id.sdv_scene, "field 'mSdvScene'", SimpleDraweeView.class);
    target.mTvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'mTvSceneName'", TextView.class);
    target.mRlSceneContainer = Utils.findRequiredView(source, R.id.rl_scene_container, "field 'mRlSceneContainer'");
  }

  @Override
  public void unbind() {
    PortalWorkbenchAdapter.TwoViewHolder target = this.target;
    // A second unbind finds target already null and throws, since target is cleared before the
    // holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets exactly the thirteen fields set in the constructor, leaving none pointing at the old
    // row view.
    target.mSdvIcon1 = null;
    target.mTvName1 = null;
    target.mSdvIcon2 = null;
    target.mTvName2 = null;
    target.mLlContainer1 = null;
    target.mLlContainer2 = null;
    target.mTvUnreadCount = null;
    target.mTvUnreadCount2 = null;
    target.mIvRedDot = null;
    target.mIvRedDot2 = null;
    target.mSdvScene = null;
    target.mTvSceneName = null;
    target.mRlSceneContainer = null;
  }
}
