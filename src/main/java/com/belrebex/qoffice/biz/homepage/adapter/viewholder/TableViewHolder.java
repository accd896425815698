package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * Table card (element 9): one row per item, in the plain card form of {@link PortalItemsViewHolder}.
 */
public class TableViewHolder extends PortalItemsViewHolder {

    public TableViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * The row's values: the item's columns.
     */
    @Override
    protected String describe(ItemDTOVo item) {
        return joinCols(item);
    }
}
