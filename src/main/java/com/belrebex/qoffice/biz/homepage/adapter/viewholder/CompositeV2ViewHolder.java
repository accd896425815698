package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Two-in-one card, second style (element 112), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class CompositeV2ViewHolder extends PortalItemsViewHolder {

    public CompositeV2ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
