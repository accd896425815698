/*
 * Mini program page embedded in a portal item that forwards its page lifecycle to the view holder
 * hosting it. The holder registers through setCallback; page shown, page hidden and content loaded
 * map to onRecycle, onPageHidden and onAppear on that holder, each a no-op while no callback is
 * set. View and title setup hooks are overridden with empty bodies.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.miniapp.MiniWebviewFragment;
import com.belrebex.minisinglesdk.widget.proxy.ProxySingleBelrebexWebView;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BaseViewHolder;

/**
 * 门户中嵌入的小程序页面，加载状态回调给对应的holder
 */
public class PortalMiniFragment extends MiniWebviewFragment {

    private ProgressBar progressBar;
    private BaseViewHolder callback;

    /**
     * Only the arguments are set here: the url and the event name "onLoad". The holder callback
     * has to be attached separately with setCallback.
     */
    public static PortalMiniFragment newInstanceWithUrl(String url) {

        PortalMiniFragment fragment = new PortalMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("event", "onLoad");
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * A shown page is reported to the holder as onRecycle; onAppear comes only from
     * schemeContentloaded.
     */
    public void notifyPageShow() {
        if (callback != null) {
            callback.onRecycle();
        }
    }
    @Override
    public int provideLayout() {
        return R.layout.fragment_portal_mini;
    }

    @Override
    public int getAppId() {
        // Returns the appId field inherited from MiniWebviewFragment.
        return appId;
    }

    /**
     * These empty overrides replace the superclass view, title and title color setup for this
     * embedded page.
     */
    @Override
    public void initView(View v) {

    }

    @Override
    public void bindTitle() {

    }

    @Override
    public void initTitleColor() {
    }

    public void setCallback(BaseViewHolder callback) {
        this.callback = callback;
    }

    public void notifyPageHide() {
        if (callback != null) {
            callback.onPageHidden();
        }
    }

    @Override
    public void schemeContentloaded() {
        if (callback != null) {
            callback.onAppear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up only after the superclass has inflated the layout.
        progressBar = view.findViewById(R.id.progress);
        ProxySingleBelrebexWebView webView = view.findViewById(R.id.common_webview);
        return view;
    }

}
