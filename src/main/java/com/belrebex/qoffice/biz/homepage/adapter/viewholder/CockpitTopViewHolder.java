package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Cockpit top card (element 77, never fetches content), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class CockpitTopViewHolder extends PortalItemsViewHolder {

    public CockpitTopViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
