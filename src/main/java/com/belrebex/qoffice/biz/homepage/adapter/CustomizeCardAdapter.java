/*
 * Binds card items into list rows, loading each card's image, showing its name as a title only
 * when the name is non-empty, and switching a shadow layout on or off from one adapter-wide flag.
 * Rows without a title view or shadow layout are tolerated, so the same adapter works with several
 * row layouts.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.view.ShadowLayout;

import java.util.List;

public class CustomizeCardAdapter extends BaseListAdapter<Customize> {
    /**
     * False until setShadowEnabled is called; the new value applies to rows bound after the
     * change.
     */
    private boolean shadowEnabled;

    public CustomizeCardAdapter(Context context, int  layoutId, List<Customize> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Customize customize) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_title);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.sdv_pic);
        ShadowLayout shadowLayout = (ShadowLayout) baseViewHolder.getView(R.id.shadow_layout);
        DisplayUtils.loadImage(simpleDraweeView, customize.getImgUrl());
        if (textView != null){
            if (TextUtils.isEmpty(customize.getName())){
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(customize.getName());
            }
        }
        if (shadowLayout != null){
            if (shadowEnabled){
                // ARGB 0x33000000 is black at about 20 percent opacity; the all-zero color is
                // fully transparent, which turns the shadow off.
                shadowLayout.setmShadowColor(0x33000000);
            } else {
                shadowLayout.setmShadowColor(0x00000000);
            }
        }
    }

    public void setShadowEnabled(Boolean enabled){
        shadowEnabled = enabled;
    }
}
