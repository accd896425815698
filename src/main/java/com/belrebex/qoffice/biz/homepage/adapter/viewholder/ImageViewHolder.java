/*
 * Shows one cover image from the element's config that opens the config URL when tapped. The image
 * height comes from a width ratio or a fixed dp height, and a missing config collapses the card.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.common.CommonRedirectActivity;

public class ImageViewHolder extends BaseViewHolder {
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;

    private Context context;

    public ImageViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void applyContentState(boolean set) {
        if (element.getConfigVo() == null) {
            collapse();
            return;
        }
        // A holder collapsed for an earlier element gets its height back.
        restoreLayout();
        sdvImage.setImageURI(element.getConfigVo().getCover());
        int heightPx = 0;
        // The ratio takes precedence over bannerHeight. Example: a 1080 px screen and ratio 0.5
        // give 540 px; with no positive ratio, bannerHeight 120 is converted from dp.
        if (element.getConfigVo().getRatio() > 0.0) {
            heightPx = (int) (DisplayUtils.getScreenWidth(context) * element.getConfigVo().getRatio());
        } else if (element.getConfigVo().getBannerHeight() > 0) {
            heightPx = DisplayUtils.dp(element.getConfigVo().getBannerHeight());
        }
        // With neither value positive, the height already in the layout params is left unchanged.
        if (heightPx > 0) {
            sdvImage.getLayoutParams().height = heightPx;
        }

        sdvImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // element is read at click time, so the URL is the one bound most recently.
                CommonRedirectActivity.start(context, element.getConfigVo().getUrl());
            }
        });
    }

}
