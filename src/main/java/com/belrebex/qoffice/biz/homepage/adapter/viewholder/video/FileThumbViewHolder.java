/*
 * Shows a file entry with a thumbnail: the shared bind fills the text, then the item's URL is
 * loaded into the file picture view.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * 描述  文件列表样式展示
 *
 */
public class FileThumbViewHolder extends BaseItemViewHolder {

    private SimpleDraweeView thumb;


    public FileThumbViewHolder(Context context, View itemView) {
        super(context, itemView);
        thumb = itemView.findViewById(R.id.iv_file_pic);
    }

    @Override
    public void bind(int position, ItemDTOVo item, AppPortalElementVo element) {
        super.bind(position, item, element);
        // Runs after the base bind, and the thumbnail view becomes visible even for an empty URL.
        loadImage(thumb, item.getUrl());
    }
}
