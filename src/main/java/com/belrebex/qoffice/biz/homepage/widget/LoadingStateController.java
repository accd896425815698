package com.belrebex.qoffice.biz.homepage.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.core.widget.pullrv.OnPullRefreshListener;

/**
 * The refresh state of a pulled list: a pull shows the loading image and text and passes the
 * pull on to the refresh listener (the screen, which reloads); onRefreshComplete hides them; the
 * text then says when the list was last updated (setLastUpdateText).
 */
public class LoadingStateController implements OnPullRefreshListener {

    private final ImageView loadingView;
    private final TextView loadingText;
    private final RelativeLayout container;
    private OnPullRefreshListener refreshListener;
    private String lastUpdateText;

    public LoadingStateController(Context context, ImageView loadingView, TextView loadingText, RelativeLayout container) {
        this.loadingView = loadingView;
        this.loadingText = loadingText;
        this.container = container;
    }

    public void setRefreshListener(OnPullRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLastUpdateText(String text) {
        lastUpdateText = text;
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    public String getLastUpdateText() {
        return lastUpdateText;
    }

    @Override
    public void onRefresh() {
        setVisible(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        if (loadingView != null) {
            loadingView.setVisibility(v);
        }
        if (container != null) {
            container.setVisibility(v);
        }
    }
}
