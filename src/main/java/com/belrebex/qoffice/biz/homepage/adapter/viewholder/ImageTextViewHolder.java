/*
 * Shows the config's DS items as cards in a list or grid, collapsing the card when the config is
 * missing or has no items. Each bind restores the layout and picks the layout manager and item
 * layout from styleType. It then attaches a new DsCardAdapter over the items.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.adapter.DsCardAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class ImageTextViewHolder extends BaseViewHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Context context;

    public ImageTextViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void applyContentState(boolean set) {
        if (element.getConfigVo() == null) {
            collapse();
            return;
        }
        List<ConfigVo.DsItem> dsItems = element.getConfigVo().getDsItems();
        // Collapses on an empty item list as well as on a missing config, so restoreLayout below
        // runs only when there is something to draw.
        if (!CollectionUtils.isNotEmpty(dsItems)) {
            collapse();
            return;
        }
        restoreLayout();
        // Default layout used by every styleType other than 1 and 3, together with the two-column
        // grid.
        int layoutId = R.layout.layout_portal_image_text_item2;
        int styleType = element.getConfigVo().getStyleType();
        // styleType 1 gives a three-column grid with item3, and 3 a single-column list with item1;
        // any other value, zero included, falls to the two-column default.
        switch (styleType) {
            case 1:
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                layoutId = R.layout.layout_portal_image_text_item3;
                break;
            case 3:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                layoutId = R.layout.layout_portal_image_text_item1;
                break;
            default:
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                break;
        }
        // A new adapter on every bind, so items from an earlier element never linger.
        DsCardAdapter adapter = new DsCardAdapter(context, layoutId, dsItems);
        recyclerView.setAdapter(adapter);
    }

}
