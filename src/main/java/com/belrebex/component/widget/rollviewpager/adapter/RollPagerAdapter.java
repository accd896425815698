package com.belrebex.component.widget.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belrebex.component.widget.rollviewpager.RollPagerView;

/**
 * A looping page adapter for {@link RollPagerView}: subclasses give the real page count and build
 * each real page; with more than one page the pager may scroll on without end in both directions,
 * position p showing real page p % getRealCount().
 */
public abstract class RollPagerAdapter extends PagerAdapter {
    /** Pages offered to the ViewPager when looping; large enough to never reach an end. */
    private static final int LOOP_COUNT = 10000;

    protected final RollPagerView rollPagerView;

    public RollPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract int getRealCount();

    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? LOOP_COUNT : real;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after notifyDataSetChanged so new data shows at once.
        return POSITION_NONE;
    }
}
