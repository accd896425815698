// A stand-in for vlayout, whose served build uses the pre-androidx support RecyclerView;
// written from the app's calls, not from the library.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Lays its items out in a grid of {@code spanCount} equal columns. */
public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    /** When true (the default), items of a last incomplete row share its whole width. */
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount must be >= 1: " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    @Override
    public boolean isAutoExpand() {
        return autoExpand;
    }

    @Override
    public int getItemsPerRow() {
        return spanCount;
    }
}
