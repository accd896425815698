package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

/**
 * Top bar card of the JCT portal (element 100; its content is its config, never fetched), in the
 * plain card form of {@link PortalItemsViewHolder}: the configured links, each opening its url,
 * then the configured apps, each opened as its function.
 */
public class JctTopBarViewHolder extends PortalItemsViewHolder {

    public JctTopBarViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected List<ItemDTOVo> getItems() {
        return getConfigLinks();
    }

    @Override
    protected List<FunctionDetail> getApps() {
        return getConfigApps();
    }
}
