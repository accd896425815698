package com.belrebex.core.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.utils.DisplayUtils;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * A web page that draws its own navigation bar (navibar=h5), on the system WebView (when the
 * X5 engine is switched off in the settings): no native title bar, the page fills the screen
 * below an optional top offset ({@link #setHeight(int)}).
 */
public class ThirdPartyWebFragment extends WebViewFragment {

    /** Top offset in dp left above the page; 0 for none. */
    protected int height;

    public static ThirdPartyWebFragment newInstance(String url) {
        ThirdPartyWebFragment fragment = new ThirdPartyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ThirdPartyWebFragment() {
        showTitle = false;
    }

    /**
     * @param height the page's height parameter: the top offset in dp left above the page
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_webview_fragment, container, false);
        findCommonViews(rootView);
        webView = rootView.findViewById(R.id.common_webview);
        showTitle = false;
        init();
        setupViews();
        applyWatermark(rootView);
        if (height > 0) {
            rootView.setPadding(rootView.getPaddingLeft(), DisplayUtils.dp2px(rootView.getContext(), height),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        bindRootView(rootView);
        return rootView;
    }
}
