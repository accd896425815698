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

public class ItemTimeAdapter extends BaseListAdapter<ItemDTOVo> {
    public ItemTimeAdapter(Context context, int itemLayoutId, List<ItemDTOVo> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ItemDTOVo item) {


        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime()));

        // Set again on every bind so a recycled row opens its current item; the debouncing
        // listener ignores rapid repeated taps. No onItemOpened call follows here, unlike the
        // article and schedule adapters.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openItem(context, item);
            }
        });
    }
}
