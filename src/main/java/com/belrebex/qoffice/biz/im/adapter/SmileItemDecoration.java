/*
 * Gives every cell 4 dp on each side, so neighbouring cells end up 8 dp apart; at density 2 that
 * is 8 px a side.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of the custom smiley grid.
 */
public class SmileItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SmileItemDecoration(Context context) {
        // Worked out once from the density; the int cast drops any fraction.
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
