package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * 公告 card (element 3): the announcements, each opening on tap, in the plain card form of {@link PortalItemsViewHolder}.
 */
public class AnnounceViewHolder extends PortalItemsViewHolder {

    public AnnounceViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
