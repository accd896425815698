/*
 * Binds items that have a title and a subtitle, and redirects a tapped row to the item's URL.
 * Binding runs in convertWithPosition, which also needs the position to place dividers.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class DsTextAdapter extends BaseListAdapter<ConfigVo.DsItem> {

    public DsTextAdapter(Context context, int  layoutId, List<ConfigVo.DsItem> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfigVo.DsItem data) {

    }

    @Override
    public void convertWithPosition(BaseViewHolder baseViewHolder, final ConfigVo.DsItem item, int position) {
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        baseViewHolder.setText(R.id.tv_desc, item.getSubTitle());
        // The divider shows on odd positions only: 1, 3 and 5 show it, while 0, 2 and 4 do not.
        baseViewHolder.setVisible(R.id.divider, position % 2 > 0);

        // The listener is set again on each bind, so a reused row targets the item it currently
        // shows.
        baseViewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.redirect(context, item.getUrl());
            }
        });
    }
}
