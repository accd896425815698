/*
 * Builds one tab fragment per tab configuration at construction and serves them as pager pages
 * titled by tab name. The fragment list is fixed after that, so getItem returns the same instance
 * for a given position every time. The adapter also forwards activity results to the visible tab
 * and pushes portal updates to every tab.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.fragment.TabFragment;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private   List<ConfigVo.TabVo> tabs;
    private List<TabFragment> fragments;
    private long createTime = System.currentTimeMillis();

    /**
     * Tabs must not be null; their order fixes the page order and the page titles.
     */
    public TabPagerAdapter(FragmentManager manager, List<ConfigVo.TabVo> tabs) {
        super(manager);
        this.tabs = tabs;
        fragments = new ArrayList<>();
        for (ConfigVo.TabVo vo : tabs){
            fragments.add(TabFragment.newInstance(vo));
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Offsetting by creation time keeps the fragment tags of one adapter instance apart from
        // another's.
        return super.getItemId(position) + createTime;
    }

    public void dispatchActivityResult(int requestCode, int resultCode,
                                       Intent intent) {
        if (!CollectionUtils.isNotEmpty(fragments)) {
            return;
        }
        for (TabFragment frag : fragments) {
            // Only fragments whose user-visible hint is true get the result, so a hidden tab does
            // not react to it.
            if (frag.getUserVisibleHint()) {
                frag.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    public void updateFragments(AppPortalVo portalVo) {
        if (CollectionUtils.isNotEmpty(fragments)) {
            for (TabFragment frag : fragments) {
                frag.updatePortal(portalVo);
            }
        }
    }
}
