/*
 * One tab of a portal module that shows, in a non-scrolling RecyclerView, the elements from
 * PortalCache whose ids the tab config lists. Elements are loaded and their data requested only
 * while the tab is the visible page: at view creation, or later when setUserVisibleHint turns true
 * after the view exists. Refreshes by element type flag matching elements and redraw the whole
 * list, and activity results reach the adapter only while the tab is visible.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.NestedRecycleView;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.ArrayList;

public class TabFragment extends PortalBaseFragment {
    @BindView(R.id.prv_tab)
    NestedRecycleView prvTab;


    private View rootView;
    private ConfigVo.TabVo tabVo;


    /**
     * The tab config travels in the arguments under "module_content" and is read back in
     * onCreateView.
     */
    public static TabFragment newInstance(ConfigVo.TabVo tabVo) {

        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        IntentWrapper.putExtra(bundle, "module_content", tabVo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int provideLayout() {
        return R.layout.fragment_portal_module_tab;
    }

    /**
     * Acts only when the view exists, an adapter is present and the tab is visible; otherwise the
     * refresh is dropped, not queued. Example: two type-3 elements among five get two flags and a
     * single notifyDataSetChanged, while no match gives no notify.
     */
    @Override
    protected void refreshElementType(int elementType) {
        if (rootView != null && adapter != null && getUserVisibleHint()) {
            boolean changeDone = false;
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).getElementType() == elementType) {
                    elements.get(i).setNeedChange(true);
                    changeDone = true;
                }
            }
            if (changeDone) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    public void updatePortal(AppPortalVo appPortalVo) {
        if (adapter != null)
            adapter.updatePortal(appPortalVo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getUserVisibleHint()) {
            if (adapter != null) {
                adapter.dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call creates the adapter and presenter. A non-null rootView afterwards is how
        // setUserVisibleHint knows the view exists.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        tabVo = (ConfigVo.TabVo) IntentWrapper.getExtra(getArguments(), "module_content");
        recyclerView = prvTab;
        // Setting this to 1 makes an empty tab show the 6002 placeholder in loadElements.
        portalType = 1;
        // Without a tab config there are no configured elements, so loadElements falls back to the
        // placeholder.
        if (tabVo != null)
            this.configElements = PortalCache.getInstance().getElementsById(tabVo.getComponentIds());
        else
            this.configElements = new ArrayList<>();

        final FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getContext());

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setInitialPrefetchItemCount(3);
        prvTab.setLayoutManager(layoutManager);
        prvTab.getItemAnimator().setChangeDuration(0L);
        prvTab.getItemAnimator().setAddDuration(0L);
        prvTab.getItemAnimator().setMoveDuration(0L);
        prvTab.getItemAnimator().setRemoveDuration(0L);
        // With no item animator, item changes are drawn at once without animation.
        prvTab.setItemAnimator(null);
        prvTab.setNestedScrollingEnabled(false);//禁止滑动
        // Keeps up to 100 off-screen item views so they are not rebound.
        prvTab.setItemViewCacheSize(100);
        prvTab.setHasFixedSize(true);
        prvTab.setFocusable(false);

        LogUtils.log("tab===", this + " 00000 setAdapter");
        // If the tab is not visible at creation, loading waits until setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadElements();
            getPresenter().loadElementData(configElements);
            prvTab.setAdapter(adapter);
            prvTab.requestLayout();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call runs the base type refreshes before the elements are rebuilt. Each time
        // the tab becomes visible, the elements are reloaded, their data is requested again and
        // the adapter is set again.
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null && isVisibleToUser) {
            if (prvTab != null) {
                loadElements();
                getPresenter().loadElementData(configElements);
                prvTab.setAdapter(adapter);
                prvTab.requestLayout();
            }
        }
    }

    /**
     * Linear layout manager that refuses vertical scrolling.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        protected CustomLinearLayoutManager() {
            super(null);
        }

        @Override
        public boolean canScrollVertically() {
            return false;

        }
    }


}
