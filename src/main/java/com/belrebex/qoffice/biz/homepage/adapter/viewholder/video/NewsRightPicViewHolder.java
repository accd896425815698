/*
 * Shows a news entry with a picture on the right. After the shared bind, the item's URL is loaded,
 * and the config then decides whether the picture stays visible.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * 描述 右图左文样式展示
 *
 */
public class NewsRightPicViewHolder extends BaseItemViewHolder {

    private SimpleDraweeView picView;



    public NewsRightPicViewHolder(Context context, View itemView) {
        super(context, itemView);
        picView = itemView.findViewById(R.id.iv_news_pic_right);

    }


    @Override
    public void bind(int position, ItemDTOVo item, AppPortalElementVo element) {
        super.bind(position, item, element);
        loadImage(picView,item.getUrl());
        // The view is hidden only if default images are off and the item has no URL. This runs
        // after loadImage, which makes the view visible, and getConfigVo must be non-null.
        if (!element.getConfigVo().isShowDefaultImg() && TextUtils.isEmpty(item.getUrl())) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
        }
    }
}
