package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView placed inside another scrolling list (a portal tab's cards inside the portal's
 * list): it takes part in nested scrolling, so a drag scrolls it first and hands what is left to
 * the list around it.
 */
public class NestedRecycleView extends RecyclerView {

    public NestedRecycleView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }
}
