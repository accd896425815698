/*
 * Shows the current user's card: a background picture from the config, plus either the avatar,
 * name and account or a not-logged-in prompt. applyContentState sets the background and then calls
 * refreshUserInfo, which reads the account from AccountManager. When logged out, tapping the name
 * opens login with refreshUserInfo as the callback, so the card redraws after login. The settings
 * icon opens SettingActivity.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.common.avatar.loader.AvatarLoader;

/**
 * @desc 顶部个人信息卡片
 */
public class TopMyInfoViewHolder extends BaseViewHolder {

  @BindView(R.id.image_avatar)
  AvatarImageView mAivHeader;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_number)
  TextView tvNumber;
  @BindView(R.id.sdv_bg)
  SimpleDraweeView sdvBg;

  /**
   * Stays true until the avatar view reports its first load result. It is passed to AvatarLoader
   * on that first success and set to false after any result.
   */
  private boolean avatarLoadPending = true;

  protected Activity activity;


  public TopMyInfoViewHolder(Activity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    ButterKnife.bind(this, itemView);
  }


  @Override
  public void applyContentState(boolean empty) {
    ConfigVo vo = element.getConfigVo();

    // Only the first file in the background image's list is used. An empty path leaves the current
    // background unchanged.
    if (vo != null && vo.getInfoBgImage() != null && CollectionUtils
        .isNotEmpty(vo.getInfoBgImage().getFileList())) {
      String target = vo.getInfoBgImage().getFileList().get(0);
      if (!TextUtils.isEmpty(target)) {
        sdvBg.setImageURI(target);
      }
    }

    refreshUserInfo();
  }

  @OnClick(R.id.fi_setting)
  public void onViewClicked() {
    SettingActivity.startActivity(activity);
  }


  /**
   * 刷新用户信息
   */
  protected void refreshUserInfo() {
    if (AccountManager.getInstance().isLoggedIn()) {
      String uid = AccountManager.getInstance().getUid();
      long orgId = AccountManager.getInstance().getCurrentOrgId();
      String name = AccountManager.getInstance().getNickname();

      // The listener is set before setAvatar is called. On a successful load, AvatarLoader gets
      // the org id, the name and the uid as a long. Long.valueOf throws if uid is not numeric.
      mAivHeader.setOnImgLoadListener((success) -> {
        if (success) {
          AvatarLoader
              .loadAvatar(activity, mAivHeader, avatarLoadPending, orgId, name, Long.valueOf(uid));
        }
        avatarLoadPending = false;
      });
      mAivHeader.setRadius(0);
      mAivHeader.setAvatar("", uid);
      tvName.setText(name);
      // Removes the login listener that a logged-out bind may have left on the name.
      tvName.setOnClickListener(null);
      tvNumber.setVisibility(View.VISIBLE);
      tvNumber.setText("账号：" + AccountManager.getInstance().getUsername());
    } else {
      // When logged out, the name becomes a login prompt, the avatar falls back to the default
      // picture and the account line is hidden.
      tvName.setText("未登录");
      tvName.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          LoginActivity.startWithCallback(activity, TopMyInfoViewHolder.this::refreshUserInfo);
        }
      });
      mAivHeader.setImageResource(R.drawable.default_avatar);
      mAivHeader.setOnClickListener(null);
      tvNumber.setVisibility(View.GONE);
      tvNumber.setText("");
    }
  }


}
