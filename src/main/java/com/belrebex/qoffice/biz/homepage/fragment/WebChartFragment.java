/*
 * Web page for a portal chart: newInstance puts the url in the arguments, the layout is
 * fragment_web_chart, and after the base init the web view's background is set transparent.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.common.DefaultWebFragment;

public class WebChartFragment extends DefaultWebFragment {

    public static WebChartFragment newInstance(String url) {

        WebChartFragment fragment = new WebChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_chart;
    }

    @Override
    public void init() {
        super.init();
        // 图表页背景透明
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}
