/*
 * Shows a horizontal strip of banner cards built from either the element's content items or its
 * configured fallback list, and collapses the holder when neither yields a card. applyContentState
 * gathers Customize cards and hands them to a CustomizeCardAdapter; tapping a card redirects to
 * that card's action. The more link starts MoreFunctionActivity.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.function.MoreFunctionActivity;
import com.belrebex.qoffice.biz.homepage.adapter.CustomizeCardAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;
import java.util.List;

public class SlideBannerV2ViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;

    private Context context;

    public SlideBannerV2ViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;

        ButterKnife.bind(this, rootView);
        rvBanner.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void applyContentState(boolean isReset) {
        // A fresh list on each call means cards from a previous bind are never carried over.
        ArrayList<Customize> customizes = new ArrayList<>();
        if (element.getContentVo() != null) {
            List<ItemDTOVo> items = element.getContentVo().getItems();
            // Content items count only when dataSource is above zero. With dataSource 0 they are
            // ignored and the config list is used instead.
            if(element.getDataSource() > 0 && CollectionUtils.isNotEmpty(items)){
                for (ItemDTOVo item : items) {
                    // Items without a URL are skipped because the URL becomes the card's image.
                    if (TextUtils.isEmpty(item.getUrl())) {
                        continue;
                    }
                    Customize customize = new Customize();
                    customize.setName(item.getName());
                    customize.setImgUrl(item.getUrl());
                    customize.setAction(item.getAction());
                    customizes.add(customize);
                }
            }
        }

        // The config list is a fallback, read only when the content pass produced no card. For
        // example, three content items with one empty URL give two cards, and the config is never
        // read.
        if(CollectionUtils.isEmpty(customizes) && element.getConfigVo() != null){
            List<ConfigVo.DsItem> configItems = element.getConfigVo().getDsItems();
            if (CollectionUtils.isNotEmpty(configItems)) {
                for (ConfigVo.DsItem item : configItems) {
                    if (TextUtils.isEmpty(item.getCover())) {
                        continue;
                    }
                    Customize customize = new Customize();
                    customize.setImgUrl(item.getCover());
                    // Here the config URL is the tap action and the cover is the image, unlike
                    // content items, whose URL is the image.
                    customize.setAction(item.getUrl());
                    customize.setName(item.getTitle());
                    customizes.add(customize);
                }
            }
        }


        // Each call ends in exactly one of restoreLayout or collapse, depending on whether any
        // card survived.
        if (CollectionUtils.isNotEmpty(customizes)) {
            restoreLayout();
            BaseListAdapter<Customize> adapter = new CustomizeCardAdapter(context, R.layout.layout_portal_slide_banner_v2_item, customizes);
            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    CommonRedirectActivity.start(context, ((Customize) item).getAction());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            rvBanner.setAdapter(adapter);
        } else {
            collapse();
        }
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        if (openMoreAction(context)) {
            MoreFunctionActivity.start(context);
        }
    }

}
