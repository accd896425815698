/*
 * Binds items that have an icon and a title, and sends a tap on a row to the item's URL through
 * the common redirect screen. All binding runs in convertWithPosition, with convert left empty.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class DsIconAdapter extends BaseListAdapter<ConfigVo.DsItem> {

    public DsIconAdapter(Context context, int  layoutId, List<ConfigVo.DsItem> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfigVo.DsItem data) {

    }

    @Override
    public void convertWithPosition(BaseViewHolder baseViewHolder, final ConfigVo.DsItem item, int position) {
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.sdv_icon);
        DisplayUtils.loadImage(simpleDraweeView, item.getCover());

        // The listener is set again on every bind, so a reused row opens the item it shows now
        // rather than the one it showed before; the debouncing listener drops repeated quick taps.
        baseViewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.redirect(context, item.getUrl());
            }
        });
    }
}
