/*
 * Hosts one mini-app page in a web view and keeps its title bar, back navigator and status bar in
 * step with the page and with the host activity. Pages sit on the shared static
 * WebViewCacheManager.fragmentStack, and a fragment only updates the title while it is the top of
 * that stack and the host's current web fragment. Page titles come from the page-finished
 * callbacks and from both chrome clients, pass the same filter, and go to bindTitle, which ends in
 * showNavigator to choose between the fragment's own navigator (showType 1, navibar "h5") and the
 * host's. Back presses try, in order, the custom view, web history, the fragment stack, and
 * finally closing the activity. In experience mode, resource keys that webSourceLoad gathers into
 * shared maps are written to MiniAppCache after each page load.
 */
package com.belrebex.minisinglesdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;
import com.belrebex.minisinglesdk.utils.ResourceUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.util.Stack;

/**
 * One instance per mini-app page; the static newInstance overloads build it, initMyData reads its
 * arguments, initView binds the title widgets, and initTitleColor picks the native or h5 title
 * mode from those arguments.
 */
public class BaseMiniWebviewFragment extends BaseMiniWebviewFragment2 implements AppBaseActivity.ActivityResultListener {

    protected int showType = 0; // 0显示：natvie title 1显示：h5 title
    /**
     * Last accepted page title; it is only set when a title is non-empty and contains neither
     * "index" nor "html", so a previous good title survives pages whose title is a file name.
     */
    protected String mTitle;

    protected LinearLayout mLlLeftNavigator;
    protected FontMiniIcon fiMenu;
    protected FontMiniIcon fiHome;
    protected FontMiniIcon fiMenuNew;
    protected FontMiniIcon fiClose;
    protected FontMiniIcon fiCloseNew;
    protected FontMiniIcon fiBack;
    protected FontMiniIcon fiNewHome;
    protected FontMiniIcon fiNewBack;
    protected View line1;
    protected View line2;
    protected View line3;
    protected View mRlTitle;
    protected View mRlTitleOpt;
    protected TextView mTvTitle;

    /**
     * Integer.MAX_VALUE is the "no custom colour" sentinel; updateTitleColor replaces it with the
     * parsed navibarColor, bindTitle reapplies it only when it differs, and titleReset restores
     * it.
     */
    protected int mTitleColor = Integer.MAX_VALUE;
    protected LinearLayout navigatorBar;
    protected LinearLayout mLlRightMenu;
    protected LinearLayout rightBar;
    protected RelativeLayout miniTitle;

    /**
     * Shows the h5 title bar fully once the value reaches the CommonUtils.getDefaultIconSize
     * threshold and hides it below that. With a threshold of 48 px, a scroll offset of 30 hides
     * the text and makes the bar transparent, while 60 shows both; it is fed the load progress
     * once and then every scroll offset.
     */
    private void initTitleStyle(Context context, int progress) {

        if (progress >= CommonUtils.getDefaultIconSize(context)) {
            if (mRlTitle != null) {
                mRlTitle.setAlpha(1.0f);
            }
            if (mTvTitle != null) {
                mTvTitle.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvTitle != null) {
                mTvTitle.setVisibility(View.GONE);
            }
            if (mRlTitle != null) {
                mRlTitle.setAlpha(0.0f);
            }
        }
    }

    /**
     * Shorthand that leaves event, navibar and navibarColor empty, so initMyData falls back to its
     * "" defaults and the native title mode is used.
     */
    public static BaseMiniWebviewFragment newInstance(String url, int naviStyle, MiniAppHost mMiniAppInterface) {
        return newInstance(url, "", "", "", naviStyle, mMiniAppInterface);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the inherited isPopFragment flag from the top of the shared stack. An empty stack
     * leaves the previous value unchanged; bindTitle and onResume call this before anything reads
     * the flag.
     */
    private void setPopFragment() {

        Stack<BaseMiniWebviewFragment> mCurrentStack = WebViewCacheManager.fragmentStack;
        if (CollectionUtils.isCollectionNotEmpty(mCurrentStack)) {
            isPopFragment = (mCurrentStack.peek().hashCode() == this.hashCode());
        }
    }

    /**
     * Applies the h5-mode visibility for each naviStyle: 0 shows the mini title, 1 hides both
     * bars, 2 and 4 show only the right bar, and any other style changes neither. The status bar
     * is updated for every style, using the current isDarkModel.
     */
    private void setTitleStateVisible() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (naviStyle) {
            case 0:
                if (miniTitle != null) {
                    miniTitle.setVisibility(View.VISIBLE);
                }
                if (rightBar != null) {
                    rightBar.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (miniTitle != null) {
                    miniTitle.setVisibility(View.GONE);
                }
                if (rightBar != null) {
                    rightBar.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (miniTitle != null) {
                    miniTitle.setVisibility(View.GONE);
                }
                if (rightBar != null) {
                    rightBar.setVisibility(View.VISIBLE);
                }
                // Only style 2 repositions its bars; zero ids make initViewLayout use the default
                // top margin.
                initViewLayout(0,0);
                break;
            case 4:
                if (miniTitle != null) {
                    miniTitle.setVisibility(View.GONE);
                }
                if (rightBar != null) {
                    rightBar.setVisibility(View.VISIBLE);
                }
                break;
        }

        StatusBarUtils.setTransparentWithNavStyle(getActivity(), isDarkModel, naviStyle);
    }

    /**
     * Only the native style 0 takes a custom colour. A value without "#" gets one prepended, so
     * "ff8800" becomes "#ff8800". A string that Color.parseColor rejects throws, and the exception
     * is caught by initTitleColor's handler, which skips the rest of the h5 setup.
     */
    private void updateTitleColor() {
        if (naviStyle != 0) {
            return;
        }
        if (TextUtils.isEmpty(navibarColor)) {
            return;
        }
        if (!navibarColor.contains("#")) {
            navibarColor = "#" + navibarColor;
        }
        mTitleColor = Color.parseColor(navibarColor);
        if (mTitleColor != Integer.MAX_VALUE) {
            if (mRlTitle != null) {
                mRlTitle.setBackgroundColor(mTitleColor);
            }
            setTitleStyleColor(mTitleColor);
        }
    }

    /**
     * Shared entry point for new titles. setPopFragment runs before the guards so the top-of-stack
     * check uses the current stack, and every path that gets past the guards ends in
     * showNavigator.
     */
    @Override
    public void bindTitle() {
        setPopFragment();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Stops once the activity reports itself finished through its own flag as well as through
        // isFinishing.
        if (getActivity() instanceof AppBaseActivity) {
            if (((AppBaseActivity) getActivity()).isFinished()) {
                return;
            }
        }
        // A host that tracks a single current web fragment only lets that fragment change the
        // title.
        if (getActivity() instanceof MiniAppHost) {
            if (this != ((MiniAppHost) getActivity()).getWebFragment()) {
                return;
            }
        }

        // 并非当前显示fragment
        if (!isPopFragment()) {
            return;
        }

        // h5 mode: the fragment's own title view shows the text and the host's title is hidden, so
        // only one title is ever visible.
        if (showType == 1) {
            if (mTvTitle != null) {
                Log.e("MiniSdk", "fragment bindTitle setTitle=>: " + mTitle + " url: " + mUrl);
                mTvTitle.setText(mTitle);
            }
            if (mRlTitle != null) {
                mRlTitle.setVisibility(View.VISIBLE);
            }
            if (mMiniAppInterface != null) {
                mMiniAppInterface.hideTitle();
            }
            // The parsed custom colour is reapplied only for style 0 and only when one was set.
            if (mTitleColor != Integer.MAX_VALUE && naviStyle == 0) {
                setTitleStyleColor(mTitleColor);
            }
        } else {
            // Native mode: an empty title keeps whatever the host already shows, but the host
            // title bar is still made visible.
            if (mMiniAppInterface != null) {

                if (!TextUtils.isEmpty(mTitle)) {
                    Log.e("MiniSdk", "activity bindTitle setTitle=>: " + mTitle + " url: " + mUrl);
                    mMiniAppInterface.setTitle(mTitle);
                }

                mMiniAppInterface.showTitle();
            }
            if (naviStyle == 0) {
                setTitleStyleColor(getActivityColor());
            }
        }
        showNavigator();
    }

    /**
     * Colour used for the host's title bar in native style 0 when no custom colour applies.
     */
    public int getActivityColor() {
        return getResources().getColor(R.color.miniapp_c_white);
    }

    /**
     * Reads naviStyle from the arguments on every call, defaulting to 0, so a value set elsewhere
     * is overwritten whenever arguments exist.
     */
    public int getNaviStyle() {
        if (getArguments() != null) {
            naviStyle = getArguments().getInt("naviStyle", 0);
        }
        return naviStyle;
    }

    @Override
    public WebViewProxy getProxyWebview() {
        return mWebView;
    }


    @Override
    public WebChromeClient getWebChromeClient() {

        // Returns a new client on each call, bound to this fragment so received titles reach
        // bindTitle.
        return new ChromeClient();
    }

    @Override
    public com.tencent.smtt.sdk.WebChromeClient getX5WebChromeClient() {

        return new X5ChromeClient();
    }

    /**
     * 处理Android返回按钮
     *
     * @return true：会响应返回键 false：不会响应返回键
     */
    public boolean goBack() {
        // Becomes true once mWebView exists and no finishing-activity guard returns early,
        // including when a non-MiniAppHost activity leaves nothing to pop.
        boolean ret = false;
        if (mWebView != null) {

            // A custom view being shown takes priority over history; the hide method matches the
            // web view engine in use.
            if (customView != null) {
                if (MiniAppCache.isMiniX5WebView()) {
                    hideX5CustomView();
                } else {
                    hideCustomView();
                }
            } else if (mWebView.canGoBack()) {
                try {

                    // Cleared before stepping back so the page that loads next runs its SDK setup
                    // again.
                    isSdkLoaded = false;

                    // The proxy steps the web view back in clearHistory; its goBack destroys the
                    // web view, as onDestroy and recycle use it.
                    mWebView.clearHistory();

                    Log.e("MiniSdk", "@@@@ goBack tag:" + mWebView.getNativeView());

                } catch (Throwable e) {
                    e.printStackTrace();

                    Log.e("MiniSdk", "@@@@ goBack exception:" + CommonUtils.getStackTraceString(e));

                }
                Log.e("MiniSdk", "goBack showNavigator");
                // History depth has just changed, so the navigator visibility is recomputed.
                showNavigator();
            } else {
                if (getActivity() != null) {

                    if (getActivity() instanceof AppBaseActivity) {

                        if (((AppBaseActivity) getActivity()).isFinished()) {
                            return ret;
                        }

                    }
                    if (getActivity().isFinishing()) {
                        return ret;
                    }
                }
                // Only a MiniAppHost activity has a page stack to unwind; other activities are
                // left open.
                if (getActivity() instanceof MiniAppHost) {
                    Stack<BaseMiniWebviewFragment> mCurrentStack = WebViewCacheManager.fragmentStack;
                    // With two or more pages, the top page is popped and removed by the host; with
                    // one page or none, the mini app closes after sending "onAppClose", with no
                    // enter animation and the close animation on exit.
                    if (mCurrentStack != null && mCurrentStack.size() > 1) {

                        BaseMiniWebviewFragment fragment = mCurrentStack.pop();
                        Log.e("MiniSdk", "@@@@ stack pop size: " + mCurrentStack.size());
                        if (getActivity() != null) {
                            ((MiniAppHost) getActivity()).remove(fragment);
                        }

                    } else {
                        if (getActivity() != null) {
                            onEvent("onAppClose");

                            getActivity().finish();
                            getActivity().overridePendingTransition(0, R.anim.miniapp_mini_close);
                        }
                    }
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public void initMyData() {

        // navibar and navibarColor default to "", so without arguments initTitleColor takes the
        // native branch and updateTitleColor does nothing.
        if (getArguments() != null) {
            naviStyle = getArguments().getInt("naviStyle", 0);
            navibar = getArguments().getString("navibar", "");
            navibarColor = getArguments().getString("navibarColor", "");
        }
    }

    @Override
    public void initTitleColor() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Log.e("MiniSdk", "@@@@ BaseMiniWebviewFragment initTitleColor naviStyle: " + naviStyle);

        try {


            // "h5" selects the fragment's own title bar, which starts visible but fully
            // transparent so initTitleStyle can fade it in.
            if ("h5".equals(navibar)) {
                showType = 1;
                if (mRlTitle != null) {
                    mRlTitle.setVisibility(View.VISIBLE);
                    mRlTitle.setAlpha(0.0f);
                }
                if (mRlTitleOpt != null) {
                    mRlTitleOpt.setVisibility(View.VISIBLE);
                }
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.hideTitle();
                }
                // The colour is set before initTitleStyle so the bar already has its final
                // background when it is first revealed.
                updateTitleColor();
                initTitleStyle(getActivity(), mWebView.getProgress());
                // Every later scroll offset is checked against the same threshold that the initial
                // load progress was.
                mWebView.setOnScrollListener((l, t) -> {
                    initTitleStyle(getActivity(), t);
                });
                setTitleStateVisible();
            } else {
                // Native mode: the host decides its title from naviStyle, and both of the
                // fragment's title views are hidden.
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.setMiniTitleVisible(naviStyle);
                }

                if (mRlTitle != null) {
                    mRlTitle.setVisibility(View.GONE);
                }
                if (mRlTitleOpt != null) {
                    mRlTitleOpt.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView(View view) {
        // Any id missing from the layout yields null; the click wiring below checks each view, but
        // setTitleDark does not.
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLlLeftNavigator = (LinearLayout) view.findViewById(R.id.ll_left_navigator);

        mRlTitle = view.findViewById(R.id.rl_title);
        mRlTitleOpt = view.findViewById(R.id.rl_title_opt);
        navigatorBar = (LinearLayout)view.findViewById(R.id.ll_navigator_bar);
        rightBar = (LinearLayout)view.findViewById(R.id.ll_right_bar);
        miniTitle = view.findViewById(R.id.rl_mini_title);
        mLlRightMenu = (LinearLayout)view.findViewById(R.id.ll_right_menu);
        line1 = view.findViewById(R.id.v_line1);
        line2 = view.findViewById(R.id.v_line2);
        line3 = view.findViewById(R.id.v_line3);
        fiMenu = (FontMiniIcon) view.findViewById(R.id.fi_menu);
        if (fiMenu != null) {
            fiMenu.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickMenu();
                }
            });
        }
        fiClose = (FontMiniIcon) view.findViewById(R.id.fi_close);
        if (fiClose != null) {
            fiClose.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickClose();
                }
            });
        }
        // The "new" menu, close, back and home icons do the same as the original set, so whichever
        // set the layout shows behaves identically.
        fiMenuNew = (FontMiniIcon) view.findViewById(R.id.fi_new_menu);
        if (fiMenuNew != null) {
            fiMenuNew.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickMenu();
                }
            });
        }
        fiCloseNew = (FontMiniIcon) view.findViewById(R.id.fi_new_close);
        if (fiCloseNew != null) {
            fiCloseNew.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickClose();
                }
            });
        }
        fiBack = (FontMiniIcon) view.findViewById(R.id.fi_back);
        if (fiBack != null) {
            // Both back icons go through goBack, so they follow the same custom view, history,
            // stack and close order as the hardware back key.
            fiBack.setOnClickListener(v -> {
                goBack();
            });
        }
        fiHome = (FontMiniIcon) view.findViewById(R.id.fi_home);
        if (fiHome != null) {
            fiHome.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickHome();
                }
            });
        }

        fiNewBack = (FontMiniIcon) view.findViewById(R.id.fi_new_back);
        if (fiNewBack != null) {
            fiNewBack.setOnClickListener(v -> {
                goBack();
            });
        }
        fiNewHome = (FontMiniIcon) view.findViewById(R.id.fi_new_home);
        if (fiNewHome != null) {
            fiNewHome.setOnClickListener(v -> {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.clickHome();
                }
            });
        }
    }

    /**
     * Sets the top margin of the right bar and the navigator bar. The work is posted to the UI
     * thread and rechecks the activity there because it may run after the activity has started
     * finishing. Both bars must sit inside a RelativeLayout, or the casts below throw.
     */
    public void initViewLayout(int topDimenId,int extraDimenId) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (getActivity() instanceof AppBaseActivity) {

                    if (((AppBaseActivity) getActivity()).isFinished()) {
                        return;
                    }

                }
                // The default margin is the same icon-size value that initTitleStyle uses as its
                // threshold; a non-zero topDimenId replaces it with that dimension in pixels.
                int statusHeight = CommonUtils.getDefaultIconSize(getActivity()) ;
                int navHeight = CommonUtils.getDefaultIconSize(getActivity());
                if (topDimenId!= 0){
                    statusHeight = ResourceUtils.DimenResolver.getDimenPixelSize(getActivity(),topDimenId);
                }
                if (extraDimenId!= 0){
                    ResourceUtils.DimenResolver.getDimenPixelSize(getActivity(),extraDimenId);
                }


                if (rightBar != null) {
                    RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) rightBar.getLayoutParams();
                    paramsTitle.topMargin = statusHeight;
                    rightBar.setLayoutParams(paramsTitle);
                }

                if (navigatorBar != null){
                    RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) navigatorBar.getLayoutParams();
                    paramsTitle.topMargin = statusHeight;
                    navigatorBar.setLayoutParams(paramsTitle);
                }


            }
        });

    }

    @Override
    protected boolean isPopFragment() {
        return isPopFragment;
    }

    /**
     * Hands page-level back navigation to the JS bridge, unlike goBack, which steps native
     * history.
     */
    public void navigateBack() {
        JsBridgeUtils.navigateBack(mWebView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its title state and web view reference, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page stack may have changed while this fragment was in the background, so its
        // top-of-stack flag is refreshed before the next bindTitle.
        setPopFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onWebpageFinished(WebView view, String url) {
        super.onWebpageFinished(view, url);

        // Titles such as "index.html" are rejected, and only the navigator is refreshed; a title
        // like "Orders" is stored and bound, and bindTitle refreshes the navigator as well.
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)&&(!title.contains("index"))&&(!title.contains("html"))) {
            this.mTitle = title;
            Log.e("MiniSdk", "onWebpageFinished bindTitle showNavigator");
            bindTitle();
        } else {
            Log.e("MiniSdk", "onWebpageFinished showNavigator");
            showNavigator();
        }

        // In experience mode, the keys that webSourceLoad gathered into the shared maps are copied
        // into MiniAppCache for this URL, off the calling thread; any failure is only printed.
        if (getActivity() instanceof MiniAppHost) {

            if (getActivity() != null && ((MiniAppHost) getActivity()).isExperience()) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            MiniAppCache.addCssMiniApps(mUrl, WebViewCacheManager.paramsMap);
                            MiniAppCache.addOnlineSource(mUrl,WebViewCacheManager.headerMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onWebpageX5Finished(com.tencent.smtt.sdk.WebView view, String url) {
        super.onWebpageX5Finished(view, url);
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)&&(!title.contains("index"))&&(!title.contains("html"))) {
            this.mTitle = title;
            bindTitle();
        } else {
            showNavigator();
        }

        if (getActivity() instanceof MiniAppHost) {

            if (getActivity() != null && ((MiniAppHost) getActivity()).isExperience()) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            MiniAppCache.addCssMiniApps(mUrl, WebViewCacheManager.paramsMap);
                            MiniAppCache.addOnlineSource(mUrl,WebViewCacheManager.headerMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int provideLayout() {
        // Layout whose ids initView looks up.
        return R.layout.miniapp_fragment_mini_base_webview;
    }

    @Override
    public void setSmallAppInfo(int appType, String appId, String appVersion) {
        super.setSmallAppInfo(appType, appId, appVersion);
    }

    /**
     * Recolours every navigator icon, separator and bar background for a dark or light page and
     * then refreshes the status bar with the new flag. Nothing is null-checked, so it must run
     * after initView, with a layout that has every one of these views.
     */
    public void setTitleDark(boolean darkModel) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        isDarkModel = darkModel;
        // Dark mode uses dark icons on the opt background; light mode uses white icons on the
        // no-title background. The separators are gray2 in both modes.
        if (isDarkModel) {
            fiMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiClose.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiMenuNew.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiCloseNew.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiBack.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiNewBack.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiHome.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            fiNewHome.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_dark));
            line1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            mLlLeftNavigator.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_opt_bg));
            navigatorBar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_opt_bg));
            mLlRightMenu.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_opt_bg));
            rightBar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_opt_bg));
        } else {
            fiMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiClose.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiMenuNew.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiCloseNew.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiBack.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiNewBack.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiHome.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            fiNewHome.setTextColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_white));
            line1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.miniapp_c_gray2));
            mLlLeftNavigator.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_no_title_opt_bg));
            navigatorBar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_no_title_opt_bg));
            mLlRightMenu.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_no_title_opt_bg));
            rightBar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.miniapp_no_title_opt_bg));
        }

        StatusBarUtils.setTransparentWithNavStyle(getActivity(), isDarkModel, naviStyle);
    }

    @Override
    public void setTitleStyleColor(int color) {
        super.setTitleStyleColor(color);
    }
    /**
     * Chooses between the fragment's navigator (h5 mode) and the host's, so that at most one is
     * visible. With a stack of two pages and showType 0, the host's navigator becomes visible and
     * the fragment's is hidden.
     */
    @Override
    public void showNavigator() {
        if (mMiniAppInterface == null) {
            return;
        }
        Stack<BaseMiniWebviewFragment> mCurrentStack = WebViewCacheManager.fragmentStack;
        // More than one page means back can pop a page, so a navigator is always shown, whatever
        // the web history is.
        if (mCurrentStack != null && mCurrentStack.size() > 1) {
            Log.e("tag", "@@@@ mCurrentStack size:" + mCurrentStack.size() + " showNavigator(VISIBLE)");
            if (showType == 1) {
                showNavigator(View.VISIBLE);
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.showNavigator(View.GONE);
                }
            } else {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.showNavigator(View.VISIBLE);
                    showNavigator(View.GONE);
                }
            }
            return;
        }

        if (mWebView == null) {
            return;
        }

        Log.e("tag", "@@@@ fragment showNavigator() mWebView " + mWebView + " canGoBack:" + mWebView.canGoBack());
        // A single page shows a navigator only while its web view has history to go back to.
        if (mWebView.canGoBack()) {
            if (showType == 1) {
                showNavigator(View.VISIBLE);
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.showNavigator(View.GONE);
                }
            } else {
                if (mMiniAppInterface != null) {
                    mMiniAppInterface.showNavigator(View.VISIBLE);
                    showNavigator(View.GONE);
                }
            }
        } else {
            // With nothing to go back to, both navigators are hidden; the fragment's own is
            // touched only in h5 mode.
            if (showType == 1) {
                showNavigator(View.GONE);
            }
            if (mMiniAppInterface != null) {
                mMiniAppInterface.showNavigator(View.GONE);
            }

        }

    }

    /**
     * Switches back to native title mode, binds the title through the host again, and then tears
     * the fragment down by calling onDestroy directly, after marking it destroyable.
     */
    public void titleReset() {

        showType = 0;
        mTitleColor = Integer.MAX_VALUE;
        Log.e("MiniSdk", "titleReset bindTitle showNavigator");
        bindTitle();
        setCanDestroy(true);

        onDestroy();
    }

    @Override
    protected void webSourceLoad(String key, String title, String ext) {
        super.webSourceLoad(key, title, ext);

        // Records resource keys only while hosted in a MiniAppHost. Each key is stored as its own
        // value, so the maps act as sets and a repeated key just overwrites itself.
        if (getActivity() instanceof MiniAppHost) {

            if (!TextUtils.isEmpty(ext)) {
                // Keys whose ext ends in ".js" or ".css" go to paramsMap, which is written to the
                // CSS cache after each page load in experience mode.
                if (ext.endsWith(".js") || ext.endsWith(".css")) {
                    if (getActivity() != null) {

                        ThreadUtils.execute(()->{
                            WebViewCacheManager.paramsMap.put(key,key);
                        });
                    }
                }
            }

            if (!TextUtils.isEmpty(ext)) {
                // Keys whose title contains "http" go to headerMap, which is written to the
                // online-source cache after each page load in experience mode.
                if (title.contains("http")||title.contains("https")) {
                    if (getActivity() != null) {

                        ThreadUtils.execute(()->{
                            WebViewCacheManager.headerMap.put(key,key);
                        });
                    }
                }
            }
        }
    }

    public static BaseMiniWebviewFragment newInstance(String url, String event, MiniAppHost mMiniAppInterface) {
        return newInstance(url, event, "", "", 0, mMiniAppInterface);
    }

    public static BaseMiniWebviewFragment newInstance(String url, String naviBar, String naviBarColor,  MiniAppHost mMiniAppInterface) {
        return newInstance(url, "", naviBar, naviBarColor, 0, mMiniAppInterface);

    }

    public static BaseMiniWebviewFragment newInstance(String url, String naviBar, String naviBarColor, int naviStyle,  MiniAppHost mMiniAppInterface) {
        return newInstance(url, "", naviBar, naviBarColor, naviStyle, mMiniAppInterface);

    }

    public static BaseMiniWebviewFragment newInstance(String url, String event, String navibar, String navibarColor,  MiniAppHost mMiniAppInterface) {
        return newInstance(url, event, navibar, navibarColor, 0, mMiniAppInterface);

    }

    /**
     * Every overload ends here. Empty event, navibar and navibarColor are left out of the bundle,
     * so readers get their "" defaults; naviStyle is always stored. The host is passed directly to
     * the instance, not through the bundle.
     */
    public static BaseMiniWebviewFragment newInstance(String url, String event, String navibar, String navibarColor, int naviStyle,  MiniAppHost mMiniAppInterface) {

        BaseMiniWebviewFragment fragment = new BaseMiniWebviewFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (!TextUtils.isEmpty(event)) {
            bundle.putString("event", event);
        }
        if (!TextUtils.isEmpty(navibar)) {
            bundle.putString("navibar", navibar);
        }

        if (!TextUtils.isEmpty(navibarColor)) {
            bundle.putString("navibarColor", navibarColor);
        }

        bundle.putInt("naviStyle", naviStyle);
        fragment.setArguments(bundle);

        fragment.setMiniAppInterface(mMiniAppInterface);

        return fragment;
    }

    /**
     * Only styles 0 and 2 have a fragment-side navigator, the left one and the bar respectively;
     * for other styles this does nothing.
     */
    public void showNavigator(int value) {
        switch (naviStyle) {
            case 0:
                if (mLlLeftNavigator != null) {
                    mLlLeftNavigator.setVisibility(value);
                }
                break;
            case 2:
                if (navigatorBar != null) {
                    navigatorBar.setVisibility(value);
                }
                break;
        }
    }


    /**
     * Chrome client for the X5 engine; only onReceivedTitle adds behaviour, and the other
     * overrides delegate to the base class.
     */
    public class X5ChromeClient extends X5WebChromeClient {


        public X5ChromeClient() {
            super();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
            super.onReceivedTitle(webView, title);


            // Same filter as the page-finished callbacks, so a title arriving before the page
            // finishes updates the bar early.
            if (!TextUtils.isEmpty(title)&&(!title.contains("index"))&&(!title.contains("html"))) {
                BaseMiniWebviewFragment.this.mTitle = title;
                bindTitle();
            }

        }

        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
        }

    }

    /**
     * Chrome client for the platform WebView; like the X5 one, it adds behaviour only when a title
     * is received.
     */
    public class ChromeClient extends NativeWebChromeClient {
        public ChromeClient() {
            super();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Same filter as the other title sources; a rejected title leaves mTitle and the bar
            // unchanged.
            if (!TextUtils.isEmpty(title)&&(!title.contains("index"))&&(!title.contains("html"))) {
                BaseMiniWebviewFragment.this.mTitle = title;
                Log.e("MiniSdk", "onReceivedTitle bindTitle showNavigator");
                bindTitle();
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
        }


    }
}
