/*
 * Vertical layout manager whose smoothScrollToPosition uses its own LinearSmoothScroller, with a
 * slower per-pixel speed than that scroller's default.
 */
package com.belrebex.component.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose smooth scrolls (back to the top, for one) run at a calm,
 * visible speed.
 */
public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 0.125 ms, so a 1000 px scroll takes
                // about 125 ms of travel.
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        // Starting this scroller stops any smooth scroll already running.
        startSmoothScroll(scroller);
    }
}
