/*
 * Base portal page that turns configured elements into RecyclerView items and keeps them current
 * through lifecycle callbacks and EventBus events. configElements is the source, visibleElements
 * is a copy of it, and elements is the filtered list the PortalAdapter is built on. loadElements
 * refills elements in place, so the existing adapter sees the change after a notify. Type-based
 * refreshes go through refreshElementType, which is empty here, so a subclass decides how items
 * are updated. The adapter and presenter are created in onCreateView, and bus delivery spans
 * onCreate to onDestroy.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventLoadMiniApp;
import com.belrebex.core.eventbus.EventLoadMiniCard;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventRemoveElement;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter;
import com.belrebex.qoffice.biz.homepage.presenter.PortalPresenter;
import com.belrebex.qoffice.biz.homepage.presenter.PortalView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.SmallAppInfoVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PortalBaseFragment extends BaseFragment<PortalPresenter> implements PortalView {

    protected RecyclerView recyclerView;
    /**
     * Handed to the adapter and cleared and refilled rather than replaced, so the adapter always
     * reads this same list instance.
     */
    protected List<AppPortalElementVo> elements = new ArrayList<>();
    /**
     * Read by loadElements and trimmed by EventRemoveElement, but never filled in this class, so a
     * subclass must set it before calling loadElements.
     */
    protected List<AppPortalElementVo> configElements = new ArrayList<>();
    /**
     * Copy of configElements that still includes the type-71 elements kept out of elements.
     */
    protected List<AppPortalElementVo> visibleElements = new ArrayList<>();
    /**
     * Time in milliseconds of the last EventAppCenterLoad refresh that actually ran, used for the
     * 100 ms throttle.
     */
    protected long lastRefreshTime;
    protected PortalAdapter adapter;
    /**
     * Selects the placeholder type when there is no configuration: 1 gives 6002, any other value
     * gives 6001.
     */
    protected int portalType = 0;


    /**
     * Redraws type-22 elements whose config content type is 3, plus every type-100 element. The
     * indices into elements equal adapter positions because the adapter is built on that same
     * list.
     */
    private void refreshCoverItems() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getElementType() == 22
                    && elements.get(i).getConfigVo() != null
                    && elements.get(i).getConfigVo().getContentType() == 3) {
                adapter.notifyItemChanged(i);
            }
            if (elements.get(i).getElementType() == 100) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Called through PortalView when portal content arrives; only items whose element reports
     * needPortalContent are redrawn, one notifyItemChanged each.
     */
    @Override
    public void onPortalContentLoaded() {
        LogUtils.d("tag", "setPortalComponent onGetElementDatas:" + adapter);

        if (null == adapter) {
            return;
        }

        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).needPortalContent()) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onPortalLoaded(AppPortalVo appPortalVo) {

    }

    /**
     * Rebuilds visibleElements and elements from configElements. If there are several type-71
     * elements, the last one wins and is passed to handleExtraElement after prepareElements. An
     * empty config yields a single placeholder element.
     */
    protected void loadElements() {
        visibleElements.clear();
        elements.clear();
        AppPortalElementVo placeHolderVo = null;
        if (CollectionUtils.isNotEmpty(configElements)) {
            visibleElements.addAll(configElements);
            for (AppPortalElementVo elementVo : configElements) {
                // 类型71的组件不直接展示，交给handleExtraElement处理
                if (elementVo.getElementType() != 71) {
                    elements.add(elementVo);
                } else {
                    placeHolderVo = elementVo;
                }
            }
        } else {
            elements.add(new AppPortalElementVo(portalType == 1 ? 6002 : 6001));
        }
        // 除最后一个组件外，不显示加载更多
        for (int i = 0; i < elements.size(); i++) {
            // Example: element types [4, 80, 4] clear loadMore at indices 0 and 1 and leave index
            // 2 alone. The flag is only ever cleared here, never set back to true.
            if (elements.get(i).getElementType() == 4
                    || elements.get(i).getElementType() == 80) {

                if (i < elements.size() - 1) {
                    elements.get(i).setLoadMore(false);
                }
            }
        }
        prepareElements();
        if (null != placeHolderVo) {
            handleExtraElement(placeHolderVo);
        }
        LogUtils.d("getPortalContent", this + " ###portal### getPortalContent size = " + elements.size());
        // onCreateView already creates the adapter, so this branch is taken only while adapter is
        // still null. Otherwise the adapter over the same list is told that the whole data set
        // changed.
        if (null == adapter) {
            adapter = new PortalAdapter(this, elements);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 刷新所有依赖组织数据的item
     */
    protected void refreshAllOrgData() {
        // Shared by the org change, head change, org loaded and user info change handlers.
        refreshElementType(101);
        refreshElementType(106);
        refreshElementType(107);
        refreshElementType(115);
        refreshElementType(119);
        refreshElementType(105);
    }

    /**
     * Called by loadElements after the list and loadMore flags are set and before the adapter is
     * notified; empty here.
     */
    protected void prepareElements() {

    }

    /**
     * Receives the last type-71 config element that loadElements found, and only when one exists;
     * empty here.
     */
    protected void handleExtraElement(AppPortalElementVo vo) {

    }

    /**
     * Every lifecycle and event refresh in this class funnels into this method; it is empty here,
     * so without an override those refreshes do nothing.
     */
    protected void refreshElementType(int eleType) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the period in which the
        // onEventMainThread handlers receive events; EventBus delivers them on the main thread.
        EventBus.getDefault().register(this);//注册eventbus

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new adapter and presenter replace the earlier ones each time the view is created; the
        // adapter wraps elements directly.
        adapter = new PortalAdapter(this, elements);
        mPresenter = new PortalPresenter(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }

    /**
     * Removes the element with the event's id from all three lists. Each search runs from the end
     * and stops at the first match, so among duplicates only the last one goes. A fresh adapter is
     * then set instead of notifying a single removal.
     */
    public void onEventMainThread(EventRemoveElement event) {
        if (CollectionUtils.isNotEmpty(configElements)) {
            for (int i = configElements.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(configElements.get(i).getElementId(), event.getElementId())) {
                    configElements.remove(i);
                    break;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(visibleElements)) {
            for (int i = visibleElements.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(visibleElements.get(i).getElementId(), event.getElementId())) {
                    visibleElements.remove(i);
                    break;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(elements)) {
            for (int i = elements.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(elements.get(i).getElementId(), event.getElementId())) {
                    // During a layout pass the change is posted to run afterwards. The posted code
                    // removes by object because the index could be stale by then.
                    if (recyclerView.isComputingLayout()) {
                        final AppPortalElementVo target = elements.get(i);
                        recyclerView.post(() -> {
                            elements.remove(target);
                            adapter = new PortalAdapter(this, elements);
                            recyclerView.setAdapter(adapter);
                        });
                    } else {
                        elements.remove(i);
                        adapter = new PortalAdapter(this, elements);
                        recyclerView.setAdapter(adapter);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshElementType(24);
            refreshElementType(16);
            refreshElementType(3);
            refreshElementType(108);
            refreshElementType(5008);
            refreshElementType(5009);
            refreshElementType(72);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the fragment is both the visible page and not hidden. The set of
        // types matches onHiddenChanged except that type 16 is left out.
        if (getUserVisibleHint() && !isHidden()) {
            refreshElementType(3);
            refreshElementType(108);
            refreshElementType(5008);
            refreshElementType(5009);
            refreshElementType(24);
            refreshElementType(72);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshElementType(24);
            refreshElementType(16);
            refreshElementType(3);
            refreshElementType(108);
            refreshElementType(5008);
            refreshElementType(5009);
            refreshElementType(72);
        }
    }

    public void onEventMainThread(EventAppCenterLoad event) {
        long now = System.currentTimeMillis();
        // Events closer than 100 ms to the last run are dropped. Example: after a run at t=1000,
        // an event at 1080 is skipped and lastRefreshTime stays 1000, so an event at 1101 runs.
        if (now - lastRefreshTime > 100L) {
            refreshCoverItems();
            refreshElementType(18);
            refreshElementType(5);
            refreshElementType(102);
            refreshElementType(100);
            refreshElementType(113);
            refreshElementType(22);
            refreshElementType(77);
            lastRefreshTime = now;
        }

    }

    public void onEventMainThread(EventUpdateSchedule event) {
        refreshElementType(17);
    }


    //小程序加载完成，刷新对应的小程序组件
    public void onEventMainThread(EventLoadMiniApp event) {
        if (null == adapter) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            AppPortalElementVo elementVo = elements.get(i);
            // Only type-19 items whose configured app id equals the event's are redrawn, and every
            // match is notified, not just the first.
            if (elementVo.getElementType() == 19) {
                SmallAppInfoVo infoVo = elementVo.getConfigVo().getApp();
                if (infoVo != null && infoVo.getAppId() == event.getAppId()) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }


    //小卡片加载完成，刷新对应的组件
    public void onEventMainThread(EventLoadMiniCard event) {
        if (null == adapter) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            AppPortalElementVo elementVo = elements.get(i);
            // Mini card items are matched by element id against the event's element id.
            if (elementVo.getElementType() == 25) {
                if (TextUtils.equals(elementVo.getElementId(), event.getEleId())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }


    public void onEventMainThread(final EventEditGroup event) {
        if (null == adapter) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            AppPortalElementVo elementVo = elements.get(i);
            if (TextUtils.equals(elementVo.getElementId(), event.getComponentId())) {
                // The flag is set before the notify so it is already on the element when the item
                // is rebound; every element with that component id is handled.
                elementVo.setNeedChange(true);
                adapter.notifyItemChanged(i);
            }
        }
    }

    //已读完所有工作台
    public void onEventMainThread(EventWorkbenchRead event) {
        // Read state of the workbench affects only type-16 items.
        refreshElementType(16);
    }

    public void onEventMainThread(EventEntryForegroundNotSave event) {
        refreshElementType(16);
    }

    public void onEventMainThread(EventOrgChange event) {
        refreshAllOrgData();
    }

    public void onEventMainThread(EventHeadChange event) {
        refreshAllOrgData();
    }

    public void onEventMainThread(EventOrgLoaded event) {
        refreshAllOrgData();
    }

    public void onEventMainThread(EventUserInfoChange event) {
        refreshAllOrgData();
    }

}
