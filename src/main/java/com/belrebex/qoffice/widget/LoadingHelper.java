package com.belrebex.qoffice.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.core.widget.pullrv.PullListener;

/**
 * The loading state of a page: its loading image over the page's container shows from creation
 * until {@link #hide()}; a pull on the page's list shows it again and passes the pull on to the
 * refresh listener (the page, which reloads and then hides it).
 */
public class LoadingHelper implements PullListener {

    private final ImageView loadingView;
    private final RelativeLayout container;
    private PullListener refreshListener;

    public LoadingHelper(Context context, ImageView loadingView, RelativeLayout container) {
        this.loadingView = loadingView;
        this.container = container;
        show();
    }

    public void setRefreshListener(PullListener listener) {
        this.refreshListener = listener;
    }

    public void show() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestPortalData() {
        show();
        if (refreshListener != null) {
            refreshListener.requestPortalData();
        }
    }
}
