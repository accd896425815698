// A stand-in for vlayout, whose served build uses the pre-androidx support RecyclerView;
// written from the app's calls, not from the library.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Lays its items out one per row, each taking the full width. */
public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper() {
    }

    @Override
    public int getItemsPerRow() {
        return 1;
    }
}
