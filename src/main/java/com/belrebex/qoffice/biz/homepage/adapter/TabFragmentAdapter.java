/*
 * Serves a given list of web fragments as pager pages, one per list entry, and gives an empty
 * pager when the list is null.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrebex.core.common.WebBaseFragment;

import java.util.List;

public class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<WebBaseFragment> fragments;
    private long createTime = System.currentTimeMillis();

    public TabFragmentAdapter(FragmentManager manager, List<WebBaseFragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Adding the creation time makes item ids, and so the fragment tags the pager derives from
        // them, differ between adapter instances. A new adapter therefore asks getItem for its own
        // pages instead of reattaching fragments the manager still holds from an earlier adapter.
        return super.getItemId(position) + createTime;
    }
}
