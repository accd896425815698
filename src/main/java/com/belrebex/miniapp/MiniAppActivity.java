/*
 * Hosts one mini app inside a web view screen. onCreate reads the launch extras and resolves the
 * app's details in one of three ways: from the intent, from a network fetch by appId and secret,
 * or from a per-app cache when offline. It then hands those details to initSmallApp, which starts
 * the package loader and drives a dotted loading view through mHandler. Pages are web view
 * fragments kept on a stack owned by MiniAppNavigator; add and remove push and pop them, and
 * mFragment tracks the page in front. Back, home, close, menu, broadcast and lifecycle calls are
 * routed through that navigator and the current fragment, while the static startActivity overloads
 * build the intent that onCreate later reads.
 */
package com.belrebex.miniapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.ui.statusbar.StatusBarHelper;
import com.belrebex.base.core.utils.CacheManager;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.widget.BottomSheet;
import com.belrebex.minisinglesdk.widget.DotLoadingView;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.DetailBySecret;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.MiniAppNavigator;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.MiniAppLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniGridPopup;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniSelfPopup;
import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment2;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.PopManager;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.DeviceIdUtils;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.ResourceUtils;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity;
import com.belrebex.qoffice.biz.castscreen.CastScreenFloatView;
import com.belrebex.qoffice.biz.castscreen.model.CastScreenParams;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MiniAppActivity extends ScreenShotActivity implements MiniAppHost {
    /**
     * 静态计数，当前正在运行的小应用个数
     */
    public static int sRunningCount = 0;

    /**
     * Intent extra keys: the static startActivity overloads write them, and onCreate and
     * initSmallApp read them back. A key changed on one side silently falls back to the default
     * value on the other.
     */
    private final static String APP_ID = "app_id";
    private final static String APP_NAME = "app_name";
    private final static String APP_SECRET = "app_secret";
    private final static String APP_ICON = "app_icon";
    private final static String SMALL_APP = "small_app";
    private final static String IS_EXPERIENCE = "is_experience";
    private final static String RELATIVE_PATH = "relative_path";
    private final static String PARAM = "param";
    private final static String IS_SHOW_HOME = "is_show_home";
    private final static String DISABLE_CACHE = "disableCache";
    /**
     * Public so callers can set the navigation style extra themselves; onCreate reads it with a
     * default of 0.
     */
    public final static String NAVISTYLE = "naviStyle";
    private final static String EXPERIENCE_SMALL_APP = "experience_small_app";
    private final static String CESHI_URL = "ceshi_url";

    /**
     * Owns the page stack returned by getCurrentStack and receives lifecycle, activity result and
     * popup page calls. Several methods create it on demand when it is null.
     */
    protected MiniAppNavigator miniAppSingleManager;

    private int appId;
    private String appSecret;
    private String appName;
    private String appIcon;
    private String relativePath;
    private boolean isInDesk = false;
    private String param;
    /**
     * Set by closeTrigger, which has already cleaned the navigator cache, so onPause skips a
     * second cleanup while the screen closes from the menu.
     */
    private boolean menuClose = false;
    private boolean isShowHome = true;
    private String pluginColor = "";
    private boolean disableCache = false;
    private String homeUrl;
    private String url;
    private String experienceUrl;
    protected boolean isExperience = false;
    /**
     * True while a package download reports progress for this app; menuTrigger refuses to open the
     * menu until loadSuccess or downloadFailed resets it.
     */
    protected boolean isloading = false;
    private boolean isDarkModel = false;

    /**
     * When true, back and home both clear the shared WebViewCacheManager.fragmentStack and finish
     * instead of navigating inside the app.
     */
    protected boolean fromFragment = false;

    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_error)
    View rlError;
    @BindView(R.id.tv_error_desc)
    TextView mTvErrorDesc;
    @BindView(R.id.mini_webview_fragment)
    FrameLayout mFlContainer;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView mSdvIcon;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.ll_load)
    LinearLayout mLlLoad;
    @BindView(R.id.dlv_loading)
    DotLoadingView mDlvLoading;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.frame_pop)
    FrameLayout framePop;
    @BindView(R.id.bottom_sheet)
    BottomSheet mBottomSheet;
    @BindView(R.id.rl_mini_title)
    protected RelativeLayout mRlMiniTitle;

    @BindView(R.id.fi_close)
    FontMiniIcon mFiClose;

    @BindView(R.id.fi_menu)
    FontMiniIcon mFiMenu;

    @BindView(R.id.fi_new_close)
    FontMiniIcon mFiNewClose;

    @BindView(R.id.fi_new_menu)
    FontMiniIcon mFiNewMenu;

    @BindView(R.id.fi_back)
    FontMiniIcon fiBack;

    @BindView(R.id.fi_home)
    FontMiniIcon fiHome;

    @BindView(R.id.fi_new_back)
    FontMiniIcon fiNewBack;

    @BindView(R.id.fi_new_home)
    FontMiniIcon fiNewHome;

    @BindView(R.id.ll_navigator)
    LinearLayout llNavigator;

    @BindView(R.id.v_line1)
    View line1;

    @BindView(R.id.v_line2)
    View line2;

    @BindView(R.id.v_line3)
    View line3;

    @BindView(R.id.v_line4)
    View line4;

    @BindView(R.id.ll_new_navigator)
    LinearLayout llNewNavigator;

    @BindView(R.id.ll_right_new_title)
    protected LinearLayout miniRightMenu;

    @BindView(R.id.ll_right_title)
    protected LinearLayout titleRightLayout;


    /**
     * The old and new title bar variants map to the same four actions, so either layout behaves
     * the same.
     */
    @OnClick({R.id.fi_menu, R.id.fi_close, R.id.fi_back, R.id.fi_home, R.id.fi_new_menu, R.id.fi_new_close, R.id.fi_new_back, R.id.fi_new_home})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fi_menu:
            case R.id.fi_new_menu:
                clickMenu();
                break;
            case R.id.fi_close:
            case R.id.fi_new_close:
                clickClose();
                break;
            case R.id.fi_back:
            case R.id.fi_new_back:
                onBackPressed();
                break;
            case R.id.fi_home:
            case R.id.fi_new_home:
                clickHome();
                break;
            default:
                break;
        }
    }

    /**
     * Close goes through closeTrigger, which cleans the navigator cache and fires onAppClose
     * before finishing.
     */
    @Override
    public void clickClose() {
        closeTrigger();
    }

    @Override
    public void clickBack() {
        onBackPressed();
    }

    @Override
    public void clickHome() {
        // Home is a reload: reloadMini unwinds the stack to the root page and refreshes it.
        reloadMini();
    }

    @Override
    public void clickMenu() {
        menuTrigger();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private String mRootDir;
    private String mDownloadUrl;
    private ScreenShotParams mParams;

    /**
     * Drives the dotted loading animation on the main thread. Message 0 advances one step and
     * schedules itself again after 200 ms, and message 1 cancels the pending step. Once the
     * activity is finished, the loop drops its queued tick and stops rescheduling.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinished()) {
                mHandler.removeMessages(0);
                return;
            }
            switch (msg.what) {
                case 0:
                    // Removing any queued 0 first keeps a single pending tick, so repeated
                    // showLoadStatus calls do not speed up the animation.
                    mHandler.removeMessages(0);
                    mDlvLoading.advance();
                    mHandler.sendEmptyMessageDelayed(0, 200);
                    break;
                case 1:
                    mHandler.removeMessages(0);
                    break;
                default:
            }
        }
    };
    private CastScreenFloatView castScreenHelper;
    private String appMd5;
    private BaseMiniWebviewFragment mFragment;
    private SmallAppVo mSmallApp;
    private String mHomeUrl;
    private SmallAppInfo mExperienceSmallApp;
    /**
     * Starts at -1, but onCreate replaces it with the intent extra (default 0).
     * setMiniTitleVisible updates it later, and setTitleDark reuses it for the status bar.
     */
    protected int naviStyle = -1;

    @Override
    public int provideLayout() {
        return R.layout.activity_mini_app;
    }

    @Override
    public void setTitle(String title) {
        Log.e("MiniSdk", "MiniAppActivity setTitle: " + title);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void setMiniTitleVisible(int naviStyle) {
        if (isFinished()) {
            return;
        }
        this.naviStyle = naviStyle;
        // Style 0 keeps the normal title bar. Style 1 shows only the floating right menu, and only
        // while the shared fragmentStack holds exactly one page; style 2 always shows the floating
        // menu. With style 1 on a single page the method returns early, so the status bar styling
        // below is not reapplied. Any other value leaves visibility untouched but still styles the
        // status bar.
        switch (naviStyle) {
            case 0:
                mRlMiniTitle.setVisibility(View.VISIBLE);
                miniRightMenu.setVisibility(View.GONE);
                break;
            case 1:
                if (CollectionUtils.isNotEmpty(WebViewCacheManager.fragmentStack) && WebViewCacheManager.fragmentStack.size() == 1) {
                    mRlMiniTitle.setVisibility(View.GONE);
                    miniRightMenu.setVisibility(View.VISIBLE);
                    // Zero margins select the 8 dp defaults inside initViewLayout.
                    initViewLayout(0, 0);
                    return;
                } else {
                    mRlMiniTitle.setVisibility(View.GONE);
                    miniRightMenu.setVisibility(View.GONE);
                }
                break;
            case 2:
                mRlMiniTitle.setVisibility(View.GONE);
                miniRightMenu.setVisibility(View.VISIBLE);
                initViewLayout(0, 0);

                break;
        }
        StatusBarUtils.setTransparentWithNavStyle(this, isDarkModel, naviStyle);
    }

    @Override
    public void initViewLayout(int topMargin, int bottomMargin) {
        // The layout changes run on the UI thread through ThreadUtils, so the bridge can call this
        // from another thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                // 默认上下边距 8dp，传入非 0 时使用传入值
                int top = ResourceUtils.dp2px(getApplicationContext(), 8.0F);
                int bottom = ResourceUtils.dp2px(getApplicationContext(), 8.0F);
                // Margins arrive in dp. For example, topMargin 12 gives dp2px(12), while topMargin
                // 0 keeps the 8 dp default, so an explicit zero margin cannot be requested.
                if (topMargin != 0) {
                    top = ResourceUtils.dp2px(getApplicationContext(), topMargin);
                }
                if (bottomMargin != 0) {
                    bottom = ResourceUtils.dp2px(getApplicationContext(), bottomMargin);
                }
                RelativeLayout.LayoutParams rightMenuParams = (RelativeLayout.LayoutParams) miniRightMenu.getLayoutParams();
                // The floating menu is placed below the status bar, so its margins add the status
                // bar height; the new navigator row gets only the plain dp values.
                rightMenuParams.topMargin = ResourceUtils.getStatusBarHeight(MiniAppActivity.this) + top;
                rightMenuParams.bottomMargin = ResourceUtils.getStatusBarHeight(MiniAppActivity.this) + bottom;
                miniRightMenu.setLayoutParams(rightMenuParams);
                RelativeLayout.LayoutParams navigatorParams = (RelativeLayout.LayoutParams) llNewNavigator.getLayoutParams();
                navigatorParams.topMargin = top;
                navigatorParams.bottomMargin = bottom;
                llNewNavigator.setLayoutParams(navigatorParams);
            }
        });
    }

    @Override
    public void setTitleDark(boolean isDarkModel) {
        this.isDarkModel = isDarkModel;
        // Dark mode uses c_dark glyphs on mini_opt_bg, and light mode uses c_white glyphs on
        // mini_no_title_opt_bg. The divider lines use c_gray2 in both cases.
        if (isDarkModel) {
            //浅色黑色
            mFiMenu.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            mFiClose.setTextColor(ContextCompat.getColor(this, R.color.c_dark));

            mFiNewMenu.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            mFiNewClose.setTextColor(ContextCompat.getColor(this, R.color.c_dark));

            fiBack.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            fiHome.setTextColor(ContextCompat.getColor(this, R.color.c_dark));

            fiNewHome.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            fiNewBack.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
            line1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line4.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            llNavigator.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_opt_bg));
            llNewNavigator.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_opt_bg));
            titleRightLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_opt_bg));
            miniRightMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_opt_bg));


        } else {
            //浅色白色
            mFiMenu.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            mFiClose.setTextColor(ContextCompat.getColor(this, R.color.c_white));

            mFiNewMenu.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            mFiNewClose.setTextColor(ContextCompat.getColor(this, R.color.c_white));

            fiBack.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            fiNewBack.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            fiHome.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            fiNewHome.setTextColor(ContextCompat.getColor(this, R.color.c_white));
            line1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));
            line4.setBackgroundColor(ContextCompat.getColor(this, R.color.c_gray2));

            llNavigator.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_no_title_opt_bg));
            llNewNavigator.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_no_title_opt_bg));
            titleRightLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_no_title_opt_bg));
            miniRightMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.mini_no_title_opt_bg));

        }
        // Reapplies the status bar with the stored naviStyle so the bar matches the new dark flag.
        StatusBarUtils.setTransparentWithNavStyle(this, isDarkModel, naviStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator and the broadcast receiver exist before the app details are resolved, so
        // menu broadcasts arriving during loading already find them.
        miniAppSingleManager = new MiniAppNavigator(this);
        miniAppSingleManager.onResume();
        registBroadCast();
        sRunningCount++;
        Intent intent = getIntent();
        // appId defaults to 0 when absent; initSmallApp later replaces it with the id from the
        // resolved SmallAppInfo.
        appId = intent.getIntExtra(APP_ID, 0);
        isExperience = getIntent().getBooleanExtra(IS_EXPERIENCE, false);
        appSecret = intent.getStringExtra(APP_SECRET);
        mSmallApp = (SmallAppVo) intent.getSerializableExtra(SMALL_APP);
        isInDesk = intent.getBooleanExtra("app_in_desk", false);
        mExperienceSmallApp = (SmallAppInfo) intent.getSerializableExtra(EXPERIENCE_SMALL_APP);

        // A SmallAppVo in the intent overrides the APP_SECRET extra with its own secret.
        if (mSmallApp != null) {
            appSecret = mSmallApp.getSecret();
        }
        appName = intent.getStringExtra(APP_NAME);
        appIcon = intent.getStringExtra(APP_ICON);
        relativePath = intent.getStringExtra(RELATIVE_PATH);
        isShowHome = intent.getBooleanExtra(IS_SHOW_HOME, true);
        disableCache = intent.getBooleanExtra(DISABLE_CACHE, false);
        fromFragment = getIntent().getBooleanExtra("from_fragment", false);
        naviStyle = intent.getIntExtra(NAVISTYLE, 0);
        String naviStyleStr = "" + naviStyle;
        param = intent.getStringExtra(PARAM);

        // The token request's result is not used here; the empty listener only satisfies the call.
        MiniLogUploader.getAccessToken(this, new SuccessListener() {
            @Override
            public void OnSuccess(String successInfo) {
            }
        });


        // An experience launch with supplied info starts without any network call. An empty
        // appSecret ends the screen with the failure toast and the close animation. Otherwise the
        // details are fetched by appId and secret.
        if (isExperience && mExperienceSmallApp != null) {
            initSmallApp(mExperienceSmallApp);
        } else if ((mSmallApp == null || TextUtils.isEmpty(appSecret)) && TextUtils.isEmpty(appSecret)) {
            ToastUtils.showToast(this, R.string.load_mini_app_failed);
            finish();
            overridePendingTransition(0, R.anim.mini_app_close);
        } else if (NetworkUtils.isNetworkConnected(this) || !loadNetErrorCache()) {
            showLoadStatus();
            ApiClient.getInstance().fetchDetailBySecret(appId + "", appSecret, new DataCallback2<DetailBySecret>(this) {
                @Override
                public void onException(int errorCode, String error) {
                    // Both callbacks return early once the activity is finishing, so a late
                    // network reply cannot start a closed screen.
                    if (isFinished()) return;
                    if (loadNetErrorCache()) {
                        return;
                    }
                    ToastUtils.showToastText(mContext, "网络连接失败，请检查");
                    finish();

                }

                @Override
                protected void onDataSuccess(DetailBySecret detailBySecret) {
                    if (isFinished()) return;
                    if (detailBySecret.isSuccess()) {
                        // Stored before initSmallApp because the loader, the menu popups and the
                        // cast view read mExperienceSmallApp rather than the argument.
                        mExperienceSmallApp = detailBySecret.getData();
                        initSmallApp(detailBySecret.getData());
                    } else {
                        // Code 500 gets a fixed message, and other failures show the server's msg;
                        // every unsuccessful reply finishes the screen.
                        if (detailBySecret.getCode() == 500) {
                            ToastUtils.showToastText(mContext, "该小程序还未上架，请确认后重试");
                        } else {
                            ToastUtils.showToastText(mContext, detailBySecret.getMsg());
                        }
                        Log.e("http", "data:" + detailBySecret.getMsg() + ",code:" + detailBySecret.getCode() + ",appId:" + appId);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Offline fallback: looks up the cached SmallAppInfo for appId and, when found, starts the app
     * from it as a side effect and returns true. False means nothing was started.
     */
    private boolean loadNetErrorCache() {
        //缓存网络error
        SmallAppInfo smallAppInfo = MiniAppCache.getCurrentAppInfo(appId);
        if (smallAppInfo != null) {
            mExperienceSmallApp = smallAppInfo;
            initSmallApp(smallAppInfo);
            return true;
        }
        return false;
    }

    @Override
    public void setCurrentStack(Stack<BaseMiniWebviewFragment> stack) {

        miniAppSingleManager.stack = stack;
    }

    /**
     * Also decides, in initSmallApp, whether the navigator caches pages.
     */
    @Override
    public boolean isShowHome() {
        return isShowHome;
    }

    private MyBroadcastReceiver broadcastReceiver;

    /**
     * Handles the mini_action_type broadcast, where the extras rather than the action choose the
     * work. Values 0 to 3 open the navigator page with the same index, and 5 confirms a desktop
     * icon. Value 6 creates a shortcut for the current naviStyle, 7 reloads and 8 shares the
     * current page. Any other value, including -1 when the key is absent, is read as a custom menu
     * action from actionBean.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tip;
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                int actionType = bundle.getInt("mini_action_type", -1);
                switch (actionType) {
                    case 0:
                        if (miniAppSingleManager != null) {
                            miniAppSingleManager.showPage(0);
                        }
                        break;
                    case 1:
                        if (miniAppSingleManager != null) {
                            miniAppSingleManager.showPage(1);
                        }
                        break;
                    case 2:
                        if (miniAppSingleManager != null) {
                            miniAppSingleManager.showPage(2);
                        }
                        break;
                    case 3:
                        if (miniAppSingleManager != null) {
                            miniAppSingleManager.showPage(3);
                        }
                        break;
                    case 5:
                        // The success toast appears only on API 28 and above.
                        boolean inDesk = bundle.getBoolean("icon_in_desk");
                        if (inDesk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            com.belrebex.minisinglesdk.utils.ToastUtils.showToastText(MiniAppActivity.this, "添加桌面成功");
                        }
                        break;
                    case 6:
                        if (miniAppSingleManager != null) {
                            miniAppSingleManager.createDeskShortcut(naviStyle);
                        }
                        break;
                    case 7:
                        reloadMini();
                        break;
                    case 8:
                        String shareUrl = getRelativePath();
                        MiniAppUtils.share(MiniAppActivity.this.appName, "邀请您使用" + MiniAppActivity.this.appName, MiniAppActivity.this.appIcon, MiniAppActivity.this.appId, shareUrl, MiniAppActivity.this.param, MiniAppActivity.this);
                        break;
                    default:
                        PickOptions actionBean = (PickOptions) bundle.getSerializable("actionBean");
                        tip = actionBean.action;
                        if (!TextUtils.isEmpty(tip)) {
                            if (tip.startsWith("native")) {
                                if (getWebFragment() != null) {
                                    getWebFragment().handlerUrl(tip);
                                }
                            } else if (tip.startsWith("http")) {
                                String nativeUrl = "native://openExternal?data={\"url\":\"" + tip + "\"}";
                                if (getWebFragment() != null) {
                                    getWebFragment().handlerUrl(nativeUrl);
                                }
                            }
                        }
                        break;
                }
            }


        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. RECEIVER_NOT_EXPORTED keeps broadcasts
     * from other apps out.
     */
    private void registBroadCast() {
        broadcastReceiver = new MyBroadcastReceiver();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mini_action_type");
        //注册广播接收者
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The navigator sees every result first. RESULT_OK is then forwarded to the current
        // fragment except for request codes 4997 to 4999. RESULT_CANCELED clears the pending
        // native annotation and is forwarded in every case. Any other result code reaches only the
        // navigator.
        if (miniAppSingleManager != null) {
            miniAppSingleManager.handleActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode != 4999 && requestCode != 4998 && requestCode != 4997) {
                invokeOnActivityResult(mFragment, requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            NativeAnnotateActivity.pendingAnnotation  = null;
            invokeOnActivityResult(mFragment, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Popup references are dropped, the counter decremented, the receiver unregistered and the
        // loading loop stopped before the navigator is torn down. The navigator is created if null
        // so that its onDestroy has an object to run on.
        if (miniNewSelfPopWindow != null) {
            miniNewSelfPopWindow = null;
        }
        if (popWindow != null) {
            popWindow = null;
        }
        super.onDestroy();
        sRunningCount--;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        mHandler.removeMessages(0);

        if (miniAppSingleManager == null) {
            miniAppSingleManager = new MiniAppNavigator(this);
        }
        if (castScreenHelper != null) {
            castScreenHelper.release();
        }

        miniAppSingleManager.onDestroy();
        StatusBarHelper.with(this).destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (miniAppSingleManager == null) {
            miniAppSingleManager = new MiniAppNavigator(this);
        }

        miniAppSingleManager.onPause();
        // Skipped after closeTrigger, which has already cleaned the navigator cache before
        // finishing.
        if (!menuClose) {
            miniAppSingleManager.cleanupCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records this appId as recently used for the current organisation and user,
        // then reattaches the navigator to this activity.
        CacheManager.getInstance().saveRecentApp(AccountManager.getInstance().getCurrentOrgId(), appId, AccountManager.getInstance().getUid());
        if (miniAppSingleManager == null) {
            miniAppSingleManager = new MiniAppNavigator(this);
        }
        miniAppSingleManager.onAttach(this);
        DebugLog.log("onResume");
    }


    /**
     * One of the two launch targets that the final startActivity picks through a device check in
     * DisplayUtils; both subclasses only forward results to MiniAppActivity.
     */
    public static class HWActivity extends MiniAppActivity {

        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class NormalActivity extends MiniAppActivity {

        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(EventLogout mEvent) {
        // The page receives an onLogout event before the base class handles the logout.
        if (mFragment != null) {
            mFragment.onEvent("onLogout");
        }

        super.onEventMainThread(mEvent);
    }

    /**
     * Every launch overload ends in the thirteen-argument startActivity. Unless a caller passes
     * them, isShowHome is true, disableCache false, ceshiUrl empty and naviStyle 0.
     */
    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp) {
        startActivity(context, appId, appName, appIcon, smallApp, false, "", "");
    }

    public static void startActivityParam(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String param) {
        startActivity(context, appId, appName, appIcon, smallApp, false, "", param);
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath) {
        startActivity(context, appId, appName, appIcon, smallApp, false, relativePath, "");
    }

    public static void startActivityParam(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath, boolean isShowHome) {
        startActivity(context, appId, appName, appIcon, smallApp, null, false, "", relativePath, isShowHome, false, "");
    }


    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath, boolean isShowHome, int naviStyle) {
        //无home页传url
        if (!isShowHome && TextUtils.isEmpty(relativePath)) {
            ToastUtils.showToastText(context, "相对路径不能为空");
            return;
        }
        startActivity(context, appId, appName, appIcon, smallApp, null, false, relativePath, "", isShowHome, false, "", naviStyle);
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath, boolean isShowHome) {
        //无home页传url
        if (!isShowHome && TextUtils.isEmpty(relativePath)) {
            ToastUtils.showToastText(context, "相对路径不能为空");
            return;
        }
        startActivity(context, appId, appName, appIcon, smallApp, null, false, relativePath, "", isShowHome, false, "");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, boolean isExperience, String relativePath, String param) {
        startActivity(context, appId, appName, appIcon, smallApp, null, isExperience, relativePath, param, true, false, "");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, boolean isExperience, String relativePath, String param, boolean isShowHome) {
        startActivity(context, appId, appName, appIcon, smallApp, null, isExperience, relativePath, param, isShowHome, false, "");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, boolean isExperience, String relativePath, String param, boolean isShowHome, boolean disableCache) {
        startActivity(context, appId, appName, appIcon, smallApp, null, isExperience, relativePath, param, isShowHome, disableCache, "");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, boolean isExperience, String relativePath, String param,
                                     boolean isShowHome, boolean disableCache, int naviStyle) {
        startActivity(context, appId, appName, appIcon, smallApp, null, isExperience, relativePath, param, isShowHome, disableCache, "", naviStyle);

    }

    /**
     * Passes ceshiUrl as the CESHI_URL extra; a non-empty value makes initSmallApp open the app
     * through MiniAppLoader at that address instead of the launcher.
     */
    public static void startCeshiExperienceMiniApp(Context context, SmallAppInfo smallAppInfo, SmallAppVo smallApp, boolean isExperience, String ceshiUrl) {
        startActivity(context, smallAppInfo.getAppId(), smallAppInfo.getAppName(), smallAppInfo.getIconUrl(),
                smallApp, smallAppInfo, isExperience, "", "", true, false, ceshiUrl);
    }

    /**
     * The info travels in the intent, so when isExperience is true, onCreate starts the app from
     * it without fetching.
     */
    public static void startExperienceMiniApp(Context context, SmallAppInfo smallAppInfo, SmallAppVo smallApp, boolean isExperience, String param) {
        startActivity(context, smallAppInfo.getAppId(), smallAppInfo.getAppName(), smallAppInfo.getIconUrl(),
                smallApp, smallAppInfo, isExperience, "", param, true, false, "");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp,
                                     SmallAppInfo experienceSmallApp, boolean isExperience, String relativePath, String param, boolean isShowHome, boolean disableCache, String ceshiUrl) {
        startActivity(context, appId, appName, appIcon, smallApp, experienceSmallApp, isExperience, relativePath,
                param, isShowHome, disableCache, ceshiUrl, 0);
    }

    public static void startActivity(Context context, int appId, String appName,
                                     String appIcon, SmallAppVo smallApp,
                                     SmallAppInfo experienceSmallApp,
                                     boolean isExperience, String relativePath,
                                     String param, boolean isShowHome,
                                     boolean disableCache, String ceshiUrl, int naviStyle) {
        // The target class depends on a device check in DisplayUtils; the chosen class also
        // decides the open animation below.
        Class cls = NormalActivity.class;
        if (DisplayUtils.isHuaweiDevice(context)) {
            cls = MiniAppActivity.HWActivity.class;
        }

        Intent intent = new Intent(context, cls);
        intent.putExtra(APP_ID, appId);
        intent.putExtra(APP_NAME, appName);
        intent.putExtra(APP_ICON, appIcon);
        intent.putExtra(SMALL_APP, smallApp);
        intent.putExtra(EXPERIENCE_SMALL_APP, experienceSmallApp);
        intent.putExtra(IS_EXPERIENCE, isExperience);
        intent.putExtra(RELATIVE_PATH, relativePath);
        intent.putExtra(PARAM, param);
        intent.putExtra(IS_SHOW_HOME, isShowHome);
        intent.putExtra(DISABLE_CACHE, disableCache);
        intent.putExtra(CESHI_URL, ceshiUrl);
        intent.putExtra(NAVISTYLE, naviStyle);
        context.startActivity(intent);

        // Transitions can only be overridden from an Activity context. mini_app_open is used when
        // the home page is shown and the device check is false; push_left_in is used otherwise.
        if (context instanceof Activity) {
            if (isShowHome && !DisplayUtils.isHuaweiDevice(context)) {
                ((Activity) context).overridePendingTransition(R.anim.mini_app_open, 0);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
            }
        }
    }

    @Override
    public int getMiniAppId() {
        return appId;
    }

    public int getAppId() {
        return appId;
    }


    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void initMenu(List<WebMenu> menus) {

        // The bottom sheet lists the web menu names followed by two fixed entries. With two menus,
        // positions 0 and 1 run that menu's action in the current fragment, and position 2 shares
        // the current page. Position 3, the last entry, does nothing.
        List<String> shortcuts = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(menus)) {
            for (WebMenu item : menus) {
                shortcuts.add(item.getName());
            }
        }

        shortcuts.add("分享");
        shortcuts.add("取消");
        mBottomSheet.setItems(shortcuts, pos -> {
            if (pos < menus.size()) {
                if (mFragment != null) {
                    mFragment.handlerUrl(menus.get(pos).getAction());
                }
            } else if (pos == menus.size()) {
                String shareUrl = getRelativePath();
                MiniAppUtils.share(appName, "邀请您使用" + appName, appIcon, appId, shareUrl, param, this);
            }
        });
    }

    private String getRelativePath() {
        // Returns the current page path below the app root. It is empty when there is no page, no
        // web view, no mRootDir (which loadSuccess sets), or when the url lacks the root. Example:
        // url x/r/app/pages/a.html with mRootDir /r/app gives /pages/a.html, which becomes
        // pages/a.html once the leading slash is dropped.
        String path = "";
        if (mFragment != null && mFragment.getProxyWebview() != null && !TextUtils.isEmpty(mRootDir) && mFragment != null) {
            String urlTmp = mFragment.getmUrl();
            if (urlTmp.contains(mRootDir)) {
                int index = urlTmp.indexOf(mRootDir);
                if (index != -1) {
                    path = urlTmp.substring(index + mRootDir.length());
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                }
            }
        }
        return path;
    }

    public void reloadMini() {
        // App id 10000 is not reloaded here: the event bus receives refresh_10000 and the screen
        // closes.
        if (appId == 10000) {
            EventBus.getDefault().post("refresh_10000");
            finishActivity();
            return;
        }
        // Screens launched with from_fragment clear the shared fragmentStack and close instead of
        // reloading.
        if (fromFragment) {
            WebViewCacheManager.fragmentStack.clear();
            finish();
            return;
        }
        if (mFragment != null) {
            // The page is told it is going home before the stack is unwound.
            JsBridgeUtils.dispatchEvent(mFragment.getProxyWebview(), 200, "onAppHome", "");
        }
        if (getCurrentStack().size() > 1) {

            // Each page above the root is popped and removed in its own transaction;
            // commitAllowingStateLoss lets this run even after the activity state was saved.
            while (getCurrentStack().size() > 1) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.remove(getCurrentStack().pop());
                transaction.commitAllowingStateLoss();
            }
        }
        // The remaining root becomes the current fragment and is refreshed, retitled and
        // recoloured; with an empty stack nothing is reloaded.
        if (getCurrentStack().size() > 0) {
            mFragment = getCurrentStack().peek();
            mFragment.reFresh();
            mFragment.bindTitle();
            mFragment.initTitleColor();
        }

        rlError.setVisibility(View.GONE);
    }

    private void closeTrigger() {
        if (miniAppSingleManager == null) {
            miniAppSingleManager = new MiniAppNavigator(this);
        }
        // Cleans the cache and tells the page onAppClose, then sets menuClose so the onPause that
        // follows finish does not clean again.
        miniAppSingleManager.cleanupCache();

        if (mFragment != null) {
            mFragment.onEvent("onAppClose");
        }

        menuClose = true;
        finish();
        overridePendingTransition(0, R.anim.mini_app_close);
    }

    private void menuTrigger() {
        // Blocked while a download is reporting progress; isloading is cleared in loadSuccess and
        // downloadFailed.
        if (isloading) {
            com.belrebex.minisinglesdk.utils.ToastUtils.showToastText(this, "小程序正在下载中，请稍后再试");
            return;
        }
        initPop();
    }

    protected MiniSelfPopup miniNewSelfPopWindow;
    protected MiniGridPopup popWindow;

    private void initPop() {
        // The menu needs the resolved app details; without them, for example before the fetch
        // returns, only a toast is shown.
        if (mExperienceSmallApp == null) {
            ToastUtils.showToastText(this, "网络异常，请检查网络");
            return;
        }
        // A new info bean is built on each call, but each popup is created once with the bean from
        // its first call and is only re-shown after that.
        MiniAppInfo appInfo = initPopWindowBean();

        // Action configs are copied only when the app details carry a config.
        if (mExperienceSmallApp.getConfig() != null) {
            appInfo.systemActionConfigs = mExperienceSmallApp.getConfig().getSystemActionConfigs();
            appInfo.customActionConfigs = mExperienceSmallApp.getConfig().getCustomActionConfigs();
        }

        boolean showCreateToDesk = true;
        // Experience apps get the grid popup; others get the self popup. The popup is registered
        // with PopManager on every show.
        // Without menus from the backend the local items apply, in the grid popup.
        if (isExperience || (CollectionUtils.isCollectionEmpty(appInfo.menuList) && CollectionUtils.isCollectionEmpty(appInfo.otherMenuList))) {
            if (popWindow == null) {
                popWindow = MiniGridPopup.create(this, appInfo, showCreateToDesk);
            }
            PopManager.getInstance().addPopup(popWindow.getPopupWindow());
            popWindow.showAtBottom(getWindow().getDecorView(), "");
        } else {
            if (miniNewSelfPopWindow == null) {
                miniNewSelfPopWindow = MiniSelfPopup.create(this, appInfo, showCreateToDesk);
            }
            PopManager.getInstance().addPopup(miniNewSelfPopWindow.getPopupWindow());
            miniNewSelfPopWindow.showAtBottom(getWindow().getDecorView(), "");
        }
    }

    @Override
    public void setPopDataBean(MiniAppInfo miniAppInfo) {
        // Fills the popup bean from the resolved app details, and takeAppDetails runs only after
        // all those fields are set. isExperience, deviceId and naviStyle are filled even when no
        // details exist.
        miniAppInfo.appId = this.appId;
        if (mExperienceSmallApp != null) {
            miniAppInfo.appSecret = mExperienceSmallApp.getAppSecret();
            miniAppInfo.appName = mExperienceSmallApp.getAppName();
            miniAppInfo.iconUrl = mExperienceSmallApp.getIconUrl();
            miniAppInfo.appUrl = mExperienceSmallApp.getAppUrl();
            miniAppInfo.gmtModified = mExperienceSmallApp.getGmtModified();
            miniAppInfo.md5 = mExperienceSmallApp.getMd5();
            miniAppInfo.developName = mExperienceSmallApp.getDevelopName();
            miniAppInfo.config = mExperienceSmallApp.getConfig();
            miniAppInfo.takeAppDetails();
        }
        miniAppInfo.isExperience = isExperience;
        miniAppInfo.deviceId = DeviceIdUtils.getDeviceId();
        miniAppInfo.naviStyle = naviStyle;
    }

    @Override
    public void setPopFragmentVisible() {
        framePop.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        // Swaps the page container for the error view and asks the navigator to clear on exit.
        // reloadMini, and onBackPressed on its last two paths, hide the error view again.
        rlError.setVisibility(View.VISIBLE);
        mTvErrorDesc.setText(message);
        mFlContainer.setVisibility(View.GONE);
        if (miniAppSingleManager != null) {
            miniAppSingleManager.setClearOnExit(true);
        }

    }

    @Override
    public boolean isExperience() {
        return isExperience;
    }

    @Override
    public void showMiniProgressDialog() {
        // Bridge loading dialogs map to the base activity's showLoading and hideLoading; they are
        // separate from the package loader that mHandler animates.
        showLoading();
    }

    @Override
    public void hideMiniProgressDialog() {
        hideLoading();
    }

    @Override
    public void hideMiniKeyBoard() {
        hideKeyBoard();
    }

    @Override
    public void hideTitle() {
        mRlTitle.setVisibility(View.GONE);
    }

    @Override
    public void showTitle() {
        mRlTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNavigator(int visible) {
        // visible takes View visibility constants such as View.GONE.
        if (llNavigator != null) {
            llNavigator.setVisibility(visible);
        }
    }


    @Override
    public Stack<BaseMiniWebviewFragment> getCurrentStack() {
        // Requires miniAppSingleManager to be set; the returned stack is the same object that add,
        // remove and reloadMini modify.
        return miniAppSingleManager.stack;
    }

    @Override
    public BaseMiniWebviewFragment getWebFragment() {
        return mFragment;
    }

    @Override
    public MiniAppNavigator getMiniSingleManager() {
        return miniAppSingleManager;
    }

    @Override
    public void onBackPressed() {
        // Back is resolved in order. An open navigator page is popped, and a from_fragment screen
        // clears the shared stack and closes. A current page navigates back inside its web view.
        // With no page, the activity closes with the close animation.
        if (miniAppSingleManager != null && miniAppSingleManager.isPageShowing()) {
            miniAppSingleManager.popPage(miniAppSingleManager.getCurrentIndex());
            return;
        } else if (fromFragment) {
            WebViewCacheManager.fragmentStack.clear();
            finish();
            return;
        } else if (mFragment != null) {
            // isSdkLoaded answers through a callback: true uses the page's navigateBack, false its
            // plain goBack.
            mFragment.isSdkLoaded(new BaseMiniWebviewFragment2.LoadedCallback() {
                @Override
                public void loadedCallback(boolean loadingSdk) {
                    if (loadingSdk) {
                        mFragment.navigateBack();
                    } else {
                        mFragment.goBack();
                    }
                }
            });
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.mini_app_close);
        }
        // Reached by the last two paths only, so popping a navigator page or closing from a
        // fragment leaves the error view as it was.
        rlError.setVisibility(View.GONE);
    }

    private void initSmallApp(final SmallAppInfo info) {
        // An app without appUrl or version cannot be loaded, so the screen closes with the failure
        // toast.
        if (info == null || TextUtils.isEmpty(info.getAppUrl()) || TextUtils.isEmpty(info.getVersion())) {
            ToastUtils.showToast(this, R.string.load_mini_app_failed);
            finish();
            return;
        }
        // Identity fields are overwritten from the resolved info, so the id checked in
        // loadProgress and used by the menus comes from the info rather than the launch extra.
        this.appId = info.getAppId();
        relativePath = getIntent().getStringExtra(RELATIVE_PATH);
        this.appName = info.getAppName();
        this.appIcon = info.getIconUrl();
        if (mTvAppName != null) {
            mTvAppName.setText(info.getAppName());
        }
        if (mTvTitle != null) {
            mTvTitle.setText(info.getAppName());
        }
        experienceUrl = getIntent().getStringExtra(CESHI_URL);
        if (!TextUtils.isEmpty(info.getIconUrl()))
            BitmapSaveUtil.loadImage(this, info.getIconUrl(), mSdvIcon);
        if (miniAppSingleManager == null) {
            miniAppSingleManager = new MiniAppNavigator(this);
        }
        // The navigator opens the app first, and caching of its pages follows isShowHome.
        miniAppSingleManager.open(this, info);
        miniAppSingleManager.setCacheEnabled(isShowHome);
        // Launch options are copied onto info. Each caller assigns mExperienceSmallApp from the
        // same source just before, and that field is what the loaders below receive.
        info.pluginColor = pluginColor;
        info.relativePath = relativePath;
        info.isExperience = isExperience;
        info.disableCache = disableCache;
        info.naviStyle = naviStyle;
        info.fromFragment = fromFragment;
        info.param = param;
        // A non-empty CESHI_URL extra opens the app through MiniAppLoader at that address, so none
        // of the callbacks below run. That path gets no progress updates, no loadSuccess and no
        // cast view.
        if (!TextUtils.isEmpty(experienceUrl)) {
            MiniAppLoader miniAppLoader = new MiniAppLoader();
            miniAppLoader.openApplication(MiniAppActivity.this, mExperienceSmallApp, true, experienceUrl);
        } else {
            // The launcher reports each load stage through this callback, and most stages return
            // early once the activity is finishing.
            MiniAppLauncher.openMiniApp(this, mExperienceSmallApp, new MiniAppLoader.LoadCallback() {
                @Override
                public void upDataTitle() {
                    if (getWebFragment() != null) {
                        getWebFragment().titleReset();
                    }
                }

                @Override
                public void loadFailed() {
                    // loadFailed and unZipFailed both close the screen with the close animation
                    // after their toast.
                    if (isFinished()) {
                        return;
                    }
                    ToastUtils.showToast(MiniAppActivity.this, R.string.load_mini_app_failed);
                    MiniAppActivity.this.finish();
                    MiniAppActivity.this.overridePendingTransition(0, R.anim.mini_app_close);
                }

                @Override
                public void unZipFailed() {
                    if (isFinished()) {
                        return;
                    }
                    com.belrebex.minisinglesdk.utils.ToastUtils.showToastText(MiniAppActivity.this, "小程序解压失败");
                    MiniAppActivity.this.finish();
                    MiniAppActivity.this.overridePendingTransition(0, R.anim.mini_app_close);
                }

                @Override
                public void showloadPrepare() {
                    if (isFinished()) {
                        return;
                    }
                    MiniAppActivity.this.showLoadStatus();
                }

                @Override
                public void hideLoad() {
                    if (isFinished()) {
                        return;
                    }
                    MiniAppActivity.this.hideLoadStatus();
                }

                @Override
                public void loadProgress(int progress, String mUrl, int mAppId) {
                    // Progress from another app's download is dropped by the appId check. For
                    // example, progress 42 for this app shows 42% and marks the app as loading,
                    // which blocks the menu.
                    mDownloadUrl = mUrl;
                    if (!isFinished() && appId == mAppId) {
                        isloading = true;

                        MiniAppActivity.this.mTvProgress.setText(progress + "%");
                    }
                }

                @Override
                public void netError() {
                    if (isFinished()) {
                        return;
                    }
                    // A net error only closes the screen when the device is actually offline;
                    // otherwise nothing happens here.
                    if (!NetworkUtils.isNetworkConnected(MiniAppActivity.this)) {
                        com.belrebex.minisinglesdk.utils.ToastUtils.showToast(MiniAppActivity.this, R.string.net_not_work);
                        MiniAppActivity.this.finish();
                        MiniAppActivity.this.overridePendingTransition(0, R.anim.mini_app_close);
                    }
                }

                @Override
                public void downloadFailed(int errCode, String message) {
                    // The loading flag and the toast are handled before the finished check, so the
                    // menu is unblocked even while the screen is closing.
                    isloading = false;
                    ToastUtils.showToastText(MiniAppActivity.this, message);
                    if (isFinished()) {
                        return;
                    }
                    MiniAppActivity.this.hideLoadStatus();
                }

                @Override
                public void shouldUpdate(boolean should) {
                    // The update flag goes to setClearStackOnClose on the navigator, which is
                    // created first if it is missing.
                    if (miniAppSingleManager == null) {
                        miniAppSingleManager = new MiniAppNavigator(MiniAppActivity.this);
                    }
                    miniAppSingleManager.setClearStackOnClose(should);
                }

                @Override
                public void loadSuccess(boolean mIsConfigUpdated, String initUrl, String rootDir) {
                    if (isFinished()) {
                        return;
                    }
                    // getHomeUrl and getRelativePath read the home URL and root directory stored
                    // here. The cast view and timing start only after a successful load, and the
                    // loading view itself is hidden by add when the first page arrives.
                    mHomeUrl = initUrl;
                    mRootDir = rootDir;
                    isloading = false;

                    setCastScreenFloatView();

                    if (miniAppSingleManager != null) {
                        miniAppSingleManager.setTimingEnabled(true);
                    }
                }
            });
        }

    }

    private void setCastScreenFloatView() {
        // Created once. The supplier reads the fields each time it is called, so the JSON it
        // returns reflects later changes such as the id and name set in initSmallApp.
        if (castScreenHelper == null) {
            castScreenHelper = new CastScreenFloatView(this);
            castScreenHelper.setParamsSupplier(() -> {
                CastScreenParams screenParams = new CastScreenParams();
                screenParams.setAppIcon(appIcon);
                screenParams.setAppId(appId);
                screenParams.setAppName(appName);
                screenParams.setAppSecret(appSecret);
                screenParams.setDisableCache(disableCache);
                screenParams.setExperience(isExperience);
                screenParams.setParam(param);
                screenParams.setRelativePath(relativePath);
                screenParams.setShowHome(isShowHome);
                screenParams.setSmallApp(mSmallApp);
                screenParams.setExperienceSmallApp(mExperienceSmallApp);
                return JsonUtils.toJson(screenParams);
            });
            castScreenHelper.setPosition(1);
        }
    }

    private MiniAppInfo initPopWindowBean() {

        MiniAppInfo miniAppInfo = new MiniAppInfo();

        setPopDataBean(miniAppInfo);
        return miniAppInfo;
    }


    /**
     * Hides the loader and sends message 1 to stop the dot animation loop in mHandler.
     */
    private void hideLoadStatus() {
        mLlLoad.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Shows the loader and starts the 200 ms dot loop with message 0.
     */
    private void showLoadStatus() {
        mLlLoad.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public String getHomeUrl() {
        return mHomeUrl;
    }

    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, String homeUrl, String rootDir, String param, int naviStyle, MiniAppHost miniAppHost) {
        // Both factories build a MiniWebviewFragment and stamp it with this screen's appId,
        // appName and appIcon; this overload also passes param.
        MiniWebviewFragment fragment = MiniWebviewFragment.newInstance(url, homeUrl, rootDir, param, naviStyle, miniAppHost);
        fragment.setSmallAppInfo(appId, appName, appIcon);
        return fragment;
    }

    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, String homeUrl, String rootDir, int naviStyle, MiniAppHost miniAppHost) {
        MiniWebviewFragment fragment = MiniWebviewFragment.newInstance(url, homeUrl, rootDir, naviStyle, miniAppHost);
        fragment.setSmallAppInfo(appId, appName, appIcon);
        return fragment;
    }

    @Override
    public void add(Fragment fragment, boolean anim) {


        // A page arriving means loading is over, so the loader is hidden and the container and
        // title are shown.
        mLlLoad.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mFlContainer.setVisibility(View.VISIBLE);


        // The previous page gets onPageHide before mFragment switches to the new one.
        if (mFragment != null) {
            mFragment.onEvent("onPageHide");
        }


        if (fragment instanceof BaseMiniWebviewFragment) {
            mFragment = (BaseMiniWebviewFragment) fragment;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Slide animations apply only when a page is already stacked, so the first page appears
        // without one.
        if (anim && getCurrentStack().size() > 0) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        }
        if (!mFragment.isAdded()) {
            transaction.add(R.id.mini_webview_fragment, mFragment);
            transaction.commitAllowingStateLoss();
        }

        if (fragment instanceof BaseMiniWebviewFragment) {
            // Only animated adds push onto the stack. The first page gets no onPageShow here, but
            // later ones do; for example, with one page stacked, an animated add sends onPageShow
            // and leaves two pages.
            if (anim) {
                if (getCurrentStack().size() > 0) {
                    mFragment.pushEvent("onPageShow");
                }
                getCurrentStack().push(mFragment);
                String pushLog = "@@@@ stack push size:" + getCurrentStack().size();
            }

            ((BaseMiniWebviewFragment) fragment).showNavigator();
        }


    }

    @Override
    public void remove(Fragment fragment) {
        mLlLoad.setVisibility(View.GONE);
        mFlContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();


        // mFragment becomes whatever is on top of the stack at this point, so the stack must hold
        // at least one page; java.util.Stack.peek throws EmptyStackException when it is empty. The
        // new top gets onPageShow and rebinds its title and colours.
        if (fragment instanceof BaseMiniWebviewFragment) {
            //标记fragment可被销毁
            ((BaseMiniWebviewFragment) fragment).setCanDestroy(true);

            mFragment = getCurrentStack().peek();
            mFragment.onEvent("onPageShow");
            mFragment.bindTitle();
            mFragment.initTitleColor();
        }
    }

    @Override
    public void pushEvent(String event) {
        // Forwards to the current page; mFragment must already be set, which happens once add has
        // run.
        mFragment.pushEvent(event);
    }


    public void cancelWifiChange() {
        // Acts only when the current page is a MiniWebviewFragment; other page types are left
        // alone.
        if (mFragment instanceof MiniWebviewFragment) {
            ((MiniWebviewFragment) mFragment).clearWifistate();
        }
    }


}
