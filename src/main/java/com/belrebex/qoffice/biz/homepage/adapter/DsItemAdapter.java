package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class DsItemAdapter extends BaseListAdapter<ConfigVo.DsItem> {
    public DsItemAdapter(Context context, int itemLayoutId, List<ConfigVo.DsItem> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ConfigVo.DsItem item) {
        SimpleDraweeView imageView =  holder.getView(R.id.font_icon);

        DisplayUtils.loadImage(imageView, item.getCover());

        holder.setText(R.id.text_view, item.getTitle());

        TextView textView = holder.getView(R.id.dot_tv);
        // Layouts without a dot_tv badge stop here, after the icon and title are set.
        if (textView == null) {

            return;
        }
        // Zero or negative counts hide the badge; positive counts show it, capped as text: 7 shows
        // "7", 150 shows "99+".
        if (item.getCount() > 0 ) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getCount() > 99? "99+": item.getCount()+ "");
        } else {
            textView.setVisibility(View.GONE);
        }

    }
}
