package com.belrebex.qoffice.biz.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrebex.miniapp.MiniWebviewFragment;

import java.util.List;

public class MiniWebviewPagerAdapter extends FragmentPagerAdapter {
    private List<MiniWebviewFragment> fragments;

    private long idOffset = System.currentTimeMillis();

    public MiniWebviewPagerAdapter(FragmentManager fragmentManager, List<MiniWebviewFragment> fragments) {
        super(fragmentManager);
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

    //id 加上创建适配器时的时间戳
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id and reuses a fragment it finds
        // under the same tag. Offsetting by the adapter's creation time keeps a new adapter from
        // picking up fragments an earlier one left in the same FragmentManager.
        return super.getItemId(position) + idOffset;
    }
}
