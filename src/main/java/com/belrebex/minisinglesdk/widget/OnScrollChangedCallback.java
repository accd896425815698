package com.belrebex.minisinglesdk.widget;

/**
 * Receives the scroll offsets of a web view each time it scrolls.
 */
public interface OnScrollChangedCallback {
    /**
     * l and t are the new horizontal and vertical scroll offsets.
     */
    void onScroll(int l, int t);
}
