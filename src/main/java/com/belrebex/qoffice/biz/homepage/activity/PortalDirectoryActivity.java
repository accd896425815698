/*
 * Lets the user browse a portal folder tree, starting from the root item and portal element passed
 * in the launching intent, and listing one folder's entries a page at a time. loadDirectory shows
 * any cached first page for the folder at once, then requestPage asks the presenter for fresh
 * data. Answers come back through onPortalContent or showError, and showContent merges them into
 * the shared items list. DirectoryNavigation holds the folder path: tapping a folder pushes it,
 * back pops it, and selecting a path entry reloads it. The page and currentItemId fields tie each
 * request to the answer that may be shown.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.layoutmanager.SlowScrollLinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.widget.pullrv.OnPullRefreshListener;
import com.belrebex.core.widget.pullrv.PullLoadRecycleView;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.adapter.FileListAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.presenter.PortalDirectoryPresenter;
import com.belrebex.qoffice.biz.homepage.presenter.PortalDataView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.homepage.widget.DirectoryNavigation;
import com.belrebex.qoffice.biz.homepage.widget.LoadingStateController;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class PortalDirectoryActivity extends SwipeBackActivity<PortalDirectoryPresenter>
        implements PortalDataView, OnPullRefreshListener, AutoLoadRecyclerView.OnLoadMoreListener {
    @BindView(butterknife.R.id.title)
    TextView titleTv;
    @BindView(R.id.directory_navigation)
    DirectoryNavigation directoryNavigation;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.rv_directory)
    PullLoadRecycleView rvDirectory;
    @BindView(R.id.fi_top)
    FontIcon fiTop;
    @BindView(R.id.loading)
    ProgressBar mPrograssBar;


    /**
     * Passed to the adapter at creation and changed only here, with notifyDataSetChanged after
     * each clear or addAll so the rows match it.
     */
    private ArrayList<ItemDTOVo> items = new ArrayList<>();
    private FileListAdapter adapter;
    /**
     * 1-based number of the page last requested; onLoadMore raises it, showError rolls it back,
     * and loadDirectory and onRefresh reset it to 1.
     */
    private int page = 1;
    /**
     * Sent as the request page size and also used as the end test: a page with fewer rows than
     * this is taken as the last one.
     */
    private int pageSize = 20;
    private LoadingStateController loadingController;
    private TextView footerText;

    /**
     * Taken from the intent in onCreate and given to the navigation bar as its root.
     */
    private ItemDTOVo rootItem;
    /**
     * This is the folder now shown. Responses for any other id are dropped in onPortalContent.
     */
    private long currentItemId;
    /**
     * Supplies both the request template (toAppRequest) and the per-folder cache key (getFileKey),
     * so it must be set before the first loadDirectory.
     */
    private AppPortalElementVo portalComponent;

    @Override
    public int provideLayout() {
        return R.layout.activity_portal_directory;

    }

    /**
     * The two extra keys must match the ones read back in onCreate.
     */
    public static void start(Context mContext, ItemDTOVo root, AppPortalElementVo module) {
        Intent intent = new Intent(mContext, PortalDirectoryActivity.class);
        IntentWrapper.putExtra(intent, "root_dirctory", root);
        IntentWrapper.putExtra(intent, "portal_component", module);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        fiTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                //默认回到顶部
                rvDirectory.smoothScrollToPosition(0);
            }
        });
        // The controller is also the list's pull listener and reports refreshes back to this
        // activity through onRefresh.
        loadingController = new LoadingStateController(this, mIvLoading, mTvLoading, mRlContainer);
        loadingController.setRefreshListener(this);
        SlowScrollLinearLayoutManager layoutManager = new SlowScrollLinearLayoutManager(this);
        rvDirectory.setLayoutManager(layoutManager);
        rvDirectory.addItemDecoration(new LineItemDecoration(this));
        rvDirectory.setPullListener(loadingController);
        // Starts out allowing load-more; showContent then sets it from the size of each page.
        rvDirectory.setHasMore(true);
        rvDirectory.setLoadMoreListener(this);
        adapter = new FileListAdapter(this, R.layout.layout_portal_directory_item, items);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                ItemDTOVo item = (ItemDTOVo) object;
                // Type 0 is handled as a folder and opened in place; any other type is passed to
                // the redirect screen with its action.
                if (item.getType() == 0) {
                    directoryNavigation.addDirectory(item);
                    loadDirectory(item);
                } else {
                    //进入文件详情
                    CommonRedirectActivity.startRedirect(PortalDirectoryActivity.this, item.getAction());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                return false;
            }
        });
        rvDirectory.setAdapter(adapter);
        // The footer must exist before the first loadDirectory below, because loadDirectory and
        // showContent both change footerText.
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_list_footer_view, rvDirectory, false);
        footerText = footer.findViewById(R.id.tv_footer);
        footerText.setVisibility(View.GONE);
        adapter.addFooterView(footer);

        rootItem = (ItemDTOVo) IntentWrapper.getExtra(getIntent(), "root_dirctory");
        portalComponent = (AppPortalElementVo) IntentWrapper.getExtra(getIntent(), "portal_component");
        // The root is registered with the current org id before loading, so the navigation path
        // starts from it.
        directoryNavigation.setRootDirectory(AccountManager.getInstance().getCurrentOrgId(), rootItem);
        mPrograssBar.setVisibility(View.VISIBLE);
        loadDirectory(rootItem);
        // Picking an entry in the path reloads that folder; the close action ends the screen.
        directoryNavigation.setNavigationAction(new DirectoryNavigation.NavigationListener() {
            @Override
            public void onDirectorySelected(ItemDTOVo directoryItem) {
                loadDirectory(directoryItem);
            }

            @Override
            public void onClose() {
                finish();
            }
        });


    }

    @Override
    public PortalDirectoryPresenter createPresenter() {
        return new PortalDirectoryPresenter(this);
    }

    @Override
    public void showError(String error) {
        // Errors that arrive after the screen has finished are ignored.
        if (isFinished()) {
            return;
        }
        mPrograssBar.setVisibility(View.GONE);
        super.showError(error);
        // Rolls back the failed load-more so the next one asks for the same page again. For
        // example, if page 3 fails, page goes back to 2 and the next onLoadMore requests 3. A
        // failed first page stays at 1.
        if (page > 1) {
            page--;
        }
        loadingController.onRefreshComplete();
        rvDirectory.setLoading(false);
    }

    @Override
    public void onPortalContent(AppRequest request, PortalContentVo portal) {
        // Only the answer for the folder now shown is used; a late answer for a folder the user
        // already left is dropped. The true flag marks it as fresh network data.
        if (currentItemId == request.getId()) {
            showContent(portal, true);
        }
    }

    /**
     * Resets paging, shows the cached first page at once if there is one (or clears the list and
     * shows the spinner if not), then always sends a network request for the folder.
     */
    private void loadDirectory(ItemDTOVo item) {
        page = 1;
        PortalContentVo portal = CacheManager2.getInstance().getObject(portalComponent.getFileKey(item.getItemId()), PortalContentVo.class);
        if (portal != null) {
            // With page at 1, showContent clears the list before adding the cached rows. The false
            // flag keeps it from writing the cache or the last update time.
            showContent(portal, false);
        } else {
            mPrograssBar.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        // Set before requestPage, which copies this id into the request, and before the answer
        // arrives, which is matched against it.
        currentItemId = item.getItemId();
        titleTv.setText(item.getName());
        requestPage();
    }

    private void requestPage() {
        AppRequest request = portalComponent.toAppRequest();
        request.setId(currentItemId);
        // The page number is sent only for load-more on a list that already has rows; a first-page
        // or refresh request keeps whatever page the template request holds.
        if (CollectionUtils.isNotEmpty(items) && page > 1) {
            //分页加载
            request.setCurrentPage(page);
        }
        request.setPageSize(pageSize);
        getPresenter().loadPortalContent(request);
    }

    /**
     * Takes an answer from the cache (flag false) or the network (flag true). Page 1 replaces the
     * list and later pages are appended. The page size decides whether load-more stays on.
     */
    private void showContent(PortalContentVo portal, boolean cache) {
        if (isFinished()) {
            return;
        }
        mPrograssBar.setVisibility(View.GONE);
        loadingController.onRefreshComplete();
        // Only network answers update the last update time, and only their first page is written
        // to the folder's cache key, which loadDirectory reads back on the next visit.
        if (cache) {
            loadingController.setLastUpdateText(getResources().getString(R.string.last_update_time) + TimeUtils.getTimeString(System.currentTimeMillis()));
            if (page == 1) {
                //缓存第一页
                CacheManager2.getInstance().putObject(portalComponent.getFileKey(currentItemId), portal);
            }
        }
        rvDirectory.setLoading(false);
        List<ItemDTOVo> contents = portal.getItems();
        if (page == 1) {
            items.clear();
        }
        footerText.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNotEmpty(contents)) {
            items.addAll(contents);
            // With pageSize 20, a page of 20 rows keeps load-more on, while a page of 13 turns it
            // off and shows the no more data footer.
            if (contents.size() < pageSize) {
                rvDirectory.setHasMore(false);
                footerText.setText(R.string.no_more_data);
                adapter.setNoMoreData(true);
            } else {
                rvDirectory.setHasMore(true);
                footerText.setText(R.string.pull_to_refresh);
                adapter.setNoMoreData(false);
            }
        } else {
            rvDirectory.setHasMore(false);
            footerText.setText(R.string.no_more_data);
            adapter.setNoMoreData(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh asks again for the first page of the current folder, which then replaces
        // the list.
        page = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; showError lowers it again if the request fails.
        page++;
        requestPage();

    }

    @Override
    public void onBackPressed() {
        // Back walks up the folder path instead of closing the screen while the navigation bar
        // holds entries.
        if (directoryNavigation.getCount() > 0) {
            ItemDTOVo item = directoryNavigation.popDirectory(-1L);
            // A null result or the -1 item id means there is no parent left to open, so the screen
            // closes.
            if (item == null || item.getItemId() == -1L) {
                finish();
            } else {
                loadDirectory(item);
            }
        } else {
            super.onBackPressed();
        }
    }
}
