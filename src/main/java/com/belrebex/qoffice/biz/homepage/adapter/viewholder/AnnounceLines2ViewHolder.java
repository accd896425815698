package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Two-line announcement card (element 108, style 2), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class AnnounceLines2ViewHolder extends PortalItemsViewHolder {

    public AnnounceLines2ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
