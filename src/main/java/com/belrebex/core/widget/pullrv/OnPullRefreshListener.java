package com.belrebex.core.widget.pullrv;

/**
 * Told that the user pulled a list down from its top to refresh it.
 */
public interface OnPullRefreshListener {
    void onRefresh();
}
