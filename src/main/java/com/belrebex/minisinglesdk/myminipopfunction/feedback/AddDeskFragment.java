/*
 * Shows a web page loaded from the API base URL in a WebView built in code. onCreateView reads the
 * MiniAppInfo argument into the inherited dataBean, sets up the status bar and navigator, creates
 * and configures the WebView inside contentLayout, and only then loads the page. Tapping the
 * navigator asks the MiniAppHost manager to close page 4, and onDestroyView tears the WebView down
 * before the superclass releases the view.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.network.ApiClient;

public class AddDeskFragment extends BaseFragment {
    private LinearLayout navLayout;
    private TextView titleView;
    private WebView webView;
    private FrameLayout contentLayout;
    private View statusBar;

    public static AddDeskFragment newInstance(MiniAppInfo data) {
        AddDeskFragment fragment = new AddDeskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupNav() {
        // A null dataBean skips the status bar setup, but the title and navigator tap are still
        // set.
        if (dataBean != null) {
            applyStatusBar(dataBean.navStyle, statusBar);
        }
        titleView.setText(getResources().getString(R.string.miniapp_desk_create));
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    MiniAppHost miniAppHost = (MiniAppHost) getActivity();
                    if (miniAppHost.getMiniSingleManager() != null) {
                        miniAppHost.getMiniSingleManager().closePage(4);
                    }
                }
            }
        });
    }

    private void setupWebView() {
        // The WebView is built with the Activity as its context and kept in a field so
        // onDestroyView can release it.
        webView = new WebView(getActivity());
        webView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        contentLayout.addView(webView);
        WebSettings cacheWS = webView.getSettings();
        // JavaScript and DOM storage are turned on for the loaded page; wide viewport with
        // overview mode fits the page width to the screen.
        cacheWS.setJavaScriptEnabled(true);
        cacheWS.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        cacheWS.setAllowFileAccess(true);
        cacheWS.setTextSize(WebSettings.TextSize.NORMAL);
        cacheWS.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        cacheWS.setDomStorageEnabled(true);
        cacheWS.setCacheMode(WebSettings.LOAD_DEFAULT);
        cacheWS.setUseWideViewPort(true);
        cacheWS.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cacheWS.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void loadGuideUrl() {
        // The path is appended to ApiClient's base URL, so the page comes from whichever server
        // that client points at.
        webView.loadUrl(ApiClient.getBaseUrl() + "/api/h5-agg-baas/android-guide/index.html");
    }

    private void loadArguments() {
        dataBean = (MiniAppInfo) getArguments().getSerializable("dataBean");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_add_desk_detal, container, false);
        navLayout = view.findViewById(R.id.ll_navigator);
        titleView = view.findViewById(R.id.tv_title);
        contentLayout = view.findViewById(R.id.rl_content);
        statusBar = view.findViewById(R.id.v_status);
        // Order matters: setupNav reads dataBean, so arguments load first, and loadGuideUrl needs
        // the WebView made by setupWebView.
        loadArguments();
        setupNav();
        setupWebView();
        loadGuideUrl();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Loading an empty page first replaces the current content, and the WebView is
            // detached from its parent before destroy() is called.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.removeAllViews();
            webView.setTag(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            // Clearing the field makes any later call skip this block.
            webView = null;
        }
        // The superclass call comes last, after the WebView is released.
        super.onDestroyView();
    }
}
