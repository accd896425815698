/*
 * Binds TopMyInfoViewHolder's avatar, name, account and background fields to their views by id. It
 * also sends debounced taps on the settings icon to onViewClicked. unbind clears those four
 * fields, detaches the listener and drops the holder, and it throws if called a second time.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class TopMyInfoViewHolder_ViewBinding implements Unbinder {
  private TopMyInfoViewHolder target;

  private View viewSetting;

  public TopMyInfoViewHolder_ViewBinding(final TopMyInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view is not of the given class. A
    // layout change that breaks the binding therefore shows up at bind time.
    target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.fi_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TopMyInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.tvName = null;
    target.tvNumber = null;
    target.sdvBg = null;

    // Only the settings icon's listener belongs to this binding. Listeners that the holder sets
    // itself on the name or the avatar are not touched here.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
