/*
 * Assigns the VideoViewHolder's cover image field from the item view by id, throwing if the view
 * is missing or not a SimpleDraweeView, and sets it to null on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    target.videoPic = Utils.findRequiredViewAsType(source, R.id.video_pic, "field 'videoPic'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    VideoViewHolder target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPic = null;
  }
}
