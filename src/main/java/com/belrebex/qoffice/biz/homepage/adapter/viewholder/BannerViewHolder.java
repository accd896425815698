package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Banner card (elements 1 and 2), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class BannerViewHolder extends PortalItemsViewHolder {

    public BannerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
