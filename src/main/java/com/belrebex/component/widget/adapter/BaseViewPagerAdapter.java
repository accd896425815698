/*
 * Serves a list of prebuilt views as pager pages. setViews copies the list and notifies the pager,
 * which then attaches pages with instantiateItem and detaches them with destroyItem.
 * getItemPosition tells the pager where each kept page now sits.
 */
package com.belrebex.component.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages are ready-made views, one per position in list order.
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    /**
     * @param views the pages; null for none yet (setViews gives them)
     */
    public BaseViewPagerAdapter(List<View> views) {
        setViews(views);
    }

    /**
     * Replaces the pages.
     */
    public void setViews(List<View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        // A view dropped by setViews gives -1 here, so POSITION_NONE tells the pager to destroy
        // its page.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view may have only one parent, so one still held by another container is detached
        // before addView, which would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
