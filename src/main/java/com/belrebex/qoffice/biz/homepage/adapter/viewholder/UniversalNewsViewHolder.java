/*
 * Shows a card of news items from the element's content. applyContentState resets the list's
 * divider, builds a new PortalNewsAdapter over the shared items list and refills that list from
 * the content. It then switches between the empty state and the list. Selecting an item redraws
 * that row and sends a tracking dot. The more button opens the full news list when openMoreAction
 * allows it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.UniversalNewsListActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

/**
 * @desc 页面通用新闻模块
 */
public class UniversalNewsViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_news)
    AutoLoadRecyclerView rvNews;
    @BindView(R.id.ll_title)
    View titleView;

    private ArrayList<ItemDTOVo> items = new ArrayList<>();

    private Context context;

    private PortalNewsAdapter adapter;

    public UniversalNewsViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
        this.context = fragment.getActivity();
        ButterKnife.bind(this, itemView);

        // 1 = vertical orientation
        rvNews.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override
    public void applyContentState(boolean empty) {
        // Removing every divider before adding one means each bind leaves exactly one grey
        // divider.
        while (rvNews.getItemDecorationCount() > 0) {
            rvNews.removeItemDecorationAt(0);
        }
        rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2),
                DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));

        adapter = new PortalNewsAdapter(context, items, element);
        // The selected row is redrawn at its position, and then the tracking dot is sent.
        adapter.setItemSelectListener(position -> {
            adapter.notifyItemChanged(position);
            //点击点位
            sendTrackingDot("APP#ZJ#XW#portalId#portalName#elementId#elementName");
        });
        rvNews.setAdapter(adapter);

        if (element.getContentVo() != null) {
            ArrayList<ItemDTOVo> itemVo = element.getContentVo().getItems();

            // items is cleared whenever content exists, so an empty content list also removes the
            // previous rows.
            items.clear();
            if (CollectionUtils.isEmpty(itemVo)) {
                showContent(true, rvNews);
            } else {
                showContent(false, rvNews);

                items.addAll(itemVo);
                adapter.notifyDataSetChanged();

                // The layout request is posted so it runs after the current pass, letting the list
                // resize to the new rows.
                rvNews.post(() -> rvNews.requestLayout());
            }
        } else {
            showContent(true, rvNews);
        }
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // openMoreAction decides whether the news list screen opens for this element.
        if (openMoreAction(context)) {
            UniversalNewsListActivity.start(context, element);
        }
    }
}
