/*
 * Concrete WebViewFragment that inflates common_webview_fragment, binds every inherited view field
 * and then runs init. It then sets the title, help icon and watermark visibility. initMenu turns
 * the menu list a page supplies into the title-bar button and records the publishing URL in
 * menuPageUrl, which the parent's page-finish logic uses to hide the menu after navigating away.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.minisinglesdk.widget.BelrebexWebview;
import com.belrebex.base.core.utils.AppConfig;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.qoffice.biz.workunion.widget.UnionView;

import java.util.List;

@SuppressLint("NewApi")
public class WebViewFragmentX extends WebViewFragment {


    /**
     * The URL is stored in the arguments under "url", which survive fragment recreation.
     */
    public static WebViewFragmentX newInstance(String url) {
        WebViewFragmentX fragment = new WebViewFragmentX();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void showHelpIcon(String helpUrl) {
        super.showHelpIcon(helpUrl);
        helpView.setVisibility(View.VISIBLE);
        // The help URL is kept on the view as its tag.
        helpView.setTag(helpUrl);
    }

    @Override
    protected void initMenu(List<WebMenu> menus) {
        // The unread dot is reset first, so a stale indicator never carries over to new menus.
        menuDot.setVisibility(View.GONE);
        if (menus != null && menus.size() != 0) {
            // Only the first entry is validated: in [{name:"", action:"a"}, {name:"Share",
            // action:"b"}] the menu is hidden entirely, and webMenus and menuPageUrl keep their
            // old values.
            if (!TextUtils.isEmpty(menus.get(0).getName()) && !TextUtils.isEmpty(menus.get(0).getAction())) {
                menuLayout.setVisibility(View.VISIBLE);
                webMenus = menus;
                menuPageUrl = webView.getUrl();
            } else {
                menuLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            menuLayout.setVisibility(View.GONE);
            return;
        }

        // A single menu shows its name at size 14, with the dot when unreadCount is above 0, for
        // example 3. Several menus show an icon-font glyph at size 19, and the dot is never shown
        // for them.
        if (menus.size() == 1) {
            WebMenu menu = menus.get(0);

            menuIcon.setText(menus.get(0).getName());
            menuIcon.setTextSize(14);
            if (menu.getUnreadCount() > 0) {
                menuDot.setVisibility(View.VISIBLE);
            }
        } else {
            menuIcon.setText(R.string.icon_font_gengduo1);
            menuIcon.setTextSize(19);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;

        try {
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against the container.
            rootView = inflater.inflate(
                    R.layout.common_webview_fragment, null);

            // Every view is looked up before init() runs, so whatever init reaches finds the
            // fields populated.
            webView = (BelrebexWebview) rootView.findViewById(R.id.common_webview);

            noNetView = rootView.findViewById(R.id.webview_no_net);
            noNetView.setOnClickListener(this);
            titleLayout = rootView
                    .findViewById(R.id.common_webview_title_layout);
            titleLayout.setOnClickListener(this);

            titleView = (TextView) rootView.findViewById(R.id.title);
            backButton = (TextView) rootView.findViewById(R.id.back);
            backButton.setOnClickListener(this);
            closeButton = (TextView) rootView.findViewById(R.id.close);
            closeButton.setOnClickListener(this);
            menuDot = rootView.findViewById(R.id.common_webview_right_dot);
            progressBar = (ProgressBar) rootView.findViewById(R.id.webview_loading);
            menuLayout = rootView.findViewById(R.id.common_webview_right);
            menuLayout.setOnClickListener(this);
            menuIcon = (TextView) rootView.findViewById(R.id.common_webview_right_icon);
            helpView = (TextView) rootView.findViewById(R.id.help_iv);
            helpView.setOnClickListener(this);
            gifLayout = rootView.findViewById(R.id.webview_gif_layout);
            gifView = (SimpleDraweeView) rootView.findViewById(R.id.webview_gif);
            unionView = (UnionView) rootView.findViewById(R.id.uv_widget);

            init();

            if (!showTitle) {
                titleLayout.setVisibility(View.GONE);
            }
            // Visibility is decided only for a non-empty appId: both help switches must be on and
            // appId must be one of four fixed values. Otherwise the layout default stays.
            if (!TextUtils.isEmpty(appId)) {
                if (DisplayUtils.isHelpSwitchOn() && DisplayUtils.isHelpSupported()
                        && (appId.equals("4") || appId.equals("5") || appId.equals("93199718") || appId.equals("39317120"))) {
                    helpView.setVisibility(View.VISIBLE);
                } else {
                    helpView.setVisibility(View.GONE);
                }
            }

            // 水印
            if (showWaterMark && !AppConfig.getInstance().getBoolean("all")) {
                // The watermark appears only when showWaterMark is set and the "all" config flag
                // is false.
                rootView.findViewById(R.id.water).setVisibility(View.VISIBLE);
            }
            setupViews();
            bindRootView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while binding discards the half-built view.
            rootView = null;
        }

        if (rootView != null) {
            return rootView;
        }
        // Without a view, the host activity is finished and null is returned.
        getActivity().finish();

        return null;
    }


}
