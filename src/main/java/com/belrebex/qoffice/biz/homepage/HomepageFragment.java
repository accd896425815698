/*
 * Shows one portal, a list of configured elements, in a pull-to-refresh list, and picks one of
 * three title layouts according to the element types the portal holds. onCreateView runs init,
 * which calls loadPortal and then requestPortalData. When a portal group has no menus yet,
 * requestPortalData loads the group's menu tree (from cache, then from MainPresenter) and picks a
 * default portal from it; otherwise it asks PortalPresenter for the portal with id portalId.
 * onPortalLoaded applies the background, caches the elements and hands them to the inherited
 * loading steps. prepareElements then reapplies any user-edited order stored in CacheManager2 and
 * rebuilds the header, the floating ball and the status bar colour. EventBus events for portal
 * selection, organisation change, editing and scrolling change portalId and the shared element
 * list.
 */
package com.belrebex.qoffice.biz.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.base.core.widget.ActionPopupWindow;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventEditPortal;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.eventbus.EventOpenPortalDrawer;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.core.eventbus.EventToEditPortal;
import com.belrebex.core.widget.pullrv.PullListener;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.qoffice.biz.function.data.FunctionRepository;
import com.belrebex.qoffice.biz.homepage.activity.EditPortalActivity;
import com.belrebex.qoffice.biz.homepage.adapter.DsItemAdapter;
import com.belrebex.qoffice.biz.homepage.fragment.PortalBaseFragment;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.presenter.PortalPresenter;
import com.belrebex.qoffice.biz.homepage.presenter.PortalView;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.EditPortalVo;
import com.belrebex.qoffice.biz.homepage.model.SmallAppInfoVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.main.presenter.MainPresenter;
import com.belrebex.qoffice.biz.main.presenter.MainView;
import com.belrebex.qoffice.biz.trail.WeatherRepository;
import com.belrebex.qoffice.biz.workbench.WorkbenchWeather;
import com.belrebex.qoffice.widget.LoadingHelper;

import androidx.collection.LongSparseArray;

import de.greenrobot.event.EventBus;

import app.core.common.component.AppComponent;
import app.core.common.util.AppGlobals;
import framework.base.core.utils.DragViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the PortalView for its PortalPresenter and the MainView for the MainPresenter that loads
 * group menus, and is passed to LoadingHelper as its refresh listener.
 */
public class HomepageFragment extends PortalBaseFragment implements PullListener, PortalView, MainView, AppBaseActivity.OnPermissionListener {


    /**
     * Bound views are used by init, which runs from onCreateView right after the base class builds
     * the view.
     */
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.cockpit_main_title)
    TextView cockpitMainTitle;
    @BindView(R.id.dzt_portal_title)
    TextView portalDztTitle;
    @BindView(R.id.iv_menu)
    SimpleDraweeView ivMenu;
    @BindView(R.id.fi_down)
    FontIcon fiDown;
    /**
     * Main element list; init gives it the FastScrollLinearLayoutManager kept in layoutManager,
     * which the scroll listener and ScrollEvent handling both depend on.
     */
    @BindView(R.id.prv_portal_module)
    PullRecycleView portalRecyclerView;
    @BindView(R.id.main_func_list)
    RecyclerView mainFuncList;
    @BindView(R.id.cockpit_main_func_list)
    RecyclerView cockpitMainFuncList;
    @BindView(R.id.dzt_main_func_list)
    RecyclerView dztMainFuncList;
    /**
     * Plain title bar; titleDztLayout and cockpitTitleLayout are the two other headers, and
     * prepareElements or EventSelectPortal leaves at most one of the three visible.
     */
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.dzt_title_layout)
    View titleDztLayout;
    @BindView(R.id.cockpit_title_layout)
    LinearLayout cockpitTitleLayout;
    @BindView(R.id.dzt_main_title)
    TextView mainDztTitle;
    @BindView(R.id.dzt_switch_portal)
    View portalDztSwitch;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.back_simple)
    SimpleDraweeView backSimple;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.rl_loading_container)
    RelativeLayout mRlContainer;
    /**
     * Root of the draggable floating ball, shown only when prepareElements finds a type 23 element
     * with a config.
     */
    @BindView(R.id.rl_ball_root)
    RelativeLayout mRlBallRoot;
    @BindView(R.id.rl_ball)
    RelativeLayout mRlBall;
    @BindView(R.id.sdv_ball)
    SimpleDraweeView mSdvBall;

    @BindView(R.id.top_iv_menu)
    SimpleDraweeView topIvMenu;
    @BindView(R.id.top_fi_down)
    FontIcon topFiDown;
    @BindView(R.id.back_color_rela)
    RelativeLayout mBackColorRela;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.rl_top)
    View rlTop;

    /**
     * All three adapters wrap the same funcItems list, so refreshFuncCount can change items once
     * and notify each adapter.
     */
    private DsItemAdapter mainFuncAdapter;
    private DsItemAdapter cockpitFuncAdapter;
    private DsItemAdapter dztFuncAdapter;

    /**
     * Set from the "portal_id" argument, or from the chosen menu in group mode; 0 is used when
     * arguments are absent.
     */
    private long portalId = 0l;
    /**
     * Id passed to the last portal request; -1 means none yet, so the next request asks the
     * presenter for a full reload.
     */
    private long lastPortalId = -1l;
    /**
     * A value above 0 turns on portal-group mode, with the menu drawer and the switch icons;
     * without a "group_id" argument init sets -1.
     */
    private long groupId;
    /**
     * Identifies this fragment's drawer; EventSelectPortal events carrying another origin id are
     * ignored.
     */
    private long drawerPortalId;

    /**
     * funcItems fill the three horizontal tool lists, while topItems (items with position 2) only
     * appear in the popup behind the synthetic "more" item.
     */
    private List<ConfigVo.DsItem> funcItems = new ArrayList<>();
    private List<ConfigVo.DsItem> topItems = new ArrayList<>();
    /**
     * Flat, pre-ordered menu tree from buildMenuTree; null or empty means the group path is still
     * pending in requestPortalData.
     */
    private List<AppMenuVo> menuList;
    /**
     * These flags are cleared and then recomputed on each prepareElements pass from the current
     * elements.
     */
    private boolean hasCustomHeader = false;
    private boolean titleThemed = false;
    private boolean isDztPortal = false;
    private boolean isCockpitPortal = false;
    private boolean hasFloatBall = false;
    private boolean singleActivity = false;
    private boolean hasRequestedPortal = false;
    /**
     * True when funcItems holds a tool type 8 item; handleExtraElement sets it and loadElements
     * clears it.
     */
    private boolean hasCountTool;

    private LoadingHelper loadingHelper;
    private MainPresenter portalMenuHelper;
    FastScrollLinearLayoutManager layoutManager;
    /**
     * Shared by the tool lists and the popup; the popup passes a null view holder, which this
     * listener never reads.
     */
    private BaseListAdapter.OnItemClickListener funcItemClickListener = new BaseListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
            if (item instanceof ConfigVo.DsItem) {
                ConfigVo.DsItem dsItem = (ConfigVo.DsItem) item;
                // Tool type 10086 marks the synthetic "more" item built in handleExtraElement,
                // which opens the popup instead of a URL.
                if (dsItem.getToolType() == 10086) {
                    onMoreClicked(view);
                }else{
                    CommonRedirectActivity.start(getActivity(), dsItem.getUrl());
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
            return false;
        }
    };

    /**
     * Built for hosting outside the main screen: single_activity hides the plain title, turns off
     * the group path and drops drawer events. With no "group_id" argument, groupId ends at -1.
     */
    public static HomepageFragment newInstance(long portalId) {
        HomepageFragment fragment = new HomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("portal_id", portalId);
        bundle.putBoolean("single_activity", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_homepage;
    }

    /**
     * Skips the popup once the fragment is detached, since showing it needs a live activity.
     */
    private void onMoreClicked(View view){
        if (isDetached()) {
            return;
        }
        showTopItemsPopup(view);
    }

    /**
     * Popup rows are built in topItems order, so the index read from a clicked row's tag selects
     * the matching topItems entry. The row is then routed through funcItemClickListener like a
     * tool-list item.
     */
    private void showTopItemsPopup(View view) {
        List<ActionPopupWindow.PopupItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(topItems)) {
            for (ConfigVo.DsItem item : topItems) {
                items.add(new ActionPopupWindow.PopupItem(item.getCover(), item.getTitle()));
            }
        }
        ActionPopupWindow popup = new ActionPopupWindow(getActivity(), items);
        popup.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int position = (int) v.getTag();
                funcItemClickListener.onItemClick(v, null, topItems.get(position), position);
                popup.dismiss();
            }
        });
        popup.show(view, (AppBaseActivity) getActivity());
    }

    /**
     * Linear scan of the inherited elements list; returns true on the first element whose type
     * matches.
     */
    private boolean hasElementType(int type) {
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getElementType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens menus into one list in tree order, under a made-up root with id 0, level 1, named
     * after the current organisation. Menus are grouped by pid, then appendChildMenus walks down
     * from the root. Example: input A(pid 0, father), C(pid 0), B(pid A) gives [root(1), A(2),
     * B(3), C(2)]. Menus whose pid chain never reaches id 0 are left out.
     */
    private List<AppMenuVo> buildMenuTree(List<AppMenuVo> menuDaos) {
        List<AppMenuVo> list = new ArrayList<>();
        AppMenuVo parent = new AppMenuVo();
        parent.setMenuName(AccountManager.getInstance().getCurrentOrgName());
        parent.setMenuId(0L);
        parent.setLevel(1);
        parent.setFather(true);
        list.add(parent);
        // Maps each parent id to its children, keeping input order.
        Map<Long, List<AppMenuVo>> appMap = new HashMap<>();
        for (AppMenuVo menuDao : menuDaos) {
            List<AppMenuVo> appList = appMap.get(menuDao.getPid());
            if (CollectionUtils.isEmpty(appList)) {
                List<AppMenuVo> items = new ArrayList<>();
                items.add(menuDao);
                appMap.put(menuDao.getPid(), items);
            } else {
                appMap.get(menuDao.getPid()).add(menuDao);
            }
        }
        appendChildMenus(appMap, list, parent);
        return list;
    }


    /**
     * Returns the first element whose id equals elementId according to TextUtils.equals, or null
     * when none matches.
     */
    private AppPortalElementVo findElementById(String elementId) {
        for (int i = 0; i < elements.size(); i++) {
            if (TextUtils.equals(elements.get(i).getElementId(), elementId)) {
                return elements.get(i);
            }
        }
        return null;
    }

    /**
     * Builds the nickname followed by a greeting suffix picked from the hour of the server time,
     * read through TimeUtils' calendar. Hours 0–2 and 18–23 share one suffix, 3–10, 11–12 and
     * 13–17 each have their own; for example 12:30 falls in the 11–13 band.
     */
    private String buildGreeting() {
        long time = AccountManager.getInstance().getServerTime();
        Calendar c = TimeUtils.getCalendar();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String content = "";
        String nick = AccountManager.getInstance().getNickname();
        StringBuffer buffer = new StringBuffer(nick);
        if (hour >= 0 && hour < 3) {
            content = "，晚上好！";
        } else if (hour >= 3 && hour < 11) {
            content = "，早上好！";
        } else if (hour >= 11 && hour < 13) {
            content = "，中午好！";
        } else if (hour >= 13 && hour < 18) {
            content = "，下午好！";
        } else if (hour >= 18) {
            content = "，晚上好！";
        }
        buffer.append(content);
        return buffer.toString();
    }

    /**
     * Starts at 0, so the first checkElementPermission call always goes through.
     */
    private long lastRefreshTime2;

    /**
     * Runs at most once per hour: a call within 3,600,000 ms of the last accepted one returns at
     * once. The timestamp moves even when no type 25 element exists. Example: calls at 10:00 and
     * 10:30 — only the first runs.
     */
    private void checkElementPermission() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime2 < 60 * 60 * 1000) {
            return;
        }else {
            lastRefreshTime2 = now;
        }
        for (int i = 0; i < elements.size(); i++) {
            // One token request is enough however many type 25 elements exist, hence the break;
            // the callback ignores the result.
            if (elements.get(i).getElementType() == 25) {
                MiniLogUploader.getAccessToken(getActivity(), result -> {
                });
                break;
            }
        }
    }

    /**
     * Appends the children of parent depth-first and sets each child's level to one more than its
     * parent's. Each child group is removed from the map when used, so no group is visited twice,
     * even with circular pids. Children of menus not flagged isFather stay in the map and are
     * dropped.
     */
    private void appendChildMenus(Map<Long, List<AppMenuVo>> appMap, List<AppMenuVo> list, AppMenuVo parent) {
        List<AppMenuVo> menuVos = appMap.remove(parent.getMenuId());
        if (!CollectionUtils.isNotEmpty(menuVos)) {
            return;
        }
        for (AppMenuVo menuVo : menuVos) {
            menuVo.setLevel(parent.getLevel() + 1);
            list.add(menuVo);
            if (menuVo.isFather()) {
                appendChildMenus(appMap, list, menuVo);
            }
        }
    }

    private void refreshFuncCount() {
        if (!hasCountTool || !CollectionUtils.isNotEmpty(funcItems)) {
            return;
        }
        TodoViewModel viewModel = new TodoViewModel();
        viewModel.loadCount(count -> {
            for (ConfigVo.DsItem item : funcItems) {
                if (item.getToolType() == 8) {
                    item.setCount(count);
                }
            }
            if (mainFuncAdapter != null){
                mainFuncAdapter.notifyDataSetChanged();
            }
            if (dztFuncAdapter != null){
                dztFuncAdapter.notifyDataSetChanged();
            }
            if (cockpitFuncAdapter != null){
                cockpitFuncAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Marks the activity as asking for permission, then shows the location permission dialog. When
     * the dialog reports data, it resolves a location, queries forecasts and updates tvWeather on
     * the main thread. The subscription is held in mCompositeSubscription; exceptions and progress
     * from the dialog are ignored.
     */
    private void requestWeatherPermission() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
        }
        DisplayUtils.showPermissionDialog(getActivity(), getActivity().getString(com.shockwave.pdfium.R.string.app_name) + "想访问您的天气权限", "用来展示当前地区天气", new DataCallback() {
            @Override
            public void onDataReceived(Object obj) {
                mCompositeSubscription.add(WeatherRepository.getWeatherForecasts(getActivity())
                        .flatMap(locationParam -> WorkbenchWeather.queryWeather(getContext(), locationParam))
                        .compose(RxSchedulers.mainThread())
                        .subscribe(forecasts -> {
                            if (CollectionUtils.isEmpty(forecasts)) return;
                            // forecasts are keyed by day, starting today
                            LongSparseArray<LocalDayWeatherForecast> forecastDayWeatherMap = new LongSparseArray<>();
                            Calendar mCalendar = TimeUtils.getTodayCalendar();
                            for (LocalDayWeatherForecast weatherForecast : forecasts) {
                                forecastDayWeatherMap.put(mCalendar.getTimeInMillis(), weatherForecast);
                                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                            // Looks up today's key again from a fresh calendar; it finds the first
                            // forecast only when both calls produce the same instant.
                            LocalDayWeatherForecast forecast = forecastDayWeatherMap.get(TimeUtils.getTodayCalendar().getTimeInMillis());

                            if (forecast != null) {
                                String temperature = "";
                                temperature = forecast.getNightTemp() + "-" + forecast.getDayTemp() + "°" + forecast.getDayWeather();
                                // Shows the day's weather over a "night/day℃" temperature line;
                                // with no forecast for today the text is cleared.
                                tvWeather.setText(forecast.getDayWeather()+"\n"+forecast.getNightTemp() + "/" + forecast.getDayTemp()+"℃");
                            } else {
                                tvWeather.setText("" );
                            }
                        }, throwable -> Log.e("HomepageFragment", "weather query error", throwable)));
            }

            @Override
            public void onException(int code, String msg) {

            }

            @Override
            public void onProgress(Object obj, int progress) {

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Reads the arguments, sets up the loading helper and the portal list, asks for calendar
     * permission if needed and starts the first load. The loading helper both takes this fragment
     * as refresh listener and serves as the list's pull listener, so pulls reach requestPortalData
     * through it.
     */
    private void init() {
        if (getArguments() != null) {
            singleActivity = getArguments().getBoolean("single_activity");
            // Defaults of -1 apply only to bundles lacking the key; without any bundle portalId
            // keeps 0 and groupId keeps 0.
            portalId = getArguments().getLong("portal_id", -1);
            groupId = getArguments().getLong("group_id",-1);
        }
        // A negative portalId leaves drawerPortalId unset until onPortalMenusLoaded picks a
        // portal.
        if (portalId >= 0) {
            drawerPortalId = portalId;
        }
        titleLayout.setVisibility(singleActivity? View.GONE: View.VISIBLE);
        portalType = 0;
        loadingHelper = new LoadingHelper(getContext(), mIvLoading, mRlContainer);
        loadingHelper.setRefreshListener(this);
        layoutManager = new FastScrollLinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setInitialPrefetchItemCount(3);
        portalRecyclerView.setLayoutManager(layoutManager);
        portalRecyclerView.init();
        portalRecyclerView.setPullListener(loadingHelper);
        portalRecyclerView.getItemAnimator().setChangeDuration(0l);
        portalRecyclerView.setItemAnimator(null);
        portalRecyclerView.setNestedScrollingEnabled(false);
        // A cache of 100 keeps element views alive while scrolling instead of rebinding them.
        portalRecyclerView.setItemViewCacheSize(100);
        portalRecyclerView.setHasFixedSize(true);
        portalRecyclerView.setFocusable(false);
        portalRecyclerView.setAdapter(adapter);

        portalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.debug("ScrollListener", "RecyclerView.ScrollListener: newState = " + newState + ", itemType = " + adapter.getItemViewType(adapter.getItemCount() - 1));
                // canScrollVertically(1) is false at the bottom of the list; reaching it and
                // settling to idle calls adapter.onDestroy().
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.onDestroy();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStatusBarColor();
                if (isDztPortal) {
                    if (layoutManager != null) {
                        if (layoutManager.computeVerticalScrollOffset(null) > 0) {
                            titleDztLayout.setBackgroundColor(AppGlobals.getThemeColor(getActivity()));
                            portalDztSwitch.setVisibility(View.GONE);
                            if (groupId > 0) {
                                topIvMenu.setVisibility(View.VISIBLE);
                                topFiDown.setVisibility(View.VISIBLE);
                            }
                        } else {
                            topIvMenu.setVisibility(View.GONE);
                            topFiDown.setVisibility(View.GONE);
                            titleDztLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            if (groupId>0){
                                portalDztSwitch.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (isCockpitPortal) {
                    if (layoutManager.computeVerticalScrollOffset(null) > 0) {
                        cockpitTitleLayout.setBackgroundColor(AppGlobals.getThemeColor(getActivity()));
                    } else {
                        cockpitTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });
        // Uses whatever elements are held when init runs; types 16 and 17 lead to the calendar
        // permission dialog.
        if ((hasElementType(16) || hasElementType(17)) ) {
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
            }
            DisplayUtils.showPermissionDialog(getActivity(), getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的日历权限", "以便帮您读取系统日历，快速调整日历信息", new DataCallback() {
                @Override
                public void onDataReceived(Object obj) {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
                    }
                }

                @Override
                public void onException(int code, String msg) {

                }

                @Override
                public void onProgress(Object obj, int progress) {

                }
            }, Manifest.permission.READ_CALENDAR);
        }
        // false here: group loads made through onPortalMenusLoaded pass true instead.
        loadPortal(false);
    }


    /**
     * Records which editable elements are shown and hidden, for the edit screen, under
     * "portal_edit_elements" plus portalId. Shown elements are split into the top element, the
     * type 23 float ball and the rest. Hidden ones are editable config elements missing from
     * elements. Example: config {a,b,c}, shown {a,c} gives show [a,c], hide [b].
     */
    private void saveEditState(EditPortalVo editVo) {
        editVo.setPortalId(portalId);
        // When nothing is shown yet, elements is filled from configElements first, which changes
        // the list the adapter shares.
        if (CollectionUtils.isEmpty(elements) && CollectionUtils.isNotEmpty(configElements)) {
            elements.addAll(configElements);
        }


        List<AppPortalElementVo> showElements = new ArrayList<>();
        for (AppPortalElementVo element : elements) {
            if (element.canEdit()) {
                if (element.isTopElement()) {
                    editVo.setIocElement(element);
                } else if (element.getElementType() == 23) {
                    editVo.setFloatBallElement(element);
                } else {
                    showElements.add(element);
                }

            }
        }
        editVo.setShowElements(showElements);

        List<AppPortalElementVo> hideElements = new ArrayList<>();
        for (AppPortalElementVo element : configElements) {
            if (element.canEdit() && findElementById(element.getElementId()) == null) {
                hideElements.add(element);
            }
        }
        editVo.setHideElements(hideElements);
        CacheManager2.getInstance().put("portal_edit_elements" + portalId, editVo);
    }

    /**
     * Rebuilds all three horizontal tool lists over funcItems, or hides all three when it is
     * empty, then fetches counts.
     */
    private void setupFuncLists() {
        if (CollectionUtils.isEmpty(funcItems)) {
            mainFuncList.setVisibility(View.GONE);
            dztMainFuncList.setVisibility(View.GONE);
            cockpitMainFuncList.setVisibility(View.GONE);
            return;
        } else {
            mainFuncList.setVisibility(View.VISIBLE);
            mainFuncList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            mainFuncAdapter = new DsItemAdapter(getActivity(), R.layout.layout_main_func_item, funcItems);
            mainFuncAdapter.setOnItemClickListener(funcItemClickListener);
            mainFuncList.setAdapter(mainFuncAdapter);

            dztMainFuncList.setVisibility(View.VISIBLE);
            dztMainFuncList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            dztFuncAdapter = new DsItemAdapter(getActivity(), R.layout.layout_dzt_main_func_item, funcItems);
            dztFuncAdapter.setOnItemClickListener(funcItemClickListener);
            dztMainFuncList.setAdapter(dztFuncAdapter);


            cockpitMainFuncList.setVisibility(View.VISIBLE);
            cockpitMainFuncList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            cockpitFuncAdapter = new DsItemAdapter(getActivity(), R.layout.layout_main_cockpit_item, funcItems);
            cockpitFuncAdapter.setOnItemClickListener(funcItemClickListener);
            cockpitMainFuncList.setAdapter(cockpitFuncAdapter);
        }
        refreshFuncCount();
    }

    /**
     * Skips recolouring while the fragment is not the visible tab or is hidden. Themed headers
     * take the app theme colour; the plain header takes white.
     */
    private void updateStatusBarColor() {
        if (!getUserVisibleHint() || isHidden()) {
            return;
        }
        if (titleThemed) {
            setStatusBarColor(AppGlobals.getThemeColor(getActivity()));
        } else {
            setStatusBarColor(getResources().getColor(R.color.c_white));
        }
    }

    /**
     * Returns when the activity is gone, finishing or destroyed. Inside MainActivity the colour
     * goes to rlTop and the top bar; other hosts colour the system status bar.
     */
    private void setStatusBarColor(int color) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        // rlTop is null before views are bound, so nothing is coloured then.
        if (rlTop != null) {
            if(getActivity() instanceof MainActivity){
                rlTop.setBackgroundColor(color);
                mTopbar.setBackgroundColor(color);
            }else {
                DisplayUtils.setStatusBarColor(getActivity(), color);
            }
        }

    }

    private String backgroundColor;
    private String backgroundImage;

    /**
     * Ignored when detached or when views are not bound. Applies the background, sets titles,
     * caches elements and resolves config elements, then reloads elements and hands the portal to
     * the adapter and presenter.
     */
    @Override
    public void onPortalLoaded(AppPortalVo portalVo) {
        if (isDetached()) {
            return;
        }
        if (mainTitle == null || ivMenu == null) {
            return;
        }
        backSimple.setVisibility(View.GONE);
        // Cleared on each load, so prepareElements and EventSelectPortal never reuse the previous
        // portal's colour.
        backgroundColor = "";
        backgroundImage = "";
        if (portalVo.getConfigVo() != null) {
            // A background image takes priority over a colour; failures while setting the image or
            // parsing the colour are swallowed, leaving the previous background.
            if (!TextUtils.isEmpty(portalVo.getConfigVo().getBackgroundImage())) {
                backgroundImage = portalVo.getConfigVo().getBackgroundImage();
                backSimple.setVisibility(View.VISIBLE);
                try {
                    backSimple.setImageURI(backgroundImage);
                } catch (Exception e) {
                }
            } else if (!TextUtils.isEmpty(portalVo.getConfigVo().getBgColor())) {
                backgroundColor = portalVo.getConfigVo().getBgColor();
                try {
                    mBackColorRela.setBackgroundColor(Color.parseColor(backgroundColor));
                }catch (Exception e){
                }
            } else {
                mBackColorRela.setBackgroundResource(R.color.c_white);
            }
        }else {
            mBackColorRela.setBackgroundResource(R.color.c_white);
        }

        // In group mode the titles come from the selected menu instead of the portal name.
        if (groupId <= 0 ) {
            if (!TextUtils.isEmpty(portalVo.getPortalName())) {
                mainTitle.setText(portalVo.getPortalName());
                portalDztTitle.setText(portalVo.getPortalName());
                cockpitMainTitle.setText(portalVo.getPortalName());
            }
        }
        loadingHelper.hide();
        ArrayList<AppPortalElementVo> elementList = portalVo.getElements();
        PortalCache.getInstance().cacheElements(elementList);
        // configElements holds every element the portal offers, looked up in PortalCache by
        // component id; saveEditState uses it to list hidden elements.
        if (portalVo.getConfigVo()!=null && portalVo.getConfigVo().getComponentIds()!=null){
            configElements = PortalCache.getInstance().getElementsById(portalVo.getConfigVo().getComponentIds());
        }else {
            configElements = new ArrayList<>();
        }
        LogUtils.info("minisdk===","onGetPortalComponentList");
        // Runs after cacheElements so the base class sees the cached elements; this override also
        // clears hasCountTool.
        loadElements();
        adapter.updatePortal(portalVo);
        getPresenter().presentElements(portalVo.getElements());
    }

    /**
     * Same guards as onPortalLoaded, so content arriving after the views are gone is dropped.
     */
    @Override
    public void onPortalContentLoaded() {
        if (isDetached()) {
            return;
        }
        if (mainTitle == null || ivMenu == null) {
            return;
        }
        super.onPortalContentLoaded();
    }

    /**
     * When an edit flag exists for this portal, it saves the loaded order as the origin and
     * rebuilds elements from the saved edit. Show elements are walked backwards and inserted at 0,
     * keeping their order; the float ball, then the top element, are put in front. Entries no
     * longer loaded are removed from the saved state. Example: saved show [x,y], ball b, top i,
     * loaded {x,b,i} gives [i,b,x].
     */
    @Override
    protected void prepareElements() {
        if (CacheManager2.getInstance().contains("portal_is_edit" + portalId)) {
            CacheManager2.getInstance().put("portal_origin_elements" + portalId, elements);
            EditPortalVo editPortalVo = CacheManager2.getInstance().get("portal_edit_elements" + portalId, EditPortalVo.class);
            if (editPortalVo != null) {
                List<AppPortalElementVo> allElements = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(editPortalVo.getShowElements())) {
                    for (int i = editPortalVo.getShowElements().size() - 1; i >= 0; i--) {
                        AppPortalElementVo ele = findElementById(editPortalVo.getShowElements().get(i).getElementId());
                        if (ele != null) {
                            allElements.add(0, ele);
                        }else {
                            editPortalVo.getShowElements().remove(i);
                        }
                    }
                }
                if (editPortalVo.getFloatBallElement() != null) {
                    AppPortalElementVo ele = findElementById(editPortalVo.getFloatBallElement().getElementId());
                    if (ele != null)
                        allElements.add(0, ele);
                    else {
                        editPortalVo.setFloatBallElement(null);
                    }
                }
                if (editPortalVo.getIocElement() != null) {
                    AppPortalElementVo ele = findElementById(editPortalVo.getIocElement().getElementId());
                    if (ele != null)
                        allElements.add(0, ele);
                    else {
                        editPortalVo.setIocElement(null);
                    }
                }
                // If no saved element still exists, the loaded order stays as is and only the
                // pruned edit state is stored.
                if (CollectionUtils.isEmpty(allElements)) {//没有可显示的元素
                    saveEditState(editPortalVo);
                } else {
                    elements.clear();
                    elements.addAll(allElements);
                    saveEditState(editPortalVo);
                }
            } else {
                saveEditState(new EditPortalVo());
            }
        } else {
            saveEditState(new EditPortalVo());
        }

        // Everything is reset and hidden first, so the header comes from the current elements
        // alone and nothing is left from the previous portal.
        hasCustomHeader = false;
        titleThemed = false;
        isCockpitPortal = false;
        isDztPortal = false;
        hasFloatBall = false;
        mainFuncList.setVisibility(View.GONE);
        cockpitMainFuncList.setVisibility(View.GONE);
        dztMainFuncList.setVisibility(View.GONE);
        rlTop.setVisibility(View.GONE);
        mTopbar.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNotEmpty(elements)) {
            for (AppPortalElementVo ele : elements) {
                // These four types select the custom header; the title text is only used for type
                // 22, and the others hide it.
                if (ele.getElementType() == 22 || ele.getElementType() == 119 || ele.getElementType() == 105 || ele.getElementType() == 115) {
                    int height = StatusBarUtils.getStatusBarHeight(getActivity());
                    titleDztLayout.setPadding(0, height, 0, 0);
                    hasCustomHeader = true;
                    updateStatusBarColor();
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    cockpitTitleLayout.setVisibility(View.GONE);
                    ele.setHasMenu(groupId>0);
                    if (ele.getElementType() != 119 && ele.getElementType() != 105 && ele.getElementType() != 115) {
                        mainDztTitle.setVisibility(View.VISIBLE);
                        // Three title modes: today's date (which also starts the weather request
                        // and opens an outside tab on tap), a custom title, or a greeting.
                        if (ele.showCalandar()) {
                            requestWeatherPermission();
                            mainDztTitle.setText(TimeUtils.formatDate(AccountManager.getInstance().getServerTime()));
                            mainDztTitle.setOnClickListener(new DebouncingOnClickListener() {
                                @Override
                                public void doClick(View v) {
                                    OutsideActivity.startWithTab(getActivity(), 1);
                                }
                            });
                        } else if (ele.showCustom()) {
                            mainDztTitle.setText(ele.getConfigVo() != null ? ele.getConfigVo().getCustomTitle() : ele.getElementName());
                            mainDztTitle.setOnClickListener(null);
                        } else {//问候语
                            tvWeather.setText("");
                            mainDztTitle.setText(buildGreeting());
                            mainDztTitle.setOnClickListener(new DebouncingOnClickListener() {
                                @Override
                                public void doClick(View v) {
                                    // The greeting opens the drawer only while the top menu icon
                                    // is visible and menus exist.
                                    if (topIvMenu.getVisibility() == View.VISIBLE){
                                        if (CollectionUtils.isNotEmpty(menuList))
                                            EventBus.getDefault().post(new EventOpenPortalDrawer(drawerPortalId, menuList));
                                    }
                                }
                            });
                        }
                        // Defaults to 18sp white; a config size above 0 overrides the size, and an
                        // unparsable colour keeps white.
                        int titleSize = 18;
                        int titleColor = getActivity().getResources().getColor(R.color.c_white);

                        if (ele.getConfigVo() != null) {
                            if (ele.getConfigVo().getTitleSize() > 0) {
                                titleSize = ele.getConfigVo().getTitleSize();
                            }
                            if (!TextUtils.isEmpty(ele.getConfigVo().getTitleColor())) {
                                try {
                                    titleColor = Color.parseColor(ele.getConfigVo().getTitleColor());
                                } catch (Exception e) {
                                }
                            }
                        }
                        mainDztTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                        mainDztTitle.setTextColor(titleColor);
                    } else {
                        mainDztTitle.setVisibility(View.GONE);
                    }
                    isDztPortal = true;
                    titleThemed = true;
                    mTopbar.setVisibility(View.GONE);
                    // Hosted on its own, the custom header stays hidden; the portal switch appears
                    // only in group mode.
                    if(!singleActivity) {
                        titleDztLayout.setVisibility(View.VISIBLE);
                        portalDztSwitch.setVisibility(groupId>0 ? View.VISIBLE:View.GONE);
                    }
                } else if (ele.getElementType() == 106) {
                    hasCustomHeader = true;
                    titleThemed = true;
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    cockpitTitleLayout.setVisibility(View.GONE);
                    updateStatusBarColor();
                } else if (ele.getElementType() == 23 && ele.getConfigVo() != null) {
                    hasFloatBall = true;
                    mRlBallRoot.setVisibility(View.VISIBLE);
                    DisplayUtils.loadImage(mSdvBall, ele.getConfigVo().getIconUrl());
                    // After layout, restores the ball's saved position from DragViewUtil when
                    // dragging is enabled.
                    mRlBall.post(() ->{
                        if(DragViewUtil.isEnabled) {
                            Log.e("ddddd","DragViewUtil.left="+ DragViewUtil.left +"--DragViewUtil.right="+ DragViewUtil.right +"---DragViewUtil.top="+ DragViewUtil.top +"---DragViewUtil.bottom="+ DragViewUtil.bottom);
                            mRlBall.layout(DragViewUtil.left, DragViewUtil.top, DragViewUtil.right,
                                    DragViewUtil.bottom);
                        }
                    });
                    // Attaches drag handling within the root's visible rect once it is measured; a
                    // tap opens the element's configured action.
                    mRlBallRoot.post(() -> {
                        if (mRlBallRoot != null) {
                            Rect parent = new Rect();
                            mRlBallRoot.getLocalVisibleRect(parent);
                            DragViewUtil.attach(mRlBall, parent, () -> {
                                CommonRedirectActivity.start(getActivity(), ele.getConfigVo().getAction());
                            });
                        }
                    });

                } else if (ele.getElementType() == 77) {
                    int height = StatusBarUtils.getStatusBarHeight(getActivity());
                    cockpitTitleLayout.setPadding(0, height, 0, 0);
                    hasCustomHeader = true;
                    titleThemed = true;
                    isCockpitPortal = true;
                    updateStatusBarColor();
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    mTopbar.setVisibility(View.GONE);
                    cockpitTitleLayout.setVisibility(View.VISIBLE);
                    if(ele.isShowTitle()){
                        cockpitMainTitle.setText("");
                    }
                }
            }
        }

        // Hides the ball root when no type 23 element with a config was found.
        if (!hasFloatBall) {
            mRlBallRoot.setVisibility(View.GONE);
        }
        // Without a custom header, the visible fragment falls back to the plain title and the
        // portal's background colour (white when none or unparsable).
        if (getUserVisibleHint() && !isHidden() && !hasCustomHeader) {
            if (TextUtils.isEmpty(backgroundColor)){
                mRlContainer.setBackgroundResource(R.color.c_white);
            }else {
                try {
                    mRlContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                }catch (Exception e){
                }
            }
            setStatusBarColor(getResources().getColor(R.color.c_white));
            titleLayout.setVisibility(View.VISIBLE);
            titleDztLayout.setVisibility(View.GONE);
            cockpitTitleLayout.setVisibility(View.GONE);

        }
        // A first element of type 101 hides all three title layouts, so only the list content
        // shows.
        if (getUserVisibleHint() && !isHidden() && CollectionUtils.isNotEmpty(elements) && elements.get(0).getElementType() == 101) {
            titleLayout.setVisibility(View.GONE);
            titleDztLayout.setVisibility(View.GONE);
            cockpitTitleLayout.setVisibility(View.GONE);
        }

        if(singleActivity){
            titleLayout.setVisibility(View.GONE);
        }

        // Full-screen mode is set at once and, when visible, again 300 ms later, checking first
        // that the activity still exists.
        if(titleThemed && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFullScreenMode();
            if (getUserVisibleHint() && !isHidden()) {
                ThreadUtils.postDelayed(() -> {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).setFullScreenMode();
                    }
                },300);
            }
        }
    }

    /**
     * Positions in elements are used as adapter positions, so each matching element's row is
     * rebound.
     */
    @Override
    protected void refreshElementType(int type) {
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i).getElementType() == type) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Clears the count-tool flag before the base reload, since handleExtraElement sets it again
     * from the new items.
     */
    @Override
    protected void loadElements() {
        hasCountTool = false;
        super.loadElements();
    }


    @Override
    public PortalPresenter createPresenter() {
        return new PortalPresenter(this);
    }

    /**
     * Reads all locally stored functions and sends the app ids of those with mark type 1 to the
     * presenter; with no presenter or no such ids nothing is sent.
     */
    protected void loadFunctionMarks() {
        if (mPresenter == null) {
            return;
        }
        List<FunctionEntity> markFunctions = AppComponent.getInstance().getFunctionDao().loadAll();
        if (CollectionUtils.isNotEmpty(markFunctions)) {
            ArrayList<Integer> functionIds = new ArrayList<>();
            for (FunctionEntity function : markFunctions) {
                if (function.getMarkType() == 1) {
                    functionIds.add(function.getAppId());
                }
            }
            if (CollectionUtils.isNotEmpty(functionIds)) {
                mPresenter.updateMarks(functionIds);
            }
        }
    }

    /**
     * Splits the extra element's items: position 2 goes to topItems only, the rest to funcItems,
     * where tool type 8 sets hasCountTool. If any top items exist, a "more" item with tool type
     * 10086 is appended, using the configured text and icon when set. Example: [t8, pos2, plain]
     * gives funcItems [t8, plain, more].
     */
    @Override
    public void handleExtraElement(AppPortalElementVo extraElement) {
        funcItems.clear();
        topItems.clear();
        hasCountTool = false;
        if (extraElement != null && extraElement.getConfigVo() != null) {
            List<ConfigVo.DsItem> items = extraElement.getConfigVo().getDsItems();
            if (CollectionUtils.isNotEmpty(items)) {
                for (ConfigVo.DsItem item : items) {
                    if (item.getPosition() == 2) {
                        topItems.add(item);
                        continue;
                    }
                    if (item.getToolType() == 8) {
                        hasCountTool = true;
                    }
                    funcItems.add(item);
                }
            }
            if (CollectionUtils.isNotEmpty(topItems)) {
                ConfigVo.DsItem item = new ConfigVo.DsItem();
                if (!TextUtils.isEmpty(extraElement.getConfigVo().getMoreText())) {
                    item.setTitle(extraElement.getConfigVo().getMoreText());
                } else {
                    item.setTitle("更多");
                }
                if (!TextUtils.isEmpty(extraElement.getConfigVo().getMoreIconUrl())) {
                    item.setCover(extraElement.getConfigVo().getMoreIconUrl());
                }
                item.setToolType(10086);
                funcItems.add(item);
            }
        }
        setupFuncLists();
    }

    /**
     * The group path runs only outside single-activity mode, in group mode and with no menus yet.
     * Cached menus are shown at once, then fresh ones are requested; both callbacks can call
     * loadPortal. Otherwise a non-negative portalId is loaded, with a full reload when elements
     * are empty or the portal changed.
     */
    @Override
    public void requestPortalData() {
        if (!singleActivity && groupId>0 && CollectionUtils.isEmpty(menuList)) {
            List<AppMenuVo> cachedMenuList = (List<AppMenuVo>) CacheManager2.getInstance().get("portal_portal_menu" + groupId, new TypeToken<List<AppMenuVo>>() {
            }.getType());
            // A null or empty cache is ignored by onPortalMenusLoaded, leaving the choice to the
            // network result.
            onPortalMenusLoaded(cachedMenuList);
            portalMenuHelper.requestMenus(groupId);
        } else if (portalId >= 0) {
            FunctionRepository.getInstance().init(getActivity());
            mCompositeSubscription.add(FunctionRepository.getInstance()
                    .observeChanges()
                    .compose(RxSchedulers.ioThread())
                    .subscribe());
            // Called back from onPortalMenusLoaded, this branch runs because menuList is now
            // filled.
            getPresenter().loadPortal(portalId, CollectionUtils.isEmpty(elements) || lastPortalId != portalId);
            hasRequestedPortal = true;
            lastPortalId = portalId;
        }
    }

    /**
     * Ignores empty menus and unbound views. Shows the menu icons (tinted with the theme colour
     * when a brand colour is cached, on Lollipop and later), builds the tree and loads the chosen
     * portal. The made-up root is marked as a father, so it is never chosen.
     */
    @Override
    public void onPortalMenusLoaded(List<AppMenuVo> menus) {
        if (isDetached()) {
            return;
        }
        if (CollectionUtils.isEmpty(menus)) {
            return;
        }
        if (mainTitle == null || ivMenu == null) {
            return;
        }
        if (ivMenu != null) {
            ivMenu.setVisibility(View.VISIBLE);
            fiDown.setVisibility(View.VISIBLE);
            topIvMenu.setVisibility(View.VISIBLE);
            topFiDown.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainTitle.getLayoutParams();
            lp.leftMargin = 0;

            if (!TextUtils.isEmpty(PortalCache.getInstance().getBrandColor())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivMenu.setImageTintList(ColorStateList.valueOf(AppGlobals.getThemeColor(getActivity())));
                    topIvMenu.setImageTintList(ColorStateList.valueOf(AppGlobals.getThemeColor(getActivity())));
                }
            }
        }
        menuList = buildMenuTree(menus);


        // Chooses the first leaf with defaultIndex 1, otherwise the first leaf in tree order.
        AppMenuVo selectedMenu = null;
        for (AppMenuVo vo : menuList) {
            if (vo.getDefaultIndex() == 1 && !vo.isFather()) {
                selectedMenu = vo;
                break;
            }
        }
        if (selectedMenu == null) {
            for (AppMenuVo vo : menuList) {
                if (!vo.isFather()) {
                    selectedMenu = vo;
                    break;
                }
            }
        }

        if (selectedMenu != null) {
            mainTitle.setText(selectedMenu.getMenuName());
            portalDztTitle.setText(selectedMenu.getMenuName());
            portalId = selectedMenu.getPortalId();
            // Cached under the new portalId, which at this point equals drawerPortalId.
            CacheManager2.getInstance().put("portal_selected_menu" + portalId, selectedMenu);
            drawerPortalId = portalId;
            loadPortal(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible tab's adapter receives activity results.
        if (getUserVisibleHint()) {
            if (adapter != null) {
                adapter.dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = portalRecyclerView;
        // Created before init, because init's first load may take the group path that calls
        // portalMenuHelper.
        portalMenuHelper = new MainPresenter(this);
        init();
        return view;
    }

    /**
     * Ignored in single-activity mode, when not visible, or for another drawer's selection. Resets
     * to the plain header and hides the tool lists and the ball until the new portal's
     * prepareElements runs, then updates the titles and portalId. A reload happens only when the
     * event reports changed data for a portal other than the last requested one.
     */
    public void onEventMainThread(EventSelectPortal event) {
        if (singleActivity) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (event.getOriginPortalId() != drawerPortalId) {
            return;
        }
        if(!singleActivity){
            if (TextUtils.isEmpty(backgroundColor)){
                mRlContainer.setBackgroundResource(R.color.c_white);
            }else {
                try {
                    mRlContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                }catch (Exception e){
                }
            }
            titleLayout.setVisibility(View.VISIBLE);
            titleDztLayout.setVisibility(View.GONE);
            cockpitTitleLayout.setVisibility(View.GONE);
            mainFuncList.setVisibility(View.GONE);
            cockpitMainFuncList.setVisibility(View.GONE);
            dztMainFuncList.setVisibility(View.GONE);
        }
        mRlBallRoot.setVisibility(View.GONE);

        AppMenuVo selectedMenu = event.getMenu();
        CacheManager2.getInstance().put("portal_selected_menu" + drawerPortalId, selectedMenu);
        mainTitle.setText(selectedMenu.getMenuName());
        portalDztTitle.setText(selectedMenu.getMenuName());
        portalId = event.getMenu().getPortalId();
        if (event.isDataChange() && portalId != lastPortalId) {
            loadPortal(true);
        }
    }

    /**
     * On becoming shown, refreshes marks, the token check, the status bar and the time-dependent
     * or count rows, and restores full-screen mode for themed headers. Visibility is passed to the
     * adapter both ways.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFunctionMarks();
            checkElementPermission();
            updateStatusBarColor();
            if (isDztPortal){
                refreshElementType(22);
            }
            if (isCockpitPortal){
                refreshElementType(77);
            }
            refreshAllOrgData();
            refreshElementType(109);
            refreshFuncCount();

            if(titleThemed && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setFullScreenMode();
                ThreadUtils.postDelayed(() -> {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setFullScreenMode();
                    }
                },300);
            }
        }
        if (adapter != null) {
            adapter.dispatchVisibility(!hidden);
        }
    }

    /**
     * Hides adapter content when this fragment was the visible tab; in immersive mode type 17 rows
     * are rebound.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (DisplayUtils.isImmersive(getActivity())) {
            refreshElementType(17);
        }
        if (getUserVisibleHint() && !isHidden()) {
            if (adapter != null) {
                adapter.dispatchVisibility(false);
            }
        }

    }

    /**
     * Repeats onHiddenChanged's refreshes, but only for the visible, shown fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            loadFunctionMarks();
            checkElementPermission();
            updateStatusBarColor();
            if (isDztPortal){
                refreshElementType(22);
            }
            if (isCockpitPortal){
                refreshElementType(77);
            }
            refreshElementType(17);
            refreshElementType(109);

            refreshAllOrgData();

            refreshFuncCount();

            if (adapter != null) {
                adapter.dispatchVisibility(true);
            }
        }
    }

    @Override
    public void onStop() {
        // Saves portal content to cache before the base stop runs.
        PortalCache.getInstance().saveContentCache();
        super.onStop();
    }

    @OnClick({2131299762, 2131297342, 2131297343, 2131299952, 2131299950})
    public void onViewClicked(View view) {
        // Each listed header control opens this fragment's drawer, when menus are loaded.
        switch (view.getId()) {
            case R.id.switch_layout:
            case R.id.top_iv_menu:
            case R.id.top_fi_down:
            case R.id.dzt_switch_portal:
                if (CollectionUtils.isNotEmpty(menuList))
                    EventBus.getDefault().post(new EventOpenPortalDrawer(drawerPortalId, menuList));
                break;
            default:
                break;
        }
    }

    public void loadPortal(boolean isGroup) {
        requestPortalData();
        // Runs after requestPortalData, so the flag it set is overwritten: the failure message in
        // showError appears only after loads made with true.
        hasRequestedPortal = isGroup;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadFunctionMarks();
        }
    }

    /**
     * Without a network the network message is shown; otherwise a portal failure message appears
     * only when hasRequestedPortal is set. When portalId differs from the last requested id, the
     * shown elements are cleared.
     */
    @Override
    public void showError(String error) {
        if (isDetached()) {
            return;
        }
        loadingHelper.hide();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            super.showError("网络太差，请检查网络链接");
        } else {
            if (hasRequestedPortal) {
                super.showError("拉取门户失败，请联系管理员！");
            }
        }
        if (lastPortalId != portalId) {//清理原来的数据
            elements.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Subscribes again to function changes on the io thread.
     */
    public void onEventMainThread(EventFunctionUpdate event) {
        mCompositeSubscription.add(FunctionRepository.getInstance()
                .observeChanges()
                .compose(RxSchedulers.ioThread())
                .subscribe());
    }

    /**
     * Scrolls to the first element whose config app id matches, offset upward by topMargin dp
     * converted to px; for example topMargin 10 gives an offset of -dip2px(10). The index counts
     * every element, including those without a config.
     */
    public void onEventMainThread(ScrollEvent event) {
        int appId = event.appId;
        int index = 0;
        for (AppPortalElementVo vo : elements) {
            SmallAppInfoVo smallApp = vo.getConfigVo() != null ? vo.getConfigVo().getApp() : null;
            if (smallApp != null && appId == smallApp.getAppId()) {
                layoutManager.scrollToPositionWithOffset(index, -DisplayUtils.dip2px(event.topMargin));
                break;
            }
            index++;
        }
    }

    public void onEventMainThread(EventEditPortal event) {
        if (portalId == event.getPortalId()) {
            // Calls the base reload directly, so hasCountTool is kept.
            super.loadElements();
        }
    }

    public void onEventMainThread(EventToEditPortal event) {
        // Opens the editor only for the visible tab holding elements.
        if (getUserVisibleHint() && !isHidden() && CollectionUtils.isNotEmpty(elements)) {
            EditPortalActivity.start(getActivity(), portalId);
        }
    }

    public void onEventMainThread(EventEntryForeground event) {
    }

    /**
     * Another organisation became current: the old one's portal goes and the new one's is loaded
     * (in a portal group its default portal, from menus fetched afresh: the cached ones are the
     * old organisation's).
     */
    @Override
    public void onEventMainThread(EventOrgChange event) {
        super.onEventMainThread(event);
        if (singleActivity || adapter == null) {
            return;
        }
        // Removing cached group menus and clearing menuList sends requestPortalData back to the
        // group path.
        if (groupId > 0) {
            CacheManager2.getInstance().remove("portal_portal_menu" + groupId);
            menuList = null;
            portalId = 0;
        }
        // -1 makes the next portal request a full reload.
        lastPortalId = -1;
        elements.clear();
        adapter.notifyDataSetChanged();
        loadPortal(false);
    }
}
