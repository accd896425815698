package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Banner grid card (element 110), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class BannerGridViewHolder extends PortalItemsViewHolder {

    public BannerGridViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
