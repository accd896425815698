package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Top bar card of the JCT portal (element 100), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class JctTopBarViewHolder extends PortalItemsViewHolder {

    public JctTopBarViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
