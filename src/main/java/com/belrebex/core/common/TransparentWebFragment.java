package com.belrebex.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * The page of TransparentWebViewActivity: a system WebView with no title bar and a transparent
 * background, so the page draws over what is under the activity.
 */
public class TransparentWebFragment extends WebViewFragment {

    public static TransparentWebFragment newInstance(String url) {
        TransparentWebFragment fragment = new TransparentWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TransparentWebFragment() {
        showTitle = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_webview_fragment, container, false);
        findCommonViews(rootView);
        webView = rootView.findViewById(R.id.common_webview);
        showTitle = false;
        init();
        setupViews();
        rootView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundColor(Color.TRANSPARENT);
        bindRootView(rootView);
        return rootView;
    }
}
