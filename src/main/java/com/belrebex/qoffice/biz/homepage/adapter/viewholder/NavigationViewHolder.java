/*
 * Shows the navigation items from the bound element's config as a vertical list inside a home-page
 * row. The constructor sets up the inner RecyclerView once, with a gray divider inset 15 dp on
 * each side and a NavigationAdapter backed by dsItems. Each applyContentState then refills that
 * same list in place and notifies the adapter. If the element or its config is missing, the row
 * collapses instead.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.ArrayList;
import java.util.List;

public class NavigationViewHolder extends BaseViewHolder {

    protected Context context;

    private AutoLoadRecyclerView navigationRcv;
    private BaseAdapter2 navigationAdapter;
    private List<ConfigVo.DsItem> dsItems;

    public NavigationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        navigationRcv = itemView.findViewById(R.id.navigation_rcv);
        // The adapter keeps a reference to this list, so it has to be changed in place and never
        // reassigned.
        dsItems = new ArrayList<>();

        navigationRcv.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));

        LineItemDecoration lineItemDecoration = new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray7), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        navigationRcv.addItemDecoration(lineItemDecoration);

        navigationAdapter = new NavigationAdapter(this, context, dsItems, R.layout.item_bianmin_navigation);
        navigationRcv.setAdapter(navigationAdapter);
    }


    @Override
    protected void applyContentState(boolean isSmoothShowContent) {
        // Cleared first so that items from an earlier bind do not linger when this holder is
        // reused.
        dsItems.clear();
        if (element == null || element.getConfigVo() == null){
            collapse();
            if (navigationAdapter != null){
                navigationAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (CollectionUtils.isNotEmpty(element.getConfigVo().getDsItems())){
            dsItems.addAll(element.getConfigVo().getDsItems());
            if (navigationAdapter != null){
                navigationAdapter.notifyDataSetChanged();
            }
        }
    }

}
