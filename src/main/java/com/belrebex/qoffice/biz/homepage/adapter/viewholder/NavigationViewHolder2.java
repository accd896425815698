/*
 * Renders a grid of navigation shortcuts from the element's navApps items; each tap opens the
 * item's url through CommonRedirectActivity. Every applyContentState refills the shared navList
 * and builds a new adapter and layout manager, so the grid is rebuilt from scratch on each bind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.adapter.ViewHolder;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.NavigationVo;

import java.util.ArrayList;
import java.util.List;

public class NavigationViewHolder2 extends BaseViewHolder {
    private BaseFragment host;
    private Context context;

    private RecyclerView recyclerView;

    private BaseAdapter2<NavigationVo> navAdapter;
    private List<NavigationVo> navList;


    public NavigationViewHolder2(BaseFragment fragment, View itemView) {
        super(itemView);
        host = fragment;
        context = fragment.getActivity();
        recyclerView = itemView.findViewById(R.id.rv_news);
        navList = new ArrayList<>();
    }

    @Override
    protected void applyContentState(boolean isRefresh) {
        // Without an element or config the card is collapsed instead of rendering an empty grid.
        if (element == null || element.getConfigVo() == null) {
            collapse();
            return;
        }
        ConfigVo configVo = element.getConfigVo();

        // Cleared before refilling so repeated binds do not append duplicates; a missing navApps
        // or empty dsItems leaves an empty grid.
        navList.clear();
        if (configVo.getNavApps() != null && CollectionUtils.isNotEmpty(configVo.getNavApps().getDsItems())) {
            navList.addAll(configVo.getNavApps().getDsItems());
        }
        navAdapter = new BaseAdapter2<NavigationVo>(context, navList, R.layout.item_navigation) {
            @Override
            public void convert(ViewHolder holder, NavigationVo navigationVo, int position) {
                holder.setImageUri(R.id.sdv_icon, navigationVo.getCover());
                holder.setText(R.id.tv_navigation_name, navigationVo.getTitle());
                holder.setOnClickListener(() -> {
                    // Items without a url are shown but do nothing when tapped.
                    if (TextUtils.isEmpty(navigationVo.getUrl())) {
                        return;
                    }
                    CommonRedirectActivity.redirect(context, navigationVo.getUrl());
                });
            }
        };
        // showItemNum is the column count, e.g. 8 items with showItemNum 4 give two rows of four;
        // GridLayoutManager rejects a span count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, configVo.getShowItemNum()));

        recyclerView.setAdapter(navAdapter);


    }

}
