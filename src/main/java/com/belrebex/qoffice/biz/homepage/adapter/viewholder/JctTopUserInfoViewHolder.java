package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * User info top card of the JCT portal (element 106), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class JctTopUserInfoViewHolder extends PortalItemsViewHolder {

    public JctTopUserInfoViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
