package com.belrebex.component.widget.recyclerview;

import android.content.Context;

/**
 * The app's linear layout manager: AndroidX's, under the name the app's lists import, so that a
 * list may override canScrollVertically to stop its own scrolling inside a scrolling page.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
