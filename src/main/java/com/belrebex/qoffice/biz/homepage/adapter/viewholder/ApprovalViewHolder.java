package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Approval card (element 14): the approvals waiting, each opening its detail, in the plain card form of {@link PortalItemsViewHolder}.
 */
public class ApprovalViewHolder extends PortalItemsViewHolder {

    public ApprovalViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
