/*
 * Binds news items into one row layout supplied by the caller, showing a styled title, the time
 * and an optional tag. A tap sets the item's flags to 2 to mark it read, opens it through its file
 * action or AppGlobals, calls the base hook and rebinds the row, so the grey read colour can show.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.SortNewsStyle;

import app.core.common.util.AppGlobals;

import java.util.List;

/**
 * 简单样式
 */
public class SimpleNewsAdapter extends BaseListAdapter<ItemDTOVo>{
    /**
     * When null, read items are never greyed.
     */
    private ConfigVo config;
    public SimpleNewsAdapter(Context context, int getLayoutRes , List<ItemDTOVo> items, ConfigVo config){
        super(context,getLayoutRes,items);
        this.config = config;
    }

    @Override
    protected void onBindExtra(BaseViewHolder holder, ItemDTOVo data) {

    }

    @Override
    public void convert(BaseViewHolder holder, final ItemDTOVo item, final int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        // titleStyle is a JSON string. When parsing yields null, the text size stays as the layout
        // sets it and the colour falls to the default dark.
        SortNewsStyle sortNewsStyle = JsonUtils.fromJson(item.getTitleStyle(), SortNewsStyle.class);
        if( sortNewsStyle != null ) {
            tvTitle.setTextSize(sortNewsStyle.getSize());
        }
        // A read item (flags 2) is greyed only when the config shows the flag, and grey wins over
        // the style colour. A missing or unparseable style colour falls back to the default.
        if (config != null && config.isShowFlag() && item.getFlags() == 2) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black_959BA3));
        } else if( sortNewsStyle != null && !TextUtils.isEmpty(sortNewsStyle.getColor())) {
            try {
                tvTitle.setTextColor(Color.parseColor(sortNewsStyle.getColor()));
            } catch (IllegalArgumentException e) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
            }
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        }
        holder.setText(R.id.tv_title,item.getName());
        holder.setText(R.id.tv_time,TimeUtils.formatTime(item.getTime()));
        TextView tvTag = holder.getView(R.id.tv_tag);
        String iconContent = item.getIconContent();
        LogUtils.debug("alexr","iconContent = "+iconContent);
        boolean enableIcon = !TextUtils.isEmpty(iconContent);
        // The tag is shown only for non-empty icon content. Its text is set either way.
        holder.setVisible(R.id.tv_tag, enableIcon);
        tvTag.setText(iconContent);

        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Marks the item read first so the rebind below sees flags 2.
                item.setFlags(2);
                // Only file items (type 1) with a non-empty action use the redirect. Every other
                // item goes through AppGlobals.openItem.
                if( item.getType() == 1 && !TextUtils.isEmpty(item.getFileAction())){
                    CommonRedirectActivity.redirect(context, item.getFileAction());
                }else {
                    AppGlobals.openItem(context, item);
                }
                onItemClicked();
                // Rebinds the position captured when this row was bound.
                notifyItemChanged(position);
            }
        });
    }
}
