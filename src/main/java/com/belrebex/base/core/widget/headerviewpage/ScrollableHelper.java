package com.belrebex.base.core.widget.headerviewpage;

import android.view.View;
import android.view.ViewGroup;

/**
 * Answers whether a page view, or the first scrollable view inside it, can scroll vertically.
 */
public final class ScrollableHelper {

    private ScrollableHelper() {
    }

    /**
     * True when the view, or a descendant of it, can scroll in that direction (negative: up,
     * positive: down); false for a null view.
     */
    public static boolean canScrollVertically(View view, int direction) {
        if (view == null) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollVertically(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
