package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

/**
 * Cockpit top card (element 77, never fetches content), in the plain card form of
 * {@link PortalItemsViewHolder}: the configured top link and link group, each opening its url.
 */
public class CockpitTopViewHolder extends PortalItemsViewHolder {

    public CockpitTopViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected List<ItemDTOVo> getItems() {
        return getConfigLinks();
    }
}
