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

public class ScheduleAdapter2 extends BaseListAdapter<ItemDTOVo> {
    public ScheduleAdapter2(Context context, int itemLayoutId, List<ItemDTOVo> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ItemDTOVo item) {

        holder.setText(R.id.tv_start_time, TimeUtils.formatDate(item.getStartTime()));
        holder.setText(R.id.tv_end_time, TimeUtils.formatDate(item.getEndTime()));
        holder.setText(R.id.tv_create_time, TimeUtils.formatDate(item.getCreateTime()));
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_sponsor, item.getUser());

        // Set on every bind so a recycled row opens the item it now shows; the debouncing listener
        // drops taps that follow too quickly, and onItemOpened runs only after openItem returns.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openItem(context, item);
                onItemOpened();
            }
        });
    }
}
