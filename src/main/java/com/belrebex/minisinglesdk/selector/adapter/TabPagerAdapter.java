/*
 * Supplies a list of fragments and their titles to a ViewPager and lets one page be swapped for a
 * new fragment. titles must have an entry for every fragment index.
 */
package com.belrebex.minisinglesdk.selector.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a notify call the pager asks about each live page. A fragment still in the list
        // keeps its index. A replaced fragment gets POSITION_NONE, so the pager drops it and calls
        // getItem for the new one.
        if (object != null && fragments.contains(object)) {
            //遍历查找object所在的位置
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                //找到相同的fragment
                if (fragment.equals(object)) {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //替换指定位置的fragment并刷新
    public void replaceFragment(Fragment fragment, int position) {
        fragments.remove(position);
        fragments.add(position, fragment);
        notifyDataSetChanged();
    }
}
