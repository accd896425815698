/*
 * Binds to-do items into list rows with a title, a formatted time, a description, an optional
 * picture and a status badge, and opens the item through the app's global item handler when a row
 * is tapped. A footer view, when present, shows either a no-more-data text or a pull-to-refresh
 * text depending on one flag.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import app.core.common.util.AppGlobals;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.ColorStateUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class TodoListAdapter extends BaseListAdapter<ItemDTOVo> {

    /**
     * Chooses the footer text in updateFooter; it is false by default, which shows the
     * pull-to-refresh text.
     */
    private boolean noMoreData;

    public TodoListAdapter(Context context, int  layoutId, List<ItemDTOVo> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ItemDTOVo item) {
        baseViewHolder.setText(R.id.tv_title, item.getName());
        baseViewHolder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime()));
        baseViewHolder.setText(R.id.tv_desc, item.getDesc());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.sdv_pic);
        // The picture view is optional in the row layout; a layout without it only skips the
        // image.
        if (simpleDraweeView != null) {
            DisplayUtils.loadImage(simpleDraweeView, item.getUrl());
        }
        TextView tvStatus = (TextView) baseViewHolder.getView(R.id.tv_status);
        // Status codes 1 to 9 each show a badge with its label (pending, to be verified, reported,
        // completed, in progress, to be dispatched, archived, urged, overdue, in that order);
        // zero, negative codes and any code above 9 hide the badge.
        if (item.getStatus() > 0){
            tvStatus.setVisibility(View.VISIBLE);
            // The badge background is a rounded rectangle with a 3 dp radius in the brand color,
            // built again on each bind.
            tvStatus.setBackground(ColorStateUtils.createRoundDrawable(DisplayUtils.dp2px(3), context.getResources().getColor(R.color.c_brand)));
            switch (item.getStatus()){
                case 1:
                    tvStatus.setText("待处理");
                    break;
                case 2:
                    tvStatus.setText("待核实");
                    break;
                case 3:
                    tvStatus.setText("已上报");
                    break;
                case 4:
                    tvStatus.setText("已完结");
                    break;
                case 5:
                    tvStatus.setText("处理中");
                    break;
                case 6:
                    tvStatus.setText("待分发");
                    break;
                case 7:
                    tvStatus.setText("归档");
                    break;
                case 8:
                    tvStatus.setText("催办");
                    break;
                case 9:
                    tvStatus.setText("超时");
                    break;
                default:
                    tvStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        baseViewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openItem(context, item);
                // The base adapter's click hook runs after the item has been opened.
                onItemClicked();
            }
        });
    }

    @Override
    public void updateFooter() {
        // Without a footer view, or without its text view, nothing is updated.
        if (footerView != null){
            TextView tvFooter = footerView.findViewById(R.id.tv_footer);
            if (tvFooter != null){
                LogUtils.d("initFooterView", "initFooterView load "+noMoreData+", "+tvFooter.getText());
                if (noMoreData){
                    tvFooter.setText(R.string.no_more_data);
                } else {
                    tvFooter.setText(R.string.pull_to_refresh);
                }
            }
        }
    }
}
