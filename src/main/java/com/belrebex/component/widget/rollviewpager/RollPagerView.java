package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.component.widget.rollviewpager.adapter.RollPagerAdapter;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;

/**
 * A banner pager: a ViewPager with a row of page dots along its bottom edge that turns to the next
 * page every play delay. With a {@link RollPagerAdapter} the pages loop and the dots count the real
 * pages. Autoplay pauses while the user touches the pager and stops when it leaves the window.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private final ShapeHintView hintView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    /** Milliseconds between two pages; 0 or less: no autoplay. */
    private int playDelay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1 && playDelay > 0) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
                handler.postDelayed(this, playDelay);
            }
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetPages();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new ShapeHintView(context);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        hintView.setPadding(pad, pad, pad, pad);
        addView(hintView, hintParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realCount();
                hintView.setCurrent(real > 0 ? position % real : -1);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Shows the pages of adapter from the first one and restarts autoplay. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetPages();
    }

    public void setHintViewVisibility(int visibility) {
        hintView.setVisibility(visibility);
    }

    /** Turns the page every delay ms; 0 or less stops autoplay. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        startPlay();
    }

    private int realCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof RollPagerAdapter ? ((RollPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /** Rebuilds the dots and, for a looping adapter, starts at a first page far from both ends. */
    private void resetPages() {
        int real = realCount();
        hintView.initView(real, 1);
        if (adapter instanceof RollPagerAdapter && real > 1) {
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % real, false);
        }
        hintView.setCurrent(real > 0 ? viewPager.getCurrentItem() % real : -1);
        startPlay();
    }

    private void startPlay() {
        handler.removeCallbacks(nextPage);
        if (playDelay > 0 && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextPage, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
