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

public class DsCardAdapter extends BaseListAdapter<ConfigVo.DsItem> {

    public DsCardAdapter(Context context, int itemLayoutId, List<ConfigVo.DsItem> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ConfigVo.DsItem item) {


        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_desc, item.getSubTitle());

        SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.sdv_pic);

        DisplayUtils.loadImage(iv, item.getCover());

        // Replaced on each bind so a recycled row opens the URL of the card it now shows;
        // debouncing drops rapid repeat taps.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                CommonRedirectActivity.start(context,item.getUrl());
            }
        });
    }
}
