/*
 * Shows a portal news element as a vertical recycler list, and its more link starts
 * PortalNewsActivity with the element. Each applyContentState call rebuilds the divider and the
 * adapter. It picks a NewsListAdapter or a SimpleNewsAdapter from the element's image flag and
 * type, then refills one holder-owned items list that whichever adapter is current shares.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalNewsActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.NewsListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.SimpleNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

public class NewsViewHolder extends BaseViewHolder {

    private Context context;


    @BindView(R.id.rv_news)
    AutoLoadRecyclerView rvNews;

    @BindView(R.id.ll_title)
    View titleView;

    /**
     * The holder owns this list for its whole life, and every adapter built in applyContentState
     * wraps it, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<ItemDTOVo> items;
    private BaseListAdapter adapter;


    public NewsViewHolder(BaseFragment baseFragment, View rootView) {
        super(rootView);
        // The list exists before any bind so that later adapters can wrap it. Binding must come
        // before setLayoutManager because rvNews stays null until ButterKnife injects it.
        items = new ArrayList<>();
        this.context = baseFragment.getActivity();
        ButterKnife.bind(this, rootView);
        rvNews.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
    }


    @Override
    public void applyContentState(boolean isReset) {
        LogUtils.d("tag","setPortalComponent news");
        // isShowImage being true, or element type 75, selects NewsListAdapter; anything else gets
        // SimpleNewsAdapter with zero-valued decoration spacing.
        if (element.isShowImage() || element.getElementType() == 75) {
            // Old decorations are stripped first because this method can run again on the same
            // holder; without this, each run would stack one more divider.
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));
            adapter = new NewsListAdapter(context, items);
            ((NewsListAdapter) adapter).setConfig(element.getConfigVo());
            // Layout mode is applied only for type 75; elements picked by the image flag alone
            // keep the adapter's default.
            if(element.getElementType() == 75){
                ((NewsListAdapter) adapter).setLayoutMode(element.getStyleType());
            }
            ((NewsListAdapter) adapter).setShowDesc(element.isShowDigest());
            ((NewsListAdapter) adapter).setImagePosition(element.getImgPos());
        } else {
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), 0, 0));
            adapter = new SimpleNewsAdapter(context, R.layout.layout_portal_news_text_item, items, element.getConfigVo());
        }
        adapter.setClickCallback(() -> sendTrackingDot("APP#ZJ#XW#portalId#portalName#elementId#elementName"));
        rvNews.setAdapter(adapter);
        if (element.isLoadMore()) {
            adapter.setFooterLayout(R.layout.layout_list_footer_view);
            adapter.showFooter();
            updateDivider(false);
        } else {
            adapter.hideFooter();
            updateDivider(true);
        }

        if (element.getContentVo() != null) {
            ArrayList<ItemDTOVo> newsItems = element.getContentVo().getItems();
            // The list is cleared before the empty check so that a rebind with no news does not
            // keep the previous element's rows.
            items.clear();
            if (CollectionUtils.isEmpty(newsItems)) {
                showContent(true, rvNews);
            } else {
                showContent(false, rvNews);
                items.addAll(newsItems);
                adapter.notifyDataSetChanged();
                // requestLayout is posted so it runs after the current message finishes, which
                // gives the refreshed list one more layout pass.
                rvNews.post(() -> rvNews.requestLayout());
            }
            LogUtils.d("tag","setPortalComponent:" + items.size());
        } else {
            showContent(true, rvNews);
        }


    }


    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // Navigation happens only when the inherited openMoreAction check returns true.
        if (openMoreAction(context)) {
            PortalNewsActivity.start(context, element);
        }
    }
}
