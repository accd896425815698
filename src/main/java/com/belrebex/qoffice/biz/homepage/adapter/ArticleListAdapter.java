/*
 * Binds article items to list rows: each row shows the name, a formatted date-time, a description
 * and, when the layout has an image view, a picture. Tapping a row opens the item and then reports
 * it through onItemOpened. The footer text switches between a no-more-data and a pull-to-refresh
 * message according to noMoreData.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import app.core.common.util.AppGlobals;

import java.util.List;

public class ArticleListAdapter extends BaseListAdapter<ItemDTOVo> {

    /**
     * Chooses the footer text in initFooterView; it is false by default, so the footer reads as
     * pull-to-refresh.
     */
    private boolean noMoreData;

    public ArticleListAdapter(Context context, int itemLayoutId, List<ItemDTOVo> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ItemDTOVo item) {


        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_time, TimeUtils.formatDateTime(item.getTime()));
        holder.setText(R.id.tv_desc, item.getDesc());
        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_pic);
        // Layouts without the sdv_pic view still bind; only the image is skipped.
        if (sdv != null) {
            DisplayUtils.loadImage(sdv, item.getUrl());
        }

        // Set on every bind because a recycled view still carries the listener for the item it
        // showed before; the debouncing listener drops taps that arrive in quick succession.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openItem(context, item);
                onItemOpened();
            }
        });
    }
    @Override
    public void initFooterView() {
        if (footerView != null) {
            TextView tvFooter = footerView.findViewById(R.id.tv_footer);
            if (tvFooter != null) {
                LogUtils.debug("initFooterView", "initFooterView load " + noMoreData + ", " + tvFooter.getText());
                if (noMoreData) {
                    tvFooter.setText(R.string.no_more_data);
                } else {
                    tvFooter.setText(R.string.pull_to_refresh);
                }
            }
        }
    }
}
