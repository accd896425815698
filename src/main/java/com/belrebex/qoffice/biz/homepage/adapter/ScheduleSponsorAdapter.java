/*
 * Same row binding as ScheduleAdapter plus a sponsor field: fills the formatted start and end
 * times, the name and the item's user into the row, and hands the tapped item to
 * AppGlobals.openDetail.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import app.core.common.util.AppGlobals;

import java.util.List;

public class ScheduleSponsorAdapter extends BaseListAdapter<ItemDTOVo> {

    public ScheduleSponsorAdapter(Context context, int layoutId, List<ItemDTOVo> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final ItemDTOVo item) {
        holder.setText(R.id.tv_start_time, TimeUtils.formatTime(item.getStartTime()));
        holder.setText(R.id.tv_end_time, TimeUtils.formatTime(item.getEndTime()));
        holder.setText(R.id.tv_title, item.getName());
        // Shows the item's user in tv_sponsor, the only field this row adds to the ones
        // ScheduleAdapter fills.
        holder.setText(R.id.tv_sponsor, item.getUser());
        // Set anew on each bind so a reused row opens the item it currently displays; repeat taps
        // are debounced.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openDetail(mContext, item);
            }
        });
    }
}
