/*
 * Shows a paged list of activities that the user can sort in one of two orders and narrow with
 * sponsor, time, status and type filters. Every reload goes through loadActivities, which turns
 * the four filter objects into id lists, puts -1 in place of empty choices and unset times, and
 * asks the presenter for 30 items from the current offset. The presenter answers through
 * showActivities, which either replaces the activities list behind the adapter or appends to it.
 * Pull-to-refresh, a filter result, a sort change, a create result and an ActivityListChangeEvent
 * all reload from offset 0. Scrolling to the end fetches the next page, and an ActivityModifyEvent
 * patches one row in place.
 */
package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.ActivityListChangeEvent;
import com.belrebex.core.eventbus.ActivityModifyEvent;
import com.belrebex.qoffice.biz.activity.adapter.ActivityListAdapter;
import com.belrebex.qoffice.biz.activity.filter.ActivityFilter;
import com.belrebex.qoffice.biz.activity.filter.FilterParams;
import com.belrebex.qoffice.biz.activity.presenter.ActivityListPresenter;
import com.belrebex.qoffice.biz.activity.presenter.ActivityListView;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends SwipeBackActivity<ActivityListPresenter> implements ActivityListView, SwipeRefreshLayout.OnRefreshListener, AutoLoadRecyclerView.LoadMoreListener {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add)
    FontIcon add;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.fi_order_arrow)
    FontIcon fiOrderArrow;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.recycler_view_activity)
    AutoLoadRecyclerView recyclerViewActivity;
    @BindView(R.id.refresh_widget)
    SwipeRefreshLayout refreshWidget;
    @BindView(R.id.btn_create)
    CustomizedButton btnCreate;

    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.fi_order_time)
    FontIcon fiOrderTime;
    @BindView(R.id.tv_order_deadline)
    TextView tvOrderDeadline;
    @BindView(R.id.fi_order_deadline)
    FontIcon fiOrderDeadline;
    @BindView(R.id.linear_order)
    LinearLayout linearOrder;

    /**
     * Start index of the next page request. It is reset to 0 on refresh and raised by 30, the page
     * size passed to the presenter, on each load-more, so a refresh followed by two load-mores
     * requests 0, 30 and 60.
     */
    private int offset = 0;

    /**
     * Sort choice sent to the presenter, 0 or 1. The initial 1 is replaced by setOrderType(0) at
     * the end of onCreate, and that call also triggers the first load.
     */
    private int orderType = 1;
    /**
     * Rebuilt from the filters on every loadActivities call, so these only hold the arguments of
     * the latest request.
     */
    private ArrayList<Integer> sponsorIds;
    private ArrayList<Integer> statusIds;
    private ArrayList<Long> typeIds;

    /**
     * Filter groups handed to the filter screen and replaced by what it returns; onActivityResult
     * reads positions 0 to 3 as sponsor, time, status and type.
     */
    private List<ActivityFilter> filterGroups;
    private ActivityFilter sponsorFilter;
    private ActivityFilter timeFilter;
    private ActivityFilter statusFilter;
    private ActivityFilter typeFilter;
    private ActivityListAdapter activityAdapter;
    /**
     * Rows shown by the adapter, which receives this list at construction; every change here is
     * followed by notifyDataSetChanged.
     */
    private List<ActivityVO> activities = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadMore() {
        // Called by the recycler view when it needs more rows; requests the page of 30 after the
        // current offset.
        loadActivities(false);
    }

    @Override
    public void onRefresh() {
        loadActivities(true);
    }

    /**
     * Handles the two request codes this screen starts other screens with: 20001 for the create
     * screen and 20002 for the filter screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20001:
                if (resultCode == RESULT_OK) {
                    // A successful create reloads from the first page so the new activity can
                    // appear.
                    loadActivities(true);
                }
                break;
            case 20002:
                if (resultCode == RESULT_OK && data != null) {
                    FilterParams filterParams = (FilterParams) data.getSerializableExtra("filter");
                    if (filterParams != null) {
                        // Each filter field is re-pointed only if the returned list is long
                        // enough; with a shorter list, the remaining fields keep their previous
                        // objects.
                        filterGroups = filterParams.getFilters();
                        if (filterGroups.size() >= 1) sponsorFilter = filterGroups.get(0);
                        if (filterGroups.size() >= 2) timeFilter= filterGroups.get(1);
                        if (filterGroups.size() >= 3) statusFilter = filterGroups.get(2);
                        if (filterGroups.size() >= 4) typeFilter = filterGroups.get(3);
                    }
                    // Reloads even when no FilterParams came back, refreshing the list with the
                    // unchanged filters.
                    loadActivities(true);
                }
                break;
        }
    }

    /**
     * Handles all eight bound clicks. The add icon and the create button share the tracking event
     * and request code 20001, so both results reach onActivityResult the same way.
     */
    @OnClick({R.id.back, R.id.add, R.id.tv_order, R.id.tv_filter, R.id.btn_create,R.id.tv_order_time,R.id.tv_order_deadline,R.id.linear_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                AnalyticsTracker.onEvent(TrackEventId.CREATE_ACTIVITY);
                CreateOrEditActivityActivity.startForCreate(this, 20001);
                break;
            case R.id.tv_order:
                // Opening the sort panel only shows linearOrder; tapping the panel itself or
                // either option hides it again.
                linearOrder.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_order:
                linearOrder.setVisibility(View.GONE);
                break;
            case R.id.tv_order_time:
                linearOrder.setVisibility(View.GONE);
                // Choosing the order already in force hides the panel and returns without
                // reloading.
                if (orderType == 0) {
                    return;
                }
                setOrderType(0);
                break;
            case R.id.tv_order_deadline:
                linearOrder.setVisibility(View.GONE);
                if (orderType == 1) {
                    return;
                }
                setOrderType(1);
                break;
            case R.id.tv_filter:
                // Passes the current filter groups so the filter screen starts from the present
                // selection; its result comes back under 20002.
                FilterActivityActivity.startForResult(this, filterGroups, 20002);
                break;
            case R.id.btn_create:
                AnalyticsTracker.onEvent(TrackEventId.CREATE_ACTIVITY);
                CreateOrEditActivityActivity.startForCreate(this, 20001);
                break;
        }
    }



    /**
     * Highlights the chosen option in the brand colour, shows only its marker icon and copies its
     * label into tvOrder, then stores the order and reloads from offset 0. Values other than 0 and
     * 1 skip the view changes but are still stored and sent.
     */
    private void setOrderType(int orderType) {
        switch (orderType){
            case 0:
                tvOrderTime.setTextColor(getResources().getColor(R.color.c_brand));
                tvOrderDeadline.setTextColor(getResources().getColor(R.color.c_dark));
                fiOrderTime.setVisibility(View.VISIBLE);
                fiOrderDeadline.setVisibility(View.GONE);
                tvOrder.setText(R.string.activity_order_time);
                break;
            case 1:
                tvOrderTime.setTextColor(getResources().getColor(R.color.c_dark));
                tvOrderDeadline.setTextColor(getResources().getColor(R.color.c_brand));
                fiOrderTime.setVisibility(View.GONE);
                fiOrderDeadline.setVisibility(View.VISIBLE);
                tvOrder.setText(R.string.activity_order_deadline);
                break;
        }

        this.orderType = orderType;
        loadActivities(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // receive events only while this screen exists.
        EventBus.getDefault().register(this);
        refreshWidget.setVisibility(View.VISIBLE);
        linearEmpty.setVisibility(View.GONE);

        activityAdapter = new ActivityListAdapter(this, activities);
        // Tapping a row opens the detail screen for that row's activity id.
        activityAdapter.setOnItemClickListener(activityVO -> ActivityDetailActivity.start(ActivityListActivity.this, activityVO.getActivityId()));
        refreshWidget.setColorSchemeResources(R.color.c_a_blue, R.color.c_a_blue1);
        refreshWidget.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewActivity.setLayoutManager(layoutManager);
        recyclerViewActivity.setLoadMoreListener(this);
        recyclerViewActivity.setAdapter(activityAdapter);

        linearOrder.setVisibility(View.GONE);

        // Insertion order matters: onActivityResult maps sponsor, time, status and type back from
        // indexes 0 to 3 of the returned list.
        filterGroups = new ArrayList<>();
        List<ActivityFilter.FilterOption> options = new ArrayList<>();
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_all), -1));
        options.add(new ActivityFilter.FilterOption( getString(R.string.activity_filter_role_sponsor), 0));
        options.add(new ActivityFilter.FilterOption( getString(R.string.activity_filter_role_inform), 1));
        options.add(new ActivityFilter.FilterOption( getString(R.string.activity_filter_role_register), 8));
        sponsorFilter = new ActivityFilter(0, getString(R.string.activity_filter_sponsor), options);
        filterGroups.add(sponsorFilter);

        options = new ArrayList<>();
        // The time group starts with no options; its start and end times are read and defaulted in
        // loadActivities.
        timeFilter = new ActivityFilter(1, getString(R.string.activity_filter_time), options);
        filterGroups.add(timeFilter);

        options = new ArrayList<>();
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_all),-1));
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_status_registering),0));
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_status_unregisterable), 1));
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_status_cancel), 2));
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_status_invalie), 3));
        statusFilter = new ActivityFilter(0, getString(R.string.activity_filter_status), options);
        filterGroups.add(statusFilter);

        options = new ArrayList<>();
        options.add(new ActivityFilter.FilterOption(getString(R.string.activity_filter_all), -1));
        typeFilter = new ActivityFilter(0, getString(R.string.activity_type), options);
        filterGroups.add(typeFilter);

        setOrderType(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_activity_list;
    }

    @Override
    public ActivityListPresenter createPresenter() {
        return new ActivityListPresenter();
    }

    /**
     * Works out the page offset, gathers the selected ids from each filter and calls the presenter
     * with a page size of 30. For example, a refresh with no sponsor chosen and no time set sends
     * offset 0, sponsorIds [-1], and -1 for both start and end.
     */
    private void loadActivities(boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        } else {
            offset += 30;
        }

        sponsorIds = sponsorFilter.getSelectedIntValues();
        statusIds = statusFilter.getSelectedIntValues();
        // typeFilter is the only group checked for null; without it an empty list is used, and the
        // -1 default below then fills it.
        if (typeFilter != null) {
            typeIds = typeFilter.getSelectedLongValues();
        } else {
            typeIds = new ArrayList<>();
        }
        // Empty selections and unset times are sent as -1
        if (CollectionUtils.isEmpty(sponsorIds)) sponsorIds.add(-1);
        // Unlike the id lists, the time defaults are written back into timeFilter itself. The -1
        // values therefore stay in the filter after this call, including in any filterGroups list
        // that holds it.
        if (timeFilter.getStartTime() == 0) timeFilter.setStartTime(-1L);
        if (timeFilter.getEndTime() == 0) timeFilter.setEndTime(-1L);
        if (CollectionUtils.isEmpty(statusIds)) statusIds.add(-1);
        if (CollectionUtils.isEmpty(typeIds)) typeIds.add(-1L);
        getPresenter().loadActivityList(offset, 30, sponsorIds, timeFilter.getStartTime(), timeFilter.getEndTime(), statusIds, typeIds, orderType);
    }

    @Override
    public void showActivities(List<ActivityVO> list, boolean isEnd, boolean isRefresh) {
        refreshWidget.setRefreshing(false);
        recyclerViewActivity.setLoading(false);
        if (isRefresh) {
            // A refresh replaces the whole list; otherwise the page is appended after the rows
            // already loaded.
            activities.clear();
        }
        activities.addAll(list);
        // When the merged list is empty, the empty layout is shown. hasMore is only updated when
        // there are rows, so an empty refresh leaves it unchanged.
        if (CollectionUtils.isEmpty(activities)) {
            recyclerViewActivity.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerViewActivity.setHasMore(!isEnd);
            activityAdapter.notifyDataSetChanged();
            recyclerViewActivity.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Any list change elsewhere reloads from the first page with the current filters and order.
     */
    public void onEventMainThread(ActivityListChangeEvent event) {
        loadActivities(true);
    }

    /**
     * Replaces the first row whose activity id matches the event's and redraws. A modified
     * activity that is not in the loaded pages is ignored rather than triggering a reload.
     */
    public void onEventMainThread(ActivityModifyEvent event) {
        if (CollectionUtils.isEmpty(activities)) {
            return;
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getActivityId() == event.getActivity().getActivityId()) {
                activities.set(i, event.getActivity());
                activityAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
