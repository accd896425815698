/*
 * Lists the news of one sorted-news category page by page. Each page of PAGE_SIZE items comes from
 * PortalRepository.getSortNews and is appended to items, the list SimpleNewsAdapter is built over.
 * onCreate loads page 1, and a scroll listener asks for currentPage + 1 whenever the list cannot
 * scroll further down. The loading and hasMore flags gate loadPage, so only one request runs at a
 * time and none follows a short page. The empty view is updated after every answer, whether it
 * succeeds or fails.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.SimpleNewsAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalRepository;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All the news of one category of a sorted-news card (element 28), page by page from the
 * information service, titled with the category; a tap opens the news. Without a category (0)
 * every category's news is listed.
 */
public class PortalSortNewsActivity extends AppBaseActivity<Object> {

    /**
     * A page with fewer items than this is taken as the last one.
     */
    static final int PAGE_SIZE = 20;

    private AppPortalElementVo element;
    private long categoryId;
    private final List<ItemDTOVo> items = new ArrayList<>();
    private SimpleNewsAdapter adapter;
    private TextView emptyView;
    private int currentPage;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * A null category adds no category extras, so onCreate reads category id 0 and no category
     * name.
     */
    public static void start(Context context, AppPortalElementVo module, ConfigVo.NewsDsBean category) {
        Intent intent = new Intent(context, PortalSortNewsActivity.class);
        IntentWrapper.putExtra(intent, "portal_module_entity", module);
        if (category != null) {
            intent.putExtra("category_id", category.getCategoryId());
            intent.putExtra("category_name", category.getCategoryName());
        }
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_portal_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        element = IntentWrapper.getExtra(getIntent(), "portal_module_entity");
        if (element == null) {
            finish();
            return;
        }
        categoryId = getIntent().getLongExtra("category_id", 0);
        String category = getIntent().getStringExtra("category_name");
        TextView title = findViewById(R.id.tv_portal_list_title);
        // The title is the category name if there is one, else the element's name, else the
        // default sorted-news string.
        title.setText(!TextUtils.isEmpty(category) ? category
                : !TextUtils.isEmpty(element.getElementName()) ? element.getElementName() : getString(R.string.cards_sort_news));
        emptyView = findViewById(R.id.tv_portal_list_empty);
        RecyclerView list = findViewById(R.id.rv_portal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given items, the list that loadPage appends to before it calls
        // notifyDataSetChanged.
        adapter = new SimpleNewsAdapter(this, R.layout.layout_portal_news_text_item, items, element.getConfigVo());
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. onScrolled keeps
                // firing there, and the loading check in loadPage drops the extra calls.
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage(currentPage + 1);
                }
            }
        });
        loadPage(1);
    }

    /**
     * Reads page {@code page} unless one is loading or the last page was short.
     */
    private void loadPage(int page) {
        // Example with PAGE_SIZE 20: two pages of 20 keep hasMore true, and a third page of 7 sets
        // it false, so once 47 items are shown, reaching the bottom requests nothing more.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        mCompositeSubscription.add(PortalRepository.getInstance().getSortNews(page, PAGE_SIZE, categoryId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(news -> {
                    loading = false;
                    currentPage = page;
                    // A null answer counts as a short page and ends paging.
                    hasMore = news != null && news.size() >= PAGE_SIZE;
                    if (news != null) {
                        items.addAll(news);
                    }
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }, e -> {
                    // currentPage advances only on success, so after an error the next scroll to
                    // the bottom asks for the same page again.
                    loading = false;
                    showEmpty();
                    ErrorHandler.handle(e, (code, message) -> toast(message));
                }));
    }

    /**
     * The empty text shows only while no item has arrived. Once a page has added items it stays
     * hidden, even after a later page fails.
     */
    private void showEmpty() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
