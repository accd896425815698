/*
 * Attaches the views of a four-slot workbench row to a PortalWorkbenchAdapter.FourViewHolder and
 * detaches them later. The constructor resolves each view id inside source and writes the view
 * into the holder; unbind, which may be called only once, sets the same fields back to null so the
 * holder no longer refers to the row view. Both methods must cover the same set of fields: a field
 * bound but not cleared would keep its view reachable after unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PortalWorkbenchAdapter$FourViewHolder_ViewBinding implements Unbinder {
  private PortalWorkbenchAdapter.FourViewHolder target;

  public PortalWorkbenchAdapter$FourViewHolder_ViewBinding(PortalWorkbenchAdapter.FourViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and throws, with the field name in the message, if the id is absent
    // from source or the view is of another class, so the inflated layout must contain every id
    // below.
    target.mSdvIcon1 = Utils.findRequiredViewAsType(source, R.id.sdv_icon1, "field 'mSdvIcon1'", SimpleDraweeView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
    target.mSdvIcon3 = Utils.findRequiredViewAsType(source, R.id.sdv_icon3, "field 'mSdvIcon3'", SimpleDraweeView.class);
    target.mTvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'mTvName3'", TextView.class);
    target.mSdvIcon2 = Utils.findRequiredViewAsType(source, R.id.sdv_icon2, "field 'mSdvIcon2'", SimpleDraweeView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mSdvIcon4 = Utils.findRequiredViewAsType(source, R.id.sdv_icon4, "field 'mSdvIcon4'", SimpleDraweeView.class);
    target.mTvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'mTvName4'", TextView.class);
    // Slot containers are typed as plain View, so they are fetched without a type check; the
    // adapter only sets their visibility and click listener.
    target.mLlContainer1 = Utils.findRequiredView(source, R.id.ll_container1, "field 'mLlContainer1'");
    target.mLlContainer2 = Utils.findRequiredView(source, R.id.ll_container2, "field 'mLlContainer2'");
    target.mLlContainer3 = Utils.findRequiredView(source, R.id.ll_container3, "field 'mLlContainer3'");
    target.mLlContainer4 = Utils.findRequiredView(source, R.id.ll_container4, "field 'mLlContainer4'");
    target.mTvUnreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'mTvUnreadCount'", TextView.class);
    target.mTvUnreadCount2 = Utils.findRequiredViewAsType(source, R.id.unread_count2, "field 'mTvUnreadCount2'", TextView.class);
    target.mTvUnreadCount3 = Utils.findRequiredViewAsType(source, R.id.unread_count3, "field 'mTvUnreadCount3'", TextView.class);
    target.mTvUnreadCount4 = Utils.findRequiredViewAsType(source, R.id.unread_count4, "field 'mTvUnreadCount4'", TextView.class);
    target.mIvRedDot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'mIvRedDot'", ImageView.class);
    target.mIvRedDot2 = Utils.findRequiredViewAsType(source, R.id.red_dot2, "field 'mIvRedDot2'", ImageView.class);
    target.mIvRedDot3 = Utils.findRequiredViewAsType(source, R.id.red_dot3, "field 'mIvRedDot3'", ImageView.class);
    target.mIvRedDot4 = Utils.findRequiredViewAsType(source, R.id.red_dot4, "field 'mIvRedDot4'", ImageView.class);
    // The scene image, name and container show the row's main config rather than one of the four
    // slots.
    target.mSdvScene = Utils.findRequiredViewAsType(source, R.id.sdv_scene, "field 'mSdvScene'", SimpleDraweeView.class);
    target.mTvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'mTvSceneName'", TextView.class);
    target.mRlSceneContainer = Utils.findRequiredView(source, R.id.rl_scene_container, "field 'mRlSceneContainer'");
  }

  @Override
  public void unbind() {
    PortalWorkbenchAdapter.FourViewHolder target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind throw rather
    // than clear an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing order does not matter; every field set in the constructor is reset here.
    target.mSdvIcon1 = null;
    target.mTvName1 = null;
    target.mSdvIcon3 = null;
    target.mTvName3 = null;
    target.mSdvIcon2 = null;
    target.mTvName2 = null;
    target.mSdvIcon4 = null;
    target.mTvName4 = null;
    target.mLlContainer1 = null;
    target.mLlContainer2 = null;
    target.mLlContainer3 = null;
    target.mLlContainer4 = null;
    target.mTvUnreadCount = null;
    target.mTvUnreadCount2 = null;
    target.mTvUnreadCount3 = null;
    target.mTvUnreadCount4 = null;
    target.mIvRedDot = null;
    target.mIvRedDot2 = null;
    target.mIvRedDot3 = null;
    target.mIvRedDot4 = null;
    target.mSdvScene = null;
    target.mTvSceneName = null;
    target.mRlSceneContainer = null;
  }
}
