package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * Line chart card (element 10, chart 5003): each item's name with its values, in the plain card form of {@link PortalItemsViewHolder}.
 */
public class LineChartViewHolder extends PortalItemsViewHolder {

    public LineChartViewHolder(Context context, View itemView) {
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
