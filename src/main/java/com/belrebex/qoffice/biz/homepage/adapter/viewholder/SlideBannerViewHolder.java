/*
 * Shows a horizontal strip of large banner cards built from the element's content items or,
 * failing those, its configured fallback list. The holder collapses when no card results. Unlike
 * the V2 holder, it has no more link, and it turns the card shadow on or off from the element's
 * config.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.adapter.CustomizeCardAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图轮播组件
 */
public class SlideBannerViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;

    private Context context;
    /**
     * Written from the config on every non-empty bind and read only by that same bind.
     */
    private boolean showBgShadow = false;

    public SlideBannerViewHolder(Context context, View rootView) {
        super(rootView);
        ButterKnife.bind(this, rootView);
        this.context = context;
        rvBanner.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void applyContentState(boolean isReset) {
        ArrayList<Customize> customizes = new ArrayList<>();
        if (element.getContentVo() != null) {
            List<ItemDTOVo> items = element.getContentVo().getItems();
            // Content items are used only when dataSource is positive and the list is non-empty.
            // Items without a URL are dropped, since that URL becomes the card image.
            if(element.getDataSource() > 0 && CollectionUtils.isNotEmpty(items)){
                for (ItemDTOVo item : items) {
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

        // Config items are read only if the content pass gave no card, so content wins whenever it
        // yields at least one card. A config item with no cover is skipped.
        if(CollectionUtils.isEmpty(customizes) && element.getConfigVo() != null){
            List<ConfigVo.DsItem> configItems = element.getConfigVo().getDsItems();
            if (CollectionUtils.isNotEmpty(configItems)) {
                for (ConfigVo.DsItem item : configItems) {
                    if (TextUtils.isEmpty(item.getCover())) {
                        continue;
                    }
                    Customize customize = new Customize();
                    customize.setImgUrl(item.getCover());
                    // For config items the URL is the tap action and the cover is the image, the
                    // reverse of the role content URLs play.
                    customize.setAction(item.getUrl());
                    customize.setName(item.getTitle());
                    customizes.add(customize);
                }
            }
        }

        if (CollectionUtils.isNotEmpty(customizes)) {
            restoreLayout();
            CustomizeCardAdapter adapter = new CustomizeCardAdapter(context, R.layout.layout_portal_slide_banner_item, customizes);
            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    // Each tap redirects to the tapped card's action. The item is cast because the
                    // listener receives it as an Object.
                    CommonRedirectActivity.start(context, ((Customize) item).getAction());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    return false;
                }
            });
            // A missing config means no shadow; otherwise the config's flag decides.
            showBgShadow = element.getConfigVo() != null && element.getConfigVo().getShowBgShadow();
            adapter.setShadowEnabled(showBgShadow);
            rvBanner.setAdapter(adapter);
        } else {
            // collapse and restoreLayout are mutually exclusive here, with one of them run on each
            // call.
            collapse();
        }
    }
}
