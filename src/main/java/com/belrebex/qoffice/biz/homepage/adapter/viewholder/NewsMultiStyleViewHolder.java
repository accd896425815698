/*
 * Shows a vertical news list card whose style comes from the portal element. Each bind rebuilds
 * the divider decoration and a new MultiImageNewsAdapter over the shared items list. It sets the
 * layout mode, digest, image position and config from the element, and sets up the footer
 * according to the element's load-more flag. It then copies the element's content items into the
 * list. The "more" link opens PortalMultiNewsActivity for the element when openMoreAction returns
 * true.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalMultiNewsActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.MultiImageNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

public class NewsMultiStyleViewHolder extends BaseViewHolder {
    @BindView(R.id.rv_news)
    AutoLoadRecyclerView rvNews;
    @BindView(R.id.ll_title)
    View titleView;
    private Context context;
    private BaseListAdapter adapter;
    /**
     * Shared with every adapter created in applyContentState; it is cleared and refilled in place
     * on each bind.
     */
    private ArrayList<ItemDTOVo> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public NewsMultiStyleViewHolder(BaseFragment fragment, View view) {
        super(view);
        context = fragment.getActivity();
        ButterKnife.bind(this, view);
        rvNews.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    @Override
    public void applyContentState(boolean more) {
        // Removes every existing decoration first, so repeated binds do not stack extra dividers.
        // Index 0 is removed until the count reaches zero.
        while (rvNews.getItemDecorationCount() > 0) {
            rvNews.removeItemDecorationAt(0);
        }
        rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));

        adapter = new MultiImageNewsAdapter(context, items);
        // The layout mode is applied only when the element type equals 75; for other types the
        // adapter keeps its own mode.
        if (element.getElementType() == 75) {
            ((MultiImageNewsAdapter) adapter).setLayoutMode(element.getStyleType());
        }
        ((MultiImageNewsAdapter) adapter).setShowDesc(element.isShowDigest());
        ((MultiImageNewsAdapter) adapter).setImagePosition(element.getImgPos());
        ((MultiImageNewsAdapter) adapter).setConfig(element.getConfigVo());
        // Item clicks send a fixed tracking key through sendTrackingDot.
        adapter.setItemClickCallback(() -> sendTrackingDot("APP#ZJ#XW#portalId#portalName#elementId#elementName"));
        rvNews.setAdapter(adapter);
        // With load-more on, the list footer layout is shown and updateDivider gets false;
        // otherwise the footer is hidden and updateDivider gets true.
        if (element.isLoadMore()) {
            adapter.setFooterLayout(R.layout.layout_list_footer_view);
            adapter.showFooter();
            updateDivider(false);
        } else {
            adapter.hideFooter();
            updateDivider(true);
        }

        // Without content the empty state is shown, and items is left as it was.
        if (element.getContentVo() == null) {
            showContent(true, rvNews);
        } else {
            ArrayList<ItemDTOVo> datas = element.getContentVo().getItems();
            items.clear();
            if (CollectionUtils.isEmpty(datas)) {
                showContent(true, rvNews);
            } else {
                showContent(false, rvNews);
                items.addAll(datas);
                adapter.notifyDataSetChanged();
                // Posting requestLayout lets the list re-measure on the next frame after the new
                // items are bound.
                rvNews.post(() -> rvNews.requestLayout());
            }
            LogUtils.d("tag", "setPortalComponent:" + items.size());
        }
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // The news activity opens only when openMoreAction returns true.
        if (openMoreAction(context)) {
            PortalMultiNewsActivity.start(context, element);
        }
    }
}
