package com.belrebex.base.core.widget.headerviewpage;

/**
 * A page of a header-and-pages screen that tells its host whether its content can still scroll,
 * so the host knows whether to collapse or expand the header first.
 */
public interface ScrollableContainer {

    /**
     * Whether the page's content can scroll in the given direction (negative: up, positive: down).
     */
    boolean canScrollVertically(int direction);
}
