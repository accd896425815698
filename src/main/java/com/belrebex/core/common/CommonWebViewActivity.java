/*
 * Opens a web page inside a WebBaseFragment. The static start helpers put the url and options into
 * intent extras. onCreate gives the url a scheme if it lacks one and reads query parameters that
 * override or add to those extras, then builds or reuses the fragment and configures it. Back
 * presses and EventBus events run the exit from online editing: with bizCode 1 or 2 the page asks
 * before closing, and the exiting flag decides whether onDestroy announces the closure and whether
 * a closed-session event finishes the page. The finishOperation extra chooses which event
 * onDestroy posts.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.widget.dialog.AlertDialogUtil;
import com.belrebex.core.eventbus.EventForControl;
import com.belrebex.core.eventbus.EventForSecond;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.eventbus.OnlineEditInterface;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.castscreen.CastScreenFloatView;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import de.greenrobot.event.EventBus;
import sdk.core.base.analytics.AnalyticsManager;
import app.core.common.util.AppGlobals;

/**
 * Description: web view显示
 */
public class CommonWebViewActivity extends ScreenShotActivity implements OnlineEditInterface {
    /**
     * Found or created in onCreate, then used by back handling, result forwarding and the
     * screenshot provider.
     */
    private WebBaseFragment webFragment;
    /**
     * Read from the "bizCode" extra, default 0. Values 1 and 2 turn a back press into an
     * online-edit exit request, and 2 also selects the end-edit wording.
     */
    private int bizCode;
    /**
     * Checked in onDestroy: "notifyworkanno" posts EventWorkDataChanged(38), "refresh" posts
     * EventRefresh, and any other value posts nothing.
     */
    private String finishOperation;
    /**
     * Set true only on the EventForSecond type 1 exit path. While it is false, onDestroy posts
     * TYPE_ONLINE_HAS_CLOSED itself and EventForControl events do not finish the page.
     */
    private boolean exiting = false;
    private CastScreenFloatView mCastScreenView;

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    public static void startWithInvoice(Context context, String url, int type) {
        Intent intent = createIntent(context, url);
        intent.putExtra("invoice", type);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = createIntent(context, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The orgId and appId variants force cookies on and sharing off.
     */
    public static void startWithOrgId(Context context, String url, long orgId) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public static void startWithAppId(Context context, String url, String appId) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("appId", appId);
        context.startActivity(intent);
    }

    /**
     * Same extras as startWithOrgId, but the result returns to the caller's onActivityResult with
     * reqCode.
     */
    public static void startForResultWithOrgId(Activity activity, String url, long orgId, int reqCode) {
        Intent intent = createIntent(activity, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startForResultWithUniqueId(Activity activity, String url, String uniqueId, int reqCode) {
        Intent intent = createIntent(activity, url);
        intent.putExtra("uniqueId", uniqueId);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startWithShareOptions(Context context, String url, boolean enableCookie, boolean allowShare) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", enableCookie);
        intent.putExtra("isShare", allowShare);
        context.startActivity(intent);
    }

    /**
     * 允许设置cookie和分享权限
     */
    public static void startWithOptions(Context context, String url, boolean enableCookie, boolean allowShare, long orgId, String finishOperation) {
        Intent intent = createIntent(context, url);
        intent.putExtra("isCookie", enableCookie);
        intent.putExtra("isShare", allowShare);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    /**
     * A non-empty token given here wins over the one onCreate would build from the tokenType query
     * parameter; isPost is passed with it to setToken.
     */
    public static void startWithToken(Context context, String url, String token, boolean isPost, String appid, long orgId, String finishOperation, boolean isCookie) {
        Intent intent = createIntent(context, url);
        intent.putExtra("token", token);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", false);
        intent.putExtra("isPost", isPost);
        intent.putExtra("appId", appid);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    /**
     * Every start helper begins here and only "url" is set. Extras a caller leaves out fall back
     * to the defaults read in onCreate.
     */
    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 4999, 4998 and 4997 stop here; every other code is passed on to the
        // fragment.
        if (requestCode != 4999 && requestCode != 4998 && requestCode != 4997) {
            invokeOnActivityResult(webFragment, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the press first, and returning true consumes it.
        if (webFragment.handleBackPressed()) {
            return;
        }
        // For bizCode 1 or 2 the page does not finish here. The event is addressed to
        // OnlineEditInterface implementers, and onEventMainThread(EventForSecond) then asks the
        // user or finishes.
        if (bizCode == 1 || bizCode == 2) {
            //发布通知到另外一个界面退出编辑
            EventBus.getDefault().post(new EventForSecond(1, new Class[]{OnlineEditInterface.class}));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy unregisters on every path, including the early finish for an empty url.
        EventBus.getDefault().register(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = getIntent();
        String url = "", title = "";
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            bizCode = intent.getIntExtra("bizCode", 0);
        }
        // A missing or empty url finishes at once, and the rest of the setup is skipped.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }
        // The extras default to cookies off and sharing on, and the query parameters below can
        // change both.
        boolean isCookie = getIntent().getBooleanExtra("isCookie", false);
        boolean isShare = getIntent().getBooleanExtra("isShare", true);
        boolean isTrustedUrl = AppGlobals.isTrustedUrl(url);

        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String share = urlQuerySanitizer.getValue("share");
        // share=false or share=true overrides the extra; any other value leaves the extra's value.
        if (!TextUtils.isEmpty(share)) {
            if ("false".equals(share)) {
                isShare = false;
            } else if ("true".equals(share)) {
                isShare = true;
            }
        }

        String cookieKey = urlQuerySanitizer.getValue("cookieEnable");
        if (isTrustedUrl && !TextUtils.isEmpty(cookieKey) && "true".equals(cookieKey)) {
            isCookie = true;
        }
        // The value is given without '#', which is added later, e.g. navicolor=ff0000 becomes
        // "#ff0000".
        String color = urlQuerySanitizer.getValue("navicolor");

        String navibar = urlQuerySanitizer.getValue("navibar");
        boolean isH5 = false;
        boolean isShowBar = true;
        // navibar=h5 picks the H5 fragment types in initFragment and navibar=hide hides the bar.
        // Absent or any other value keeps the titled fragment with the bar shown.
        if (!TextUtils.isEmpty(navibar)) {
            isH5 = "h5".equals(navibar);
            isShowBar = !"hide".equals(navibar);
        }

        String height = urlQuerySanitizer.getValue("height");
        int heightInt = 0;
        // A non-numeric value such as "abc" falls back to 0, the same as when the parameter is
        // absent.
        if (!TextUtils.isEmpty(height)) {
            try {
                heightInt = Integer.valueOf(height);
            } catch (Exception e) {
                heightInt = 0;
            }
        }

        String watermark = urlQuerySanitizer.getValue("watermark");
        boolean isWaterMark = false;
        if (!TextUtils.isEmpty(watermark)) {
            // Only watermark=1 turns the watermark on.
            isWaterMark = "1".equals(watermark);
        }

        String tokenType = urlQuerySanitizer.getValue("tokenType");
        String token = "";
        // Only tokenType=4 on a url that AppGlobals.isTrustedUrl accepts builds signed params for
        // the current org; otherwise the token stays empty.
        if (isTrustedUrl && !TextUtils.isEmpty(tokenType)) {
            if ("4".equals(tokenType)) {
                token = AccountManager.getInstance().buildSignedParams("", 0L, 0L, AccountManager.getInstance().getCurrentOrgId(), null);
            }
        }

        String loadingType = urlQuerySanitizer.getValue("sm_loading");
        int loadingInt = 0;
        // sm_loading 1 or 2 is passed through, and any other value becomes 0.
        if (!TextUtils.isEmpty(loadingType)) {
            if ("1".equals(loadingType)) {
                loadingInt = 1;
            } else if ("2".equals(loadingType)) {
                loadingInt = 2;
            }
        }

        // Every url that isTrustedUrl accepts ends with cookies on, whatever the extra or
        // cookieEnable says.
        if (isTrustedUrl) {
            isCookie = true;
        }

        setContentView(R.layout.common_webview_activity);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // After recreation the fragment manager restores the fragment, so the existing one is
        // reused with only its height refreshed, and no second copy is added.
        webFragment = (WebBaseFragment) getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        if (webFragment == null) {
            initFragment(isH5, url, heightInt);
            ft.add(R.id.common_webview_fragment, webFragment);
        } else if (webFragment instanceof DefaultWebFragment) {
            ((DefaultWebFragment) webFragment).setHeight(heightInt);
        } else if (webFragment instanceof ThirdPartyWebFragment) {
            ((ThirdPartyWebFragment) webFragment).setHeight(heightInt);
        }
        if (!TextUtils.isEmpty(color)) {
            webFragment.setNavigationColor("#" + color);
        }
        webFragment.setShowWatermark(isWaterMark);
        webFragment.setShowNavigationBar(isShowBar);
        webFragment.setLoadingType(loadingInt);
        webFragment.setInvoiceType(getIntent().getIntExtra("invoice", 0));
        // The commit runs asynchronously, but the setters before and after it call the fragment
        // object directly.
        ft.commit();
        if (!TextUtils.isEmpty(title)) {
            webFragment.setPageTitle(title);
        }
        webFragment.setUniqueId(getIntent().getStringExtra("uniqueId"));
        webFragment.setOrgId(getIntent().getLongExtra("orgId", 0L));
        webFragment.setCookieEnabled(isCookie);
        webFragment.setShareEnabled(isShare);
        webFragment.setAppId(getIntent().getStringExtra("appId"));
        String realToken = getIntent().getStringExtra("token");
        // An empty "token" extra falls back to the token built from tokenType.
        realToken = TextUtils.isEmpty(realToken) ? token : realToken;
        boolean isPost = getIntent().getBooleanExtra("isPost", false);
        webFragment.setToken(realToken, isPost);

        finishOperation = getIntent().getStringExtra("finishOperation");
        setCastScreenFloatView();
        AnalyticsManager.getInstance().sendAnalyticsDot("APP#PAGE#ENTER#page#url"
                .replace("page", getSimpleClassName()).replace("url", url));
    }

    /**
     * The provider returns null while no fragment exists, otherwise the fragment's current
     * screenshot.
     */
    private void setCastScreenFloatView() {
        if (mCastScreenView == null) {
            mCastScreenView = new CastScreenFloatView(this);
            mCastScreenView.setScreenshotProvider(() -> {
                if (webFragment == null) {
                    return null;
                }
                return webFragment.getScreenshot();
            });
            mCastScreenView.setMode(2);
        }
    }

    /**
     * The cached "set_browser" flag (default true) picks the fragment family. True gives
     * DefaultWebFragment or WebViewTitleFragment, false gives ThirdPartyWebFragment or
     * WebViewFragmentX, and only the H5 types get the height.
     */
    private void initFragment(boolean isH5, String url, int height) {
        boolean isOpen = CacheManager2.getInstance().getBoolean("set_browser", true);
        if (isH5) {
            if (isOpen) {
                webFragment = DefaultWebFragment.newInstance(url);
            } else {
                webFragment = ThirdPartyWebFragment.newInstance(url);
            }
            if (webFragment instanceof DefaultWebFragment) {
                ((DefaultWebFragment) webFragment).setHeight(height);
            } else {
                ((ThirdPartyWebFragment) webFragment).setHeight(height);
            }

        } else {
            if (isOpen) {
                webFragment = WebViewTitleFragment.newInstance(url);
            } else {
                webFragment = WebViewFragmentX.newInstance(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // When the page closes without the confirmed exit, for example by a plain finish,
        // listeners are still told the online session has closed.
        if (!exiting) {
            EventBus.getDefault().post(new EventForControl(EventForControl.TYPE_ONLINE_HAS_CLOSED));
        }

        if (mCastScreenView != null) {
            mCastScreenView.destroy();
        }
        super.onDestroy();
        // These events are posted after unregistering, so this instance does not receive them.
        if (TextUtils.isEmpty(finishOperation)) {
            return;
        }
        switch (finishOperation) {
            case "notifyworkanno":
                EventBus.getDefault().post(new EventWorkDataChanged(38));
                break;
            case "refresh":
                EventBus.getDefault().post(new EventRefresh());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventForSecond eventForSecond) {
        // Events not targeted at this instance are ignored.
        if (!eventForSecond.isTarget(this)) {
            return;
        }

        switch (eventForSecond.type) {
            case 1:
                // With the dialog, confirming sets exiting and broadcasts TYPE_ONLINE_HAS_CLOSED,
                // which other registered instances, if exiting, finish on. Without the dialog the
                // page finishes directly; because exiting is already true, onDestroy posts nothing
                // more.
                if (eventForSecond.showLeaveDialog) {
                    String message = "";
                    if (bizCode == 2) {
                        message = getString(R.string.end_online_edit);
                    } else {
                        message = getString(R.string.quit_online_edit);
                    }
                    AlertDialogUtil.showConfirmDialog(this, message, () -> {
                        exiting = true;
                        EventBus.getDefault().post(new EventForControl(EventForControl.TYPE_ONLINE_HAS_CLOSED));
                    });
                } else {
                    exiting = true;
                    finish();
                }
                break;
        }
    }

    /** The online-edit session was closed after the exit confirm (TYPE_ONLINE_HAS_CLOSED): the page closes. */
    public void onEventMainThread(EventForControl event) {
        // The exiting check keeps a closed-session event from closing a page whose own exit was
        // never requested.
        if (event.type == EventForControl.TYPE_ONLINE_HAS_CLOSED && exiting) {
            finish();
        }
    }
}
