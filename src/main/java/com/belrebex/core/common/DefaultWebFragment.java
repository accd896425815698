package com.belrebex.core.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.widget.BelrebexX5Webview;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * A web page that draws its own navigation bar (navibar=h5), on the X5 engine: no native title
 * bar, the page fills the screen below an optional top offset ({@link #setHeight(int)}).
 * Subclasses may give another layout through {@link #getLayoutId()}; a layout without a web view
 * of id common_webview gets one added to its root.
 */
public class DefaultWebFragment extends WebTitleBaseFragment {

    /** The page's web view (the same as x5WebView). */
    protected BelrebexX5Webview webView;
    /** Top offset in dp left above the page; 0 for none. */
    protected int height;

    public static DefaultWebFragment newInstance(String url) {
        DefaultWebFragment fragment = new DefaultWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DefaultWebFragment() {
        showTitle = false;
    }

    public int getLayoutId() {
        return R.layout.common_webviewx5_fragment;
    }

    /**
     * @param height the page's height parameter: the top offset in dp left above the page (room
     *               for the status bar over a page that draws its own bar)
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        findCommonViews(rootView);
        x5WebView = rootView.findViewById(R.id.common_webview);
        if (x5WebView == null && rootView instanceof ViewGroup) {
            x5WebView = new BelrebexX5Webview(rootView.getContext());
            ((ViewGroup) rootView).addView(x5WebView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView = x5WebView;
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
