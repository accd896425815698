/*
 * Renders a portal news element as a horizontal strip of categories above a vertical list of news
 * items. applyContentState picks the item adapter from the element's display settings and then
 * takes one of two paths. When getDataSource() is positive, it fetches the element's content,
 * builds the categories from the response's category map and filters the cached items for each
 * category. Otherwise it uses the configured categories, shows a cached page and then requests a
 * fresh one. The shared items list backs whichever adapter is current, and PortalCache keeps the
 * last chosen category per element so that a rebind restores it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalSortNewsActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.NewsCategoryAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.NewsListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.SimpleNewsAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.data.PortalRepository;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * element, collapse, showContent, sendTrackingDot, openMoreAction and updateDivider are used
 * unqualified here and come from BaseViewHolder.
 */
public class SortNewsViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_news)
    AutoLoadRecyclerView rvNews;
    @BindView(R.id.ll_title)
    View titleView;

    /**
     * Backing list passed to every news adapter built in applyContentState; the loaders clear and
     * refill it in place and then notify the adapter, so replacing the list object would leave the
     * adapter holding the old one.
     */
    private ArrayList<ItemDTOVo> items = new ArrayList<>();
    private Context context;
    /**
     * Category chosen on the fetched-content path (positive data source); the static path tracks
     * selectedNews instead.
     */
    private long selectedCategoryId;

    private BaseListAdapter newsAdapter;
    /**
     * Category chosen on the static-config path; it is read again when a fresh page arrives and is
     * handed to the more screen.
     */
    private ConfigVo.NewsDsBean selectedNews;

    /**
     * ButterKnife.bind assigns the view fields, so it has to run before the layout managers are
     * set; context is the hosting fragment's activity.
     */
    public SortNewsViewHolder(BaseFragment f, View view) {
        super(view);
        context = f.getActivity();
        ButterKnife.bind(this, view);
        rvNews.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Requests page 1 of the category, sized by showItemNum. The returned list is not used: onNext
     * reloads from the cache for whatever category selectedNews holds at that moment. If the user
     * switched categories while the request ran, the list therefore follows the latest selection
     * rather than the categoryId this call was made with. An error changes nothing, so the cached
     * rows stay on screen.
     */
    private void loadNewsPage(long categoryId) {
        PortalRepository.getInstance()
                .getSortNews(1, element.getConfigVo().getShowItemNum(), categoryId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new DisposableObserver<List<ItemDTOVo>>() {
                    @Override
                    public void onNext(List<ItemDTOVo> list) {
                        // the fresh page has been cached; show it from the cache
                        if (selectedNews != null) {
                            loadCachedCategory(selectedNews.getCategoryId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows one category's items taken from the element's cached PortalContentVo. setUnreadCount
     * stores the category id for the element, and applyContentState reads it back with
     * getUnreadCount to restore the selection. Items whose getCategory() equals categoryId are
     * kept; e.g. items in categories 3, 7, 3 with categoryId 3 leave two rows.
     */
    private void loadCategoryItems(long categoryId){
        PortalCache.getInstance().setUnreadCount(element.getElementId(), categoryId);

        PortalContentVo content = PortalCache.getInstance().getContent(element.toAppRequest());
        // When the cached content has no items, items and the adapter are left untouched, so the
        // previous category's rows stay visible.
        if (CollectionUtils.isNotEmpty(content.getItems())) {
            items.clear();
            for (ItemDTOVo itemDTOVo : content.getItems()) {
                if (itemDTOVo.getCategory() == categoryId) {
                    items.add(itemDTOVo);
                }
            }

            newsAdapter.notifyDataSetChanged();

            if (items.size() > 0) {
                // Posted so the scroll runs after the data change has been laid out. It targets
                // the first item.
                rvNews.post(() -> rvNews.scrollToPosition(0));
            }
        }
    }

    /**
     * Shows the cached first page of one static category. The key joins the category, page 1 and
     * showItemNum, the same page and size that loadNewsPage requests; e.g. category 12 with
     * showItemNum 5 reads "portal_sort_news12-1-5". items is cleared first, so a missing or empty
     * entry empties the list.
     */
    private void loadCachedCategory(long categoryId) {
        PortalCache.getInstance().setUnreadCount(element.getElementId(), categoryId);
        items.clear();
        List<ItemDTOVo> list = (List<ItemDTOVo>) CacheManager2.getInstance()
                .getCache("portal_sort_news" + categoryId + "-1-" +
                        element.getConfigVo().getShowItemNum(), new TypeToken<List<ItemDTOVo>>() {
                }.getType());
        if (CollectionUtils.isNotEmpty(list)) {
            items.addAll(list);
        }

        newsAdapter.notifyDataSetChanged();

        // Posted so the layout request runs on a later main-thread pass, after this
        // notifyDataSetChanged, and the list re-measures for the new row count.
        rvNews.post(() -> rvNews.requestLayout());
    }

    @Override
    public void applyContentState(boolean isLoading) {

        LogUtils.d("tag", "setPortalComponent news");

        // Collapses the row when there is no config, or when the source is 0 and no categories are
        // configured; this also guarantees that the static branch below has a category at index 0
        // when the source is 0.
        if (element.getConfigVo() == null ||
                (element.getDataSource() == 0 && CollectionUtils.isEmpty(element.getConfigVo().getNewsDs()))) {
            collapse();
            return;
        }

        if (element.isShowImage()) {
            // All decorations are removed before one is added, so repeated binds do not stack
            // dividers.
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            // Image layout: dividers are inset 15dp on each side, and a NewsListAdapter also
            // applies the digest, image-position and config settings.
            rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15)));
            newsAdapter = new NewsListAdapter(context, items);
            ((NewsListAdapter) newsAdapter).setShowDesc(element.isShowDigest());
            ((NewsListAdapter) newsAdapter).setImagePosition(element.getImgPos());
            ((NewsListAdapter) newsAdapter).setConfig(element.getConfigVo());
        } else {
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            rvNews.addItemDecoration(new LineItemDecoration(context, context.getResources().getColor(R.color.c_gray2), 0, 0));
            // Text-only layout uses full-width dividers and a text row layout.
            newsAdapter = new SimpleNewsAdapter(context, R.layout.layout_portal_news_text_item, items, element.getConfigVo());
        }

        // Each item click also sends this element's news tracking event.
        newsAdapter.setItemClickAction(() -> {
            sendTrackingDot("APP#ZJ#XW#portalId#portalName#elementId#elementName");
        });
        rvNews.setAdapter(newsAdapter);
        if (element.isLoadMore()) {
            newsAdapter.setFooterLayout(R.layout.layout_list_footer_view);
            newsAdapter.showFooter();
            updateDivider(false);
        } else {
            newsAdapter.hideFooter();
            updateDivider(true);
        }

        if (element.getDataSource() > 0) {

            PortalRepository.getInstance()
                    .getContent(element.toAppRequest())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new DisposableObserver<PortalContentVo>() {
                        @Override
                        public void onNext(PortalContentVo portalContentVo) {

                            // A response without categories or items stops after showContent(true,
                            // rvNews), leaving the category strip with whatever adapter it had.
                            if (portalContentVo == null ||
                                    CollectionUtils.isMapEmpty(portalContentVo.getCategories()) ||
                                    CollectionUtils.isEmpty(portalContentVo.getItems())) {
                                showContent(true, rvNews);
                                return;
                            }

                            List<ConfigVo.NewsDsBean> newsDs = new ArrayList<>();

                            // One NewsDsBean per map entry, in key iteration order; the keys array
                            // below walks the same unmodified key set, so position i here and in
                            // keys is the same category.
                            for (final Long key : portalContentVo.getCategories().keySet()) {
                                ConfigVo.NewsDsBean newsDsBean = new ConfigVo.NewsDsBean();
                                newsDsBean.setCategoryId(key);
                                newsDsBean.setCategoryName(portalContentVo.getCategories().get(key));
                                newsDs.add(newsDsBean);
                            }

                            NewsCategoryAdapter adapter = new NewsCategoryAdapter(context, R.layout.layout_portal_sort_news_item, newsDs);
                            // Tapping a category highlights it, records it in selectedCategoryId
                            // and refilters the cached items.
                            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object obj, int pos) {
                                    adapter.setSelectedPosition(pos);
                                    selectedCategoryId = ((ConfigVo.NewsDsBean) obj).getCategoryId();
                                    loadCategoryItems(selectedCategoryId);
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object obj, int pos) {
                                    return false;
                                }
                            });

                            // restore the category that was selected last time
                            long unreadCategoryId = PortalCache.getInstance().getUnreadCount(element.getElementId());
                            // Restores the stored category: e.g. keys [3, 7, 9] with 7 stored
                            // gives position 1. A stored value of 0 or less, or an id that is no
                            // longer present, falls back to position 0. keys[i] is unboxed for the
                            // comparison, so values are compared, not references.
                            Long[] keys = portalContentVo.getCategories().keySet().toArray(new Long[0]);
                            int selectedPos = 0;
                            if (unreadCategoryId > 0) {
                                for (int i = 0; i < keys.length; i++) {
                                    if (keys[i] == unreadCategoryId) {
                                        selectedPos = i;
                                        break;
                                    }
                                }
                            }

                            adapter.setSelectedPosition(selectedPos);
                            rvType.setAdapter(adapter);
                            selectedCategoryId = keys[selectedPos];
                            // Loading the restored category also writes its id back through
                            // setUnreadCount.
                            loadCategoryItems(selectedCategoryId);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Static data source: this local shadows the field, which keeps its previous value
            // here; the stored id is matched against the configured categories with the same
            // fallback to position 0.
            long selectedCategoryId = PortalCache.getInstance().getUnreadCount(element.getElementId());
            int selectedPos = 0;

            if (selectedCategoryId > 0) {
                for (int i = 0; i < element.getConfigVo().getNewsDs().size(); i++) {
                    if (element.getConfigVo().getNewsDs().get(i).getCategoryId() == selectedCategoryId) {
                        selectedPos = i;
                        break;
                    }
                }
            }

            // The cached page is shown first and the network request follows, so rows appear at
            // once and are reloaded when the response arrives.
            selectedNews = element.getConfigVo().getNewsDs().get(selectedPos);
            if (selectedNews != null) {
                loadCachedCategory(selectedNews.getCategoryId());
                loadNewsPage(selectedNews.getCategoryId());
            }

            NewsCategoryAdapter adapter = new NewsCategoryAdapter(context, R.layout.layout_portal_sort_news_item, element.getConfigVo().getNewsDs());
            // A tap reruns the same cached-then-fresh sequence for the tapped category.
            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object obj, int pos) {
                    adapter.setSelectedPosition(pos);
                    selectedNews = (ConfigVo.NewsDsBean) obj;
                    if (selectedNews != null) {
                        loadCachedCategory(selectedNews.getCategoryId());
                        loadNewsPage(selectedNews.getCategoryId());
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object obj, int pos) {
                    return false;
                }
            });
            adapter.setSelectedPosition(selectedPos);
            rvType.setAdapter(adapter);

            // Runs as soon as the requests are started, without waiting for either load to finish.
            showContent(false, rvNews);
        }
    }

    /**
     * Opens PortalSortNewsActivity with the current static category only when openMoreAction
     * returns true and the source is 0; for a positive source, the tap does nothing further here.
     */
    @OnClick({R.id.tv_more})
    public void onViewClicked() {
        if (openMoreAction(context) && element.getDataSource() == 0) {
            PortalSortNewsActivity.start(context, element, selectedNews);
        }
    }
}
