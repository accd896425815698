package com.belrebex.core.widget.pullrv;

/**
 * Told by a {@link PullRecycleView} that the user pulled its list down from the top and let go:
 * the page reloads its data.
 */
public interface PullListener {
    void requestPortalData();
}
