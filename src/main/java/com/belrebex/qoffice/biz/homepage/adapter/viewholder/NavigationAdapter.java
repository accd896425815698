/*
 * Binds each ConfigVo.DsItem of the list to one row, setting cover image, title, subtitle and
 * button text, and makes the button open the item's URL through a NavigationItemClickListener.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.adapter.ViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

class NavigationAdapter extends BaseAdapter2<ConfigVo.DsItem>{
    NavigationAdapter(NavigationViewHolder navigationViewHolder, Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ConfigVo.DsItem item, int position) {
        holder.setImageUri(R.id.bm_sdv,item.getCover());
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_content, item.getSubTitle());
        holder.setText(R.id.tv_action, item.getBtnText());

        // A new listener is made on every bind, so a recycled row's button follows the item it
        // shows now.
        holder.findView(R.id.tv_action).setOnClickListener(new NavigationItemClickListener(this, item));
    }
}
