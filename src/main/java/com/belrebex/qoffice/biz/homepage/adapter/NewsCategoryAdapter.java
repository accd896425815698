package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.ColorStateUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import app.core.common.util.AppGlobals;

import java.util.List;

public class NewsCategoryAdapter extends BaseListAdapter<ConfigVo.NewsDsBean> {

    /**
     * Starts at 0, so the first category is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    
    public NewsCategoryAdapter(Context context, int itemLayoutId, List<ConfigVo.NewsDsBean> datas) {
        super(context, itemLayoutId, datas);
    }

    /**
     * Left empty; all binding happens in the overload that also receives the position.
     */
    @Override
    protected void convert(BaseViewHolder holder, ConfigVo.NewsDsBean item) {
    }

    @Override
    public void convert(BaseViewHolder holder, ConfigVo.NewsDsBean item, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        // Fixed 26 dp height, with the width wrapping the text. The params are rebuilt on each
        // bind because a recycled chip may still hold the first or last chip's margins.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp(26));
        if (position == 0) {
            params.setMargins(DisplayUtils.dp(15), DisplayUtils.dp(10), 0, DisplayUtils.dp(10));
        } else if (position == data.size() - 1){
            params.setMargins(DisplayUtils.dp(10), DisplayUtils.dp(10), DisplayUtils.dp(15), DisplayUtils.dp(10));
        } else {
            params.setMargins(DisplayUtils.dp(10), DisplayUtils.dp(10), 0, DisplayUtils.dp(10));
        }
        tvTitle.setLayoutParams(params);
        tvTitle.setText(item.getCategoryName());
        if (position == selectedPosition) {
            tvTitle.setBackground(ColorStateUtils.createRoundDrawable(DisplayUtils.dp(2), AppGlobals.getThemeColor(context)));
            tvTitle.setTextColor(context.getResources().getColor(R.color.c_white));
        } else {
            tvTitle.setBackground(ColorStateUtils.createRoundDrawable(DisplayUtils.dp(2), context.getResources().getColor(R.color.c_gray1)));
            tvTitle.setTextColor(context.getResources().getColor(R.color.c_gray4));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every chip so both the old and the new selection are redrawn.
        notifyDataSetChanged();
    }
}
