/*
 * Fills a homepage card with a vertical list of article items taken from the bound element. Each
 * content update picks an image or a text row layout, builds a new adapter over the shared items
 * list, and shows or hides a footer and divider according to the element's load-more flag. It then
 * refills items from the element's content. Tapping the more button opens the full list screen
 * when openMoreAction allows it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalListActivity;
import com.belrebex.qoffice.biz.homepage.adapter.ArticleListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

public class ListViewHolder extends BaseViewHolder {
    @BindView(R.id.ll_title)
    View titleView;
    @BindView(R.id.rv_list)
    AutoLoadRecyclerView tvTodo;

    private ArticleListAdapter adapter;
    private ArrayList<ItemDTOVo> items = new ArrayList<>();
    private Context context;

    public ListViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
        this.context = fragment.getActivity();
        ButterKnife.bind(this, itemView);
        // The layout manager is set once here, because applyContentState replaces the adapter on
        // each update but never the layout manager.
        tvTodo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void applyContentState(boolean empty) {
        if (element.isShowImage()) {
            // The count check keeps repeated updates from stacking a second divider decoration on
            // the same list.
            if (tvTodo.getItemDecorationCount() == 0) {
                tvTodo.addItemDecoration(new LineItemDecoration(context));
            }
            adapter = new ArticleListAdapter(context, R.layout.layout_portal_list_image_item, items);
        } else {
            // Every decoration is removed, not just one, so text rows show no dividers even if
            // several were added before.
            while (tvTodo.getItemDecorationCount() > 0) {
                tvTodo.removeItemDecorationAt(0);
            }
            adapter = new ArticleListAdapter(context, R.layout.layout_portal_list_text_item, items);
        }
        adapter.setOnItemClickAction(() -> {
            sendTrackingDot("APP#ZJ#GZSX#portalId#portalName#elementId#elementName");
        });

        tvTodo.setAdapter(adapter);
        if (element.isLoadMore()) {
            adapter.setFooterLayout(R.layout.layout_list_footer_view);
            adapter.showFooter();
            // When load-more is on, the footer is shown and updateDivider gets false; when it is
            // off, the footer is hidden and updateDivider gets true.
            updateDivider(false);
        } else {
            adapter.hideFooter();
            updateDivider(true);
        }

        if (element.getContentVo() != null) {
            ArrayList<ItemDTOVo> list = element.getContentVo().getItems();
            // Items are cleared before the empty check, so an element whose items became empty
            // shows no rows from an earlier update.
            items.clear();
            if (CollectionUtils.isEmpty(list)) {
                showContent(true, tvTodo);
            } else {
                showContent(false, tvTodo);
                items.addAll(list);
                adapter.notifyDataSetChanged();
                // The layout request is posted to run after the data change, so the list is
                // measured again with its new row count.
                tvTodo.post(() -> {
                    tvTodo.requestLayout();
                });
            }
        } else {
            showContent(true, tvTodo);
        }

    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // When openMoreAction returns false, the method stops and the list screen does not open.
        if (!openMoreAction(context)) {
            return;
        }
        PortalListActivity.start(context, element);
    }
}
