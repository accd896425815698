package com.belrebex.qoffice.biz.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole list behind a portal card's "more" link: the element comes in the intent
 * ("portal_module_entity", through IntentWrapper), its name is the title (else the screen's
 * default title), and its content is read page by page from the portal service (PortalLoader, the
 * element's own request with the page number), the next page when the list is scrolled to its
 * end, until all the source's items are shown. A subclass makes the rows' adapter over items.
 */
public abstract class BasePortalListActivity extends AppBaseActivity<Object> {

    static final int PAGE_SIZE = 20;

    protected AppPortalElementVo portalElement;
    protected List<ItemDTOVo> items = new ArrayList<>();
    protected RecyclerView loadRecyclerView;

    private BaseListAdapter adapter;
    private TextView emptyView;
    private int currentPage;
    private int total = -1;
    private boolean loading;

    protected abstract BaseListAdapter createAdapter();

    protected abstract int getDefaultTitleResId();

    @Override
    public int provideLayout() {
        return R.layout.activity_portal_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        portalElement = IntentWrapper.getExtra(getIntent(), "portal_module_entity");
        if (portalElement == null) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.tv_portal_list_title);
        title.setText(!TextUtils.isEmpty(portalElement.getElementName())
                ? portalElement.getElementName() : getString(getDefaultTitleResId()));
        emptyView = findViewById(R.id.tv_portal_list_empty);
        loadRecyclerView = findViewById(R.id.rv_portal_list);
        loadRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        loadRecyclerView.setAdapter(adapter);
        loadRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage(currentPage + 1);
                }
            }
        });
        loadPage(1);
    }

    /**
     * Reads page {@code page} unless one is loading or every item is shown.
     */
    private void loadPage(int page) {
        if (loading || (total >= 0 && items.size() >= total)) {
            return;
        }
        loading = true;
        AppRequest request = portalElement.toAppRequest();
        request.setCurrentPage(page);
        request.setPageSize(PAGE_SIZE);
        mCompositeSubscription.add(PortalLoader.getInstance().getContent(request)
                .compose(RxSchedulers.ioToMain())
                .subscribe(content -> {
                    currentPage = page;
                    total = content.getCount();
                    if (content.getItems() != null) {
                        items.addAll(content.getItems());
                    }
                    // a page short of PAGE_SIZE is the last
                    if (content.getItems() == null || content.getItems().size() < PAGE_SIZE) {
                        total = items.size();
                    }
                    adapter.notifyDataSetChanged();
                }, e -> {
                    loading = false;
                    showEmpty();
                    ErrorHandler.handle(e, (code, message) -> toast(message));
                }, () -> {
                    loading = false;
                    showEmpty();
                }));
    }

    private void showEmpty() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
