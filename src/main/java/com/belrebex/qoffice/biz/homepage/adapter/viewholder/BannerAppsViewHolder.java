package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Banner-with-apps card (element 113), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class BannerAppsViewHolder extends PortalItemsViewHolder {

    public BannerAppsViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
