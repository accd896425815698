/*
 * Handles the top search bar. The holder has no content to bind. One click handler, bound to three
 * views, picks the action from the id of the clicked view.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;

/**
 * @desc 顶部搜索栏模块
 */
public class TopBarViewHolder extends BaseViewHolder {

  private Activity activity;

  public TopBarViewHolder(Activity activity, View itemView) {
    super(itemView);
    this.activity = activity;
    ButterKnife.bind(this, itemView);
  }

  @Override
  protected void applyContentState(boolean empty) {

  }

  /**
   * 头部搜索的点击事件
   *
   * @param view view
   */
  @OnClick({R.id.search_bar, R.id.fi_scan, R.id.iv_robot})
  public void onViewClicked(View view) {

    // The search bar opens search, the scan icon opens the QR code screen and the robot icon shows
    // a toast. Any other id does nothing.
    switch (view.getId()) {
      case R.id.search_bar:
        SearchActivity.startSearch(activity);
        break;
      case R.id.fi_scan:
        QrcodeActivity.start(activity);
        break;
      case R.id.iv_robot:
        ToastUtils.show(activity, "正在开发中，敬请期待");
        break;
    }
  }
}
