/*
 * Lets the user pick a component's common tools from apps arranged by group, with tabs that jump
 * to each group. onCreate loads the shown and hidden lists from the cached EditGroup and rebuilds
 * the passed groups from the local database. initViews then sets up the common tools grid, builds
 * the grouped list with refreshToolList and wires the tab and scroll listeners. Each add or remove
 * rebuilds the grouped list, so it is filtered against showApps and tabOffsets matches the visible
 * groups. scrollToTab, the idle-scroll listener and onTabSelected share selectedTab, tabOffsets
 * and the scrollingToTab flag to keep the tab and the scroll position in step.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.component.AppComponent;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.belrebex.component.AppContext;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.adapter.CommonToolsAdapter;
import com.belrebex.qoffice.biz.function.adapter.FunctionAddAdapter;
import com.belrebex.qoffice.biz.function.adapter.FunctionGroupAdapter;
import com.belrebex.qoffice.biz.function.adapter.SubGroupAdapter;
import com.belrebex.qoffice.biz.function.presenter.EditPresenter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.helper.PortalTouchCallback;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EditCustomGroupActivity extends AppBaseActivity<EditPresenter> implements AppEditView {
    @BindView(R.id.rv_common_tools)
    MaxHeightRecyclerView mRvCommonTools;
    @BindView(R.id.rv_tools)
    RecyclerView mRvTools;
    @BindView(R.id.tab_view)
    View tabView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private List<FunctionDetail> showApps;
    private List<FunctionDetail> hideApps;
    /**
     * Groups built in onCreate; refreshToolList reads them on every rebuild.
     */
    private List<FunctionGroup> groups;
    /**
     * Starts true and is only read by initViews to show or hide the tab bar.
     */
    private boolean showTabs = true;
    private String componentId;
    private boolean jctStyle;
    /**
     * Replaced with a new instance on each refreshToolList; the listeners read the field, so they
     * use the current one.
     */
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Estimated pixel offset where each tab's section begins: entry 0 is 0 and each visible group
     * appends its end, so there is one more entry than there are tabs.
     */
    private List<Integer> tabOffsets;
    /**
     * Set while a tab-driven smooth scroll runs, so the idle-scroll listener and onTabSelected
     * skip their own syncing once.
     */
    private boolean scrollingToTab = false;
    /**
     * Index of the tab last synced with the scroll position; starts at 0.
     */
    private int selectedTab;

    CommonToolsAdapter commonToolsAdapter;

    /**
     * Used in the offset estimate as the height of one row of four apps.
     */
    public static final int GROUP_HEADER_HEIGHT = DisplayUtils.dp2px(AppContext.getContext(), 84.0F);

    {
        // Created in an instance initializer so refreshToolList can clear it on first use.
        tabOffsets = new ArrayList<>();
    }


    /**
     * The groups travel through IntentWrapper under "edit_groups" and are read back in onCreate.
     */
    public static void start(Context context, String componentId, List<FunctionGroup> groups) {
        Intent intent = new Intent(context, EditCustomGroupActivity.class);
        intent.putExtra("component_id", componentId);
        IntentWrapper.putExtra(intent, "edit_groups", groups);
        context.startActivity(intent);
    }


    @Override
    public EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_custom_app;
    }

    /**
     * Discards and recreates the layout manager, view pool and DelegateAdapter, then appends one
     * adapter for each visible group title, subgroup title and app grid, adding tabOffsets entries
     * and tabs in the same order.
     */
    private void refreshToolList() {
        layoutManager = new VirtualLayoutManager(this);
        mRvTools.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRvTools.setRecycledViewPool(viewPool);
        // Recycled view caps per view type: types 0 and 1 keep 10 views, type 2 keeps 100.
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 100);
        layoutManager.setRecycleOffset(300);
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        mRvTools.setAdapter(delegateAdapter);
        // Offsets and tabs are reset together so their indexes stay aligned after a rebuild.
        tabOffsets.clear();
        tabOffsets.add(0);
        tabLayout.removeAllTabs();


        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        int currentHeight = 0;
        for (FunctionGroup group : groups) {
            // removeCommonTools below is called on this clone rather than on the entry in groups.
            FunctionGroup temp = group.clone();

            LinearLayoutHelper helper = new LinearLayoutHelper();
            FunctionGroupAdapter groupAdapter = new FunctionGroupAdapter(this, helper, temp, true);
            adapters.add(groupAdapter);
            // The title height is added before it is known whether the group has content, and it
            // is subtracted again, together with its adapter, when the group turns out empty.
            currentHeight += FunctionFragment.GROUP_TITLE_HEIGHT;


            // A group without direct apps shows only those subgroups that still have apps after
            // filtering.
            if (CollectionUtils.isEmpty(temp.getAppList())) {
                // 没有应用 只有分组
                if (CollectionUtils.isEmpty(temp.getGroupList())) {
                    // 无内容 原先的分组不添加
                    adapters.remove(adapters.size()-1);
                    currentHeight -= FunctionFragment.GROUP_TITLE_HEIGHT;
                } else {
                    boolean hasContent = false;
                    for (FunctionGroup subgroup : temp.getGroupList()) {
                        subgroup.removeCommonTools(showApps);
                        if (!CollectionUtils.isEmpty(subgroup.getAppList())) {
                            // 有应用
                            hasContent = true;
                            LinearLayoutHelper subhelper = new LinearLayoutHelper();
                            SubGroupAdapter subAdapter = new SubGroupAdapter(this, subhelper, subgroup);
                            adapters.add(subAdapter);
                            currentHeight += FunctionFragment.SUB_GROUP_TITLE_HEIGHT;
                            GridLayoutHelper functionhelper = new GridLayoutHelper(4);
                            functionhelper.setBgColor(getResources().getColor(R.color.c_white));
                            functionhelper.setAutoExpand(false);
                            FunctionAddAdapter addAdapter = new FunctionAddAdapter(this, subgroup.getAppList(), functionhelper, this, jctStyle);
                            adapters.add(addAdapter);

                            // Each subgroup adds its title plus one row for each started set of
                            // four apps, e.g. 5 apps add SUB_GROUP_TITLE_HEIGHT plus 2 rows of
                            // GROUP_HEADER_HEIGHT.
                            currentHeight = (int) (currentHeight + Math.ceil(((double) subgroup.getAppList().size()) / 4) * GROUP_HEADER_HEIGHT);
                        }
                    }
                    // A tab and its offset are added together only for groups that produced
                    // content, so tab i starts at tabOffsets[i].
                    if (hasContent) {
                        tabOffsets.add(currentHeight);
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(group.getGroupName());
                        tabLayout.addTab(tab);
                    } else {
                        // 子分组的内容都为空，原先的分组不添加
                        adapters.remove(adapters.size()-1);
                        currentHeight -= FunctionFragment.GROUP_TITLE_HEIGHT;

                    }
                }

            } else {
                // 有应用
                temp.removeCommonTools(showApps);
                // A group whose apps are all common tools is dropped like an empty one.
                if (CollectionUtils.isEmpty(temp.getAppList())) {
                    adapters.remove(adapters.size()-1);
                    currentHeight -= FunctionFragment.GROUP_TITLE_HEIGHT;
                    continue;
                }

                GridLayoutHelper functionhelper = new GridLayoutHelper(4);
                functionhelper.setBgColor(getResources().getColor(R.color.c_white));
                functionhelper.setAutoExpand(false);
                FunctionAddAdapter addAdapter = new FunctionAddAdapter(this, temp.getAppList(), functionhelper, this, jctStyle);
                adapters.add(addAdapter);

                // e.g. a group with 6 remaining apps adds ceil(6/4) = 2 rows after its title, so
                // the next tab starts 2 × GROUP_HEADER_HEIGHT below the end of this title.
                currentHeight = (int) (currentHeight + Math.ceil(((double) temp.getAppList().size()) / 4) * GROUP_HEADER_HEIGHT);

                tabOffsets.add(currentHeight);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(temp.getGroupName());
                tabLayout.addTab(tab);
            }
        }
        // All sections are handed over in one call after the loop.
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public void onAppRemoved(FunctionDetail functionDetail) {
        hideApps.add(functionDetail);
        refreshToolList();
    }

    @Override
    public void onAppAdded(FunctionDetail functionDetail) {
        // Rejected when no group is cached or when showApps already holds showAppNum apps.
        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, EditGroup.class);
        if (editGroup == null) {
            ToastUtils.show(this, "无法添加应用");
            return;
        }
        if (showApps.size() >= editGroup.getShowAppNum()) {
            ToastUtils.show(this, "最多添加" + editGroup.getShowAppNum() + "个应用");
            return;
        }

        hideApps.remove(functionDetail);
        showApps.add(functionDetail);
        // The rebuild that follows filters the grouped list against the enlarged showApps.
        commonToolsAdapter.notifyDataSetChanged();
        refreshToolList();
    }

    @OnClick(R.id.right_tv)
    void complete(View view) {
        // Saving stores the edited flag, stores both lists under the portal_edit_apps key, clears
        // the frequence flag, posts a sticky event so later subscribers still get the component
        // id, and then closes.
        CacheManager2.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_edited" + componentId, true);

        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, EditGroup.class);
        if (editGroup == null) {
            editGroup = new EditGroup();
        }
        editGroup.setShowApps(showApps);
        editGroup.setHideApps(hideApps);
        CacheManager2.getInstance().putBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, editGroup);


        CacheManager2.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_frequence" + componentId, false);
        ToastUtils.show(this, "保存成功");

        EventBus.getDefault().postSticky(new EventEditGroup(componentId));

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        jctStyle = getIntent().getBooleanExtra("jct_style", false);
        componentId = getIntent().getStringExtra("component_id");

        EditGroup editGroup = CacheManager2.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentId, EditGroup.class);
        // An absent EditGroup still leads to empty lists, so the screen opens; onAppAdded then
        // refuses every add.
        if (editGroup != null) {
            showApps = editGroup.getShowApps();
            hideApps = editGroup.getHideApps();
        }

        if (showApps == null) {
            showApps = new ArrayList<>();
        }
        if (hideApps == null) {
            hideApps = new ArrayList<>();
        }

        groups = new ArrayList<>();
        // Each passed group is replaced by its local copy, keeping only apps still found in the
        // local function table for the current org; groups left with no apps are not shown.
        List<FunctionGroup> fgroups = (List<FunctionGroup>) IntentWrapper.getExtra(getIntent(), "edit_groups");
        if (CollectionUtils.isNotEmpty(fgroups)) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            for (FunctionGroup g : fgroups) {
                FunctionGroup localGroup = FunctionGroupRepository.getGroupById(g.getGroupId());
                if (localGroup != null && CollectionUtils.isNotEmpty(localGroup.getAppList())) {
                    // 有分组 且分组中有应用才显示
                    boolean containApps = false;
                    if(CollectionUtils.isNotEmpty(localGroup.getAppList())){
                        containApps = true;
                    }

                    if(containApps) {
                        // 重新获取数据库应用
                        ArrayList<FunctionDetail> removeApps = new ArrayList<>();
                        for (FunctionDetail detail : localGroup.getAppList()) {
                            // Looks each app up by its id and the org id and maps the stored
                            // entity back to a FunctionDetail, skipping ids that are not found.
                            FunctionEntity entity = AppComponent.getInstance().getFunctionManager().queryFunction(detail.getAppId(), orgId);
                            if (entity != null) {
                                removeApps.add(FunctionMapper.INSTANCE.dbToVo(entity));
                            }
                        }

                        if (CollectionUtils.isNotEmpty(removeApps)) {
                            // The new app list is set on a clone rather than on localGroup.
                            FunctionGroup newLocalGroup = DisplayUtils.cloneObject(localGroup, FunctionGroup.class);
                            newLocalGroup.setAppList(removeApps);
                            groups.add(newLocalGroup);
                        }
                    }
                }
            }
        }

        // Runs only after groups and both lists are ready, because refreshToolList reads them.
        initViews();
    }

    /**
     * Smooth-scrolls by the gap between the current offset and the tab's start, e.g. at offset 300
     * with tabOffsets[index] 1200 it scrolls by 900; selecting the current tab again does nothing.
     */
    public void scrollToTab(int index) {
        if (selectedTab == index) {
            return;
        }
        int offset = layoutManager.getOffsetToStart();

        int toOffset = tabOffsets.get(index);


        // 跳转到某个位置
        selectedTab = index;
        // Lets the idle listener skip its sync once when this scroll stops.
        scrollingToTab = true;
        mRvTools.smoothScrollBy(0, toOffset - offset);
    }

    public void initViews() {
        if (showTabs) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.GONE);
        }

        // Common tools grid: four columns, with gestures handled by PortalTouchCallback.
        mRvCommonTools.setLayoutManager(new GridLayoutManager(this, 4));
        commonToolsAdapter = new CommonToolsAdapter(this, showApps, this, jctStyle);
        commonToolsAdapter.setComponentId(componentId);
        mRvCommonTools.setAdapter(commonToolsAdapter);


        PortalTouchCallback portalTouchCallback2 = new PortalTouchCallback(commonToolsAdapter);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(portalTouchCallback2);
        itemTouchHelper2.attachToRecyclerView(mRvCommonTools);

        // Builds the grouped list before the scroll listener is added, since that listener reads
        // layoutManager and tabOffsets.
        refreshToolList();

        mRvTools.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                String s = "@@@@ new State : " + newState;
                // When scrolling stops, finds the first offset at or past the current one: an
                // equal offset selects that tab, a larger one selects the previous tab. With
                // offsets [0, 500, 1200, 2000] and three tabs, 700 selects tab 1, 1200 selects tab
                // 2, and 2000 selects tab 2 through the previous-tab branch; past 2000 nothing
                // changes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollingToTab) {
                        scrollingToTab = false;
                        return;
                    }
                    int currentOffset = layoutManager.getOffsetToStart();
                    for (int i = 0; i < tabOffsets.size(); i++) {
                        if (currentOffset > tabOffsets.get(i)) {
                            continue;
                        } else if (currentOffset == tabOffsets.get(i) && i < tabLayout.getTabCount()) {
                            // 对应一个分组的开头
                            selectedTab = i;
                            tabLayout.setScrollPosition(i, 0f, true);
                        } else {
                            // 目前滚动到的位置属于上一个分组
                            if (i > 0 && i - 1 < tabLayout.getTabCount()) {
                                selectedTab = i - 1;
                                tabLayout.setScrollPosition(i - 1, 0f, true);
                            }
                        }
                        break;
                    }
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection made while a tab-driven scroll is pending only clears the flag; a
                // user tap finds the tab's index and scrolls there.
                if (scrollingToTab) {
                    // 如果是scrollToTab触发的选择标签，则不触发滚动
                    scrollingToTab = false;
                } else {
                    // 如果是点击标签触发的选择，则滚动
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        if (tabLayout.getTabAt(i) == tab) {
                            scrollToTab(i);
                            break;
                        }
                    }
                }
            }

        });
    }
}
