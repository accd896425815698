package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HorizontalSpaceDecoration(int spacing, Context context) {
        this.spacing = dpToPx(spacing, context);
    }

    public int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // Each gap is split between its two neighbours, so a 28 px spacing puts 14 px on each
        // side. A list of one item takes only this first branch.
        if (position == 0) {
            outRect.left = 0;
            outRect.right = spacing / 2;
        } else if (position == count - 1) {
            outRect.left = spacing / 2;
            outRect.right = 0;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
