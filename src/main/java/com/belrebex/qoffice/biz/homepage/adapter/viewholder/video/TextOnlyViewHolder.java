/*
 * Shows a text-only entry: all binding is done by the shared base class, with no image views.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * 描述  纯文样式展示
 *
 */
public class TextOnlyViewHolder extends BaseItemViewHolder {

    public TextOnlyViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(int position, ItemDTOVo item, AppPortalElementVo element) {
        // Adds nothing to the base bind; title, summary, tags, date and click handling all come
        // from there.
        super.bind(position, item, element);

    }
}
