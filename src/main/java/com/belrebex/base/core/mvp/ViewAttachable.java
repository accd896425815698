package com.belrebex.base.core.mvp;

/**
 * A presenter that talks back to its screen: AppBaseActivity hands it the screen (when the screen
 * is a V) right after createPresenter, and takes it back on destroy.
 */
public interface ViewAttachable<V> {
    void attachView(V view);

    void detachView();
}
