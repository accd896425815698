/*
 * Lays out the function list vertically and picks the row layout and divider spacing from the
 * element's style type, building a FunctionAdapter over the inherited displayApps list.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.homepage.adapter.FunctionAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;

public class FunctionListViewHolder extends FunctionViewHolder {

    public FunctionListViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void configureLayoutManager() {
        rvFunction.setLayoutManager(new LinearLayoutManager(context));
        // Style type 2 selects item_function_my2 with a 10 dp first decoration value; a null
        // config or any other type falls back to item_function_my with 50 dp. Each call adds
        // another decoration to rvFunction rather than replacing one, and the adapter is assigned
        // here but not attached to rvFunction.
        if (element.getConfigVo() != null && element.getConfigVo().getStyleType() == 2) {
            rvFunction.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(10), DisplayUtils.dp2px(10)));
            adapter = new FunctionAdapter(context, R.layout.item_function_my2, displayApps);
        } else {
            rvFunction.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(50), DisplayUtils.dp2px(10)));
            adapter = new FunctionAdapter(context, R.layout.item_function_my, displayApps);
        }
    }


}
