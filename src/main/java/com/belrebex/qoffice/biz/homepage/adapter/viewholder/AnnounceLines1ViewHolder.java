package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * One-line announcement card (element 108, style other than 2), in the plain card form of {@link PortalItemsViewHolder}.
 */
public class AnnounceLines1ViewHolder extends PortalItemsViewHolder {

    public AnnounceLines1ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
