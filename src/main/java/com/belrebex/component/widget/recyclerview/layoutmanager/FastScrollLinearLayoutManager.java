package com.belrebex.component.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose smooth scrolls run fast (a long list reaches its target in
 * a short time), and whose vertical scroll offset can be asked without a layout state (then it is
 * the distance the list has scrolled past its first row's top: 0 at the top).
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (state != null) {
            return super.computeVerticalScrollOffset(state);
        }
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (first == RecyclerView.NO_POSITION || firstView == null) {
            return 0;
        }
        int top = getDecoratedTop(firstView) - getPaddingTop();
        return first == 0 ? Math.max(0, -top) : Math.max(1, first * Math.max(1, firstView.getHeight()) - top);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 10f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
