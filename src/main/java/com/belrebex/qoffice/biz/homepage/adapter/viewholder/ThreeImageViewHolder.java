/*
 * Lays out a card of three pictures from the element's ConfigVo: one on the left and two stacked
 * on the right. applyContentState collapses the card when there is no config. Otherwise it sizes
 * all three views from the screen width and the config's ratio, then hands each one to bindImage.
 * bindImage loads the cover and makes a tap open the item's url.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

/**
 * @desc 页面三张图的卡片
 */
public class ThreeImageViewHolder extends BaseViewHolder {

  @BindView(R.id.left_pic)
  SimpleDraweeView leftPic;
  @BindView(R.id.top_pic)
  SimpleDraweeView topPic;
  @BindView(R.id.bottom_pic)
  SimpleDraweeView bottomPic;

  private Context context;

  public ThreeImageViewHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void applyContentState(boolean empty) {
    // The card collapses when there is no config. Otherwise restoreLayout runs first, so a holder
    // that an earlier bind collapsed is laid out again before sizing.
    if (element.getConfigVo() == null) {
      collapse();
      return;
    } else {
      restoreLayout();
    }

    // Usable width is the screen width minus a horizontal inset: 46 dp in card style, 26 dp
    // otherwise. Each column gets half. For example, on a 1080 px screen where 26 dp is 78 px, w =
    // 1002 and rightW = 501.
    int w = DisplayUtils
        .getScreenWidth(context) - DisplayUtils.dp2px(element.showCardStyle() ? 46 : 26);

    int rightW = w / 2;

    int h;
    // A positive ratio scales the height from the column width, so ratio 1.2 with rightW 501 gives
    // h = 601. A zero or negative ratio falls back to a square.
    if (element.getConfigVo().getRatio() > 0) {
      h = (int) (rightW * element.getConfigVo().getRatio());
    } else {
      h = rightW;
    }

    leftPic.getLayoutParams().width = rightW;
    leftPic.getLayoutParams().height = h;
    leftPic.requestLayout();
    bindImage(leftPic, element.getConfigVo().getLeftImage());

    topPic.getLayoutParams().width = rightW;
    // The two right pictures share the left picture's height minus a 6 dp gap, so both columns end
    // level. With h = 601 and 6 dp as 18 px, each right picture is 291 px tall.
    topPic.getLayoutParams().height = (h - DisplayUtils.dp2px(6)) / 2;
    topPic.requestLayout();
    bindImage(topPic, element.getConfigVo().getRightTopImage());

    bottomPic.getLayoutParams().width = rightW;
    bottomPic.getLayoutParams().height = (h - DisplayUtils.dp2px(6)) / 2;
    bottomPic.requestLayout();
    bindImage(bottomPic, element.getConfigVo().getRightBottomImage());


  }

  /**
   * With a null item the view's picture and click listener are cleared.
   */
  private void bindImage(final SimpleDraweeView imageView, final ConfigVo.DsItem item) {
    if (imageView == null) {
      return;
    }
    if (item == null) {
      imageView.setImageURI((Uri) null);
      imageView.setOnClickListener(null);
      return;
    }
    // Taps are debounced and open the item's url through CommonRedirectActivity, using the context
    // given to the constructor.
    DisplayUtils.loadImage(imageView, item.getCover());
    imageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        CommonRedirectActivity.start(context, item.getUrl());
      }
    });
  }
}
