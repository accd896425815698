package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Two-in-one card (element 104), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class CompositeViewHolder extends PortalItemsViewHolder {

    public CompositeViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
