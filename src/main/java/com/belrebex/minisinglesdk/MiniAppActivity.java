/*
 * Hosts one mini app inside an activity. Once storage permission is granted it reads launch
 * options from the intent and obtains the app's SmallAppInfo: directly in experience mode, from a
 * cache when offline, or through a detail request. init() then hands that info to MiniAppNavigator
 * and MiniAppLauncher, whose callbacks drive the loading view. Web pages arrive as
 * BaseMiniWebviewFragment instances through add() and remove(), which keep currentFragment in step
 * with the navigator-owned stack that back, home and close actions walk. Two sets of controls
 * exist, a title-bar set and a floating set (the new* views), and naviStyle decides which one
 * shows. A receiver that is not exported turns mini_action_type broadcasts into navigator pages,
 * shortcuts, sharing, reloads or page actions.
 */
package com.belrebex.minisinglesdk;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.MiniAppNavigator;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.FloatManager;
import com.belrebex.minisinglesdk.myminipopfunction.MiniAppLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniGridPopup;
import com.belrebex.minisinglesdk.myminipopfunction.MiniSelfPopup;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.open.SHMDefaultLoadingView;
import com.belrebex.minisinglesdk.open.SHMMiniAppLoadingInterface;
import com.belrebex.minisinglesdk.utils.ResourceUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.DeviceIdUtils;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.PopManager;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.widget.BottomSheet;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MiniAppActivity extends AppBaseActivity implements MiniAppHost, View.OnClickListener {
    /**
     * Page the host treats as visible. add() sets it for web fragments, and remove() and
     * reloadMini() set it to the top of the stack. onDestroy clears it.
     */
    public BaseMiniWebviewFragment currentFragment;
    protected SmallAppInfo appInfo;
    protected FrameLayout popFrame;
    /**
     * Parsed from the app_relevance_ids JSON list; stays null when that string is empty or when
     * parsing returns null.
     */
    protected ArrayList<Object> relevanceList;
    /**
     * True while the launcher reports progress for this appId, and false again after
     * downloadFailed or loadSuccess. menuTrigger refuses to open any popup while it is set.
     */
    protected boolean loading = false;
    /**
     * Set whenever app_relevance_ids is non-empty, even if parsing fails. It chooses between
     * rightMenu and baseMenuIcon and is copied into every popup bean.
     */
    protected boolean hasRelevanceIds = false;
    /**
     * 0 until read from the intent or taken from appInfo in init(). A 0 here together with an
     * empty secret makes onCreate finish with a parameter error.
     */
    protected int appId = 0;
    protected String appSecret = "";
    protected String relevanceIds = "";
    /**
     * Relative page path from the relative_path extra, copied onto appInfo by init() before the
     * navigator opens it.
     */
    protected String relativePath;
    /**
     * Set only by closeTrigger, which has already run cleanupCache, so the onPause that follows
     * during that close skips a second cleanup.
     */
    protected boolean finishing = false;
    /** 是否是体验应用*/
    protected boolean isExperience = false;

    protected MiniSelfPopup menuPopup;
    protected MiniGridPopup bottomPopup;
    protected LinearLayout leftNavigator;
    protected LinearLayout newLeftNavigator;
    protected RelativeLayout errorLayout;
    protected TextView errorDesc;

    protected FontMiniIcon closeIcon;
    protected FontMiniIcon backIcon;
    protected FontMiniIcon homeIcon;
    protected FontMiniIcon baseMenuIcon;
    protected LinearLayout rightMenu;

    protected FontMiniIcon newCloseIcon;
    protected FontMiniIcon newHomeIcon;
    protected LinearLayout newRightMenu;
    protected FontMiniIcon newBackIcon;

    protected RelativeLayout titleLayout;
    protected TextView titleView;
    protected FontMiniIcon menuIcon;
    protected FontMiniIcon newMenuIcon;
    /**
     * Owns the page stack and overlay pages. Lifecycle methods recreate it when null, and
     * onDestroy nulls it after calling its onDestroy.
     */
    protected MiniAppNavigator miniSingleManager;

    protected RelativeLayout miniTitleLayout;
    protected RelativeLayout miniLayout;
    protected View line1;
    protected View line2;
    protected View line3;
    protected View line4;

    protected FrameLayout webviewContainer;
    protected FrameLayout loadingContainer;
    protected View loadingView;
    /**
     * Non-null only when the loading view implements SHMMiniAppLoadingInterface; otherwise the
     * progress, start and stop calls below are skipped.
     */
    protected SHMMiniAppLoadingInterface loadingInterface;
    protected BottomSheet bottomSheet;
    private boolean appInDesk = false;
    /**是否是从fragment启动的*/
    protected boolean fromFragment = false;

    /**
     * Launch parameter from the param extra, carried to the app as appInfo.param.
     */
    private String launchParam;

    /**是否显示首页*/
    private boolean isShowHome = true;

    /**
     * From the ceshi_url extra. When non-empty, init() opens this url through MiniAppLoader
     * instead of MiniAppLauncher and its callbacks.
     */
    private String testUrl;

    private MiniActionReceiver actionReceiver;

    /**主题颜色*/
    private String pluginColor = "";

    /**
     * From the disableCache extra (default false); forwarded on appInfo so the navigator and
     * launcher receive it with the other options.
     */
    private boolean disableCache = false;

    /**
     * Last value passed to setTitleDark, false until then. setMiniTitleVisible reuses it when
     * refreshing the status bar.
     */
    private boolean titleDark;
    /**
     * Set by loadSuccess with the url the launcher opened. It stays null until then and is not set
     * on the test-url path.
     */
    private String homeUrl;
    /** 导航栏样式*/
    protected int naviStyle = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the permission prompt, so the receiver exists for the activity's whole
        // life whatever the answer; onDestroy unregisters it.
        registBroadCast();

        miniSingleManager = new MiniAppNavigator(this);
        // The navigator's onResume starts its view timer and the float bubble once per launch;
        // onResume of the activity attaches it again (onAttach).
        miniSingleManager.onResume();

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // All setup waits for the permission result. The layout is only inflated when the storage
        // permissions are granted, so the view fields stay null on denial.
        permissionRequester.request(b -> {
            if (b) {
                setContentView(R.layout.miniapp_activity_single_mini_app);

                Intent intent = getIntent();
                testUrl = getIntent().getStringExtra("ceshi_url");
                isExperience = getIntent().getBooleanExtra("is_experience", false);
                fromFragment = getIntent().getBooleanExtra("from_fragment", false);
                // small_app may carry a ready SmallAppInfo. Only the experience path below opens
                // it without a detail request.
                appInfo = (SmallAppInfo) intent.getSerializableExtra("small_app");
                appInDesk = intent.getBooleanExtra("app_in_desk", false);
                intent.getStringExtra("cards_params");
                this.relativePath = intent.getStringExtra("relative_path");
                this.isShowHome = intent.getBooleanExtra("is_show_home", true);
                this.disableCache = intent.getBooleanExtra("disableCache", false);
                this.launchParam = intent.getStringExtra("param");
                // The naviStyle extra defaults to 0 here, replacing the field's initial -1.
                this.naviStyle = intent.getIntExtra("naviStyle", 0);
                this.relevanceIds = intent.getStringExtra("app_relevance_ids");
                initViews();
                //初始化相关应用数据
                if (!TextUtils.isEmpty(relevanceIds)) {
                    // A non-empty string counts as having relevance ids even when JSON parsing
                    // yields null, for example for a malformed list.
                    hasRelevanceIds = true;
                    ArrayList<Object> relevanceIdsList =
                            (ArrayList<Object>) JsonUtils.fromJson(relevanceIds, new ObjectListTypeToken(this).getType());
                    if (relevanceIdsList != null) {
                        this.relevanceList = relevanceIdsList;
                    }
                }

                //判断是否是从体验应用跳转过不需要检查数据直接init打开应用,或者不是体验应用
                if (isExperience && (appInfo != null)) {
                    // Experience launches that come with a SmallAppInfo skip the id, secret and
                    // network checks and start at once.
                    init();
                } else {//正常流程

                    // With the field defaults of 0 and an empty secret, this reads the app_id and
                    // app_secret extras.
                    if (appId == 0 || TextUtils.isEmpty(appSecret)) {
                        appId = intent.getIntExtra("app_id", 0);
                        appSecret = intent.getStringExtra("app_secret");
                    }

                    // If either value is still missing, for example app_id absent so appId is 0,
                    // the launch ends with a toast before any network work.
                    if (appId == 0 || TextUtils.isEmpty(appSecret)) {
                        ToastUtils.showToastText(MiniAppActivity.this, getResources().getString(R.string.miniapp_param_error));
                        finish();
                        return;
                    }

                    // Offline, a cached SmallAppInfo for this appId lets init() run without the
                    // detail request. On a cache hit the method returns here, before
                    // updateNavigatorVisibility. On a miss the request below is still sent.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        if (loadNetErrorCache()) return;
                    }
                    LaunchTimer.record("startQuestSmallDetail", System.currentTimeMillis());
                    // The detail request takes the id as a string plus the secret, and its result
                    // goes to a MiniDetailCallback built with this activity.
                    ApiClient.getInstance().fetchDetailBySecret("" + appId, appSecret, new MiniDetailCallback(this, this));


                }

                // Reached on the experience path and after the detail request is sent; it picks
                // the menu controls from hasRelevanceIds.
                updateNavigatorVisibility();
            } else {
                // On denial the dialog's callback finishes the activity with the close animation.
                CommonUtils.showPermissionDialog(this, getResources().getString(R.string.miniapp_permission_storage), dialog -> {
                    finish();
                    overridePendingTransition(0, R.anim.miniapp_mini_close);
                });

            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DebugLog.log("onCreate");
    }


    /**
     * Binds the layout views and wires both the title-bar and the floating controls to onClick. It
     * must run after setContentView and before init(), which writes to titleView.
     */
    private void initViews() {
        LaunchTimer.record("onCreate_app", System.currentTimeMillis());
        miniLayout = findViewById(R.id.layout_mini);


        menuIcon = findViewById(R.id.fi_menu);
        newMenuIcon = findViewById(R.id.fi_new_menu);
        menuIcon.setOnClickListener(this);
        newMenuIcon.setOnClickListener(this);

        closeIcon = findViewById(R.id.fi_close);
        newCloseIcon = findViewById(R.id.fi_new_close);
        closeIcon.setOnClickListener(this);
        newCloseIcon.setOnClickListener(this);

        titleLayout = findViewById(R.id.rl_title);
        miniTitleLayout = findViewById(R.id.rl_mini_title);
        titleView = findViewById(R.id.tv_title);
        webviewContainer = findViewById(R.id.mini_webview_fragment);
        loadingContainer = findViewById(R.id.fl_loading_container);

        // A host can pass its own loading view in the intent extras; otherwise
        // SHMDefaultLoadingView is used. Either way the view fills loadingContainer.
        loadingView = (View) IntentBundleUtils.getExtra(getIntent(), "loadingView");


        if (loadingView == null) {
            loadingView = new SHMDefaultLoadingView(this);
        }

        loadingContainer.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (loadingView instanceof SHMMiniAppLoadingInterface) {
            loadingInterface = (SHMMiniAppLoadingInterface) loadingView;
        }

        // The bottom sheet that initMenu fills with the page's menu entries.
        bottomSheet = findViewById(R.id.bottom_sheet);


        backIcon = findViewById(R.id.fi_back);
        newBackIcon = findViewById(R.id.fi_new_back);
        backIcon.setOnClickListener(this);
        newBackIcon.setOnClickListener(this);

        homeIcon = findViewById(R.id.fi_home);
        newHomeIcon = findViewById(R.id.fi_new_home);
        homeIcon.setOnClickListener(this);
        newHomeIcon.setOnClickListener(this);

        leftNavigator = findViewById(R.id.ll_left_navigator);
        rightMenu = findViewById(R.id.ll_right_menu);
        newLeftNavigator = findViewById(R.id.ll_left_new_navigator);
        newRightMenu = findViewById(R.id.ll_right_new_menu);

        // Error screen shown by showError and hidden again by back handling and reloadMini.
        errorLayout = findViewById(R.id.rl_error);
        errorDesc = findViewById(R.id.tv_error_desc);
        line1 = findViewById(R.id.v_line1);
        line2 =  findViewById(R.id.v_line2);
        line3 = findViewById(R.id.v_line3);
        line4 = findViewById(R.id.v_line4);

        // Container for pop-up fragments, made visible by setPopFragmentVisible.
        popFrame = findViewById(R.id.frame_pop);
        baseMenuIcon = findViewById(R.id.fi_base_menu);
        baseMenuIcon.setOnClickListener(this);



    }


    /**
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver. Only the
     * mini_action_type action is matched, and MiniActionReceiver reads the type from an extra of
     * the same name.
     */
    private void registBroadCast() {
        actionReceiver = new MiniActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mini_action_type");
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * 初始化加载数据和事件
     */
    final void init() {
        // Both appUrl and version are required; a missing appInfo or either empty field finishes
        // the activity with a load-failure toast.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppUrl()) || TextUtils.isEmpty(appInfo.getVersion())) {
            ToastUtils.showToast(this, R.string.miniapp_load_mini_app_failed);
            finish();
            return;
        }


        // appId is taken from appInfo, so cached and experience launches use the id stored in the
        // info rather than the intent's.
        appId = appInfo.getAppId();
        titleView.setText(appInfo.getAppName());
        if (loadingInterface != null) {
            loadingInterface.onLoadAppInfo(appInfo.getAppName(), appInfo.getIconUrl());
        }

        if (miniSingleManager == null) {
            miniSingleManager = new MiniAppNavigator(this);
        }
        // The launch options from the intent are written onto appInfo before open(), so the
        // navigator receives them with the info itself.
        appInfo.pluginColor = pluginColor;
        appInfo.relativePath = relativePath;
        appInfo.isExperience = isExperience;
        appInfo.disableCache = disableCache;
        appInfo.param = launchParam;
        appInfo.naviStyle = naviStyle;
        appInfo.fromFragment = fromFragment;
        miniSingleManager.open(this, appInfo);
        // isShowHome from the intent is passed as the navigator's cache flag.
        miniSingleManager.setCacheEnabled(isShowHome);

        // A test url loads through MiniAppLoader directly. No LoadCallback below is registered on
        // this path, so homeUrl is not set and loadSuccess never enables timing.
        if (!TextUtils.isEmpty(testUrl)) { //测试url。
            MiniAppLoader miniAppLoader = new MiniAppLoader();
            miniAppLoader.openApplication(this, appInfo, true, testUrl);
        } else {
            MiniAppLauncher.openMiniApp(this, appInfo, new MiniAppLoader.LoadCallback() {
                        @Override
                        public void downloadFailed(int status, String msg) {
                            // A failed download clears the loading flag so the menu works again,
                            // but the activity stays open with only a toast.
                            loading = false;
                            ToastUtils.showToastText(MiniAppActivity.this, msg);
                        }

                        @Override
                        public void loadSuccess(boolean openUrl, String url, String clientId) {
                            // homeUrl keeps the opened url for getHomeUrl, and navigator timing is
                            // enabled only after a successful load.
                            homeUrl = url;
                            loading = false;
                            if (miniSingleManager != null) {
                                miniSingleManager.setTimingEnabled(true);
                            }
                        }

                        @Override
                        public void loadFailed() {
                            // isFinished guards these callbacks, which can arrive after the
                            // activity has begun finishing.
                            if (isFinished()) return;
                            ToastUtils.showToast(MiniAppActivity.this, R.string.miniapp_load_mini_app_failed);
                            finish();
                            overridePendingTransition(0, R.anim.miniapp_mini_close);
                        }

                        @Override
                        public void shouldUpdate(boolean shouldOpen) {
                            if (miniSingleManager == null) {
                                miniSingleManager = new MiniAppNavigator(MiniAppActivity.this);
                            }

                            miniSingleManager.setClearStackOnClose(shouldOpen);
                        }

                        @Override
                        public void loadProgress(int percent, String process, int id) {
                            if (isFinished()) return;
                            // Progress for another app id is ignored. For example, progress with
                            // id 12 while appId is 7 neither sets loading nor moves the loading
                            // view.
                            if (MiniAppActivity.this.appId == id) {
                                loading = true;
                                if (loadingInterface != null) {
                                    loadingInterface.onLoadingProgress(percent);
                                }

                            }
                        }

                        @Override
                        public void netError() {
                            if (isFinished()) return;
                            // The launcher's network error ends the launch only when the device is
                            // actually offline; with a connection it is ignored.
                            if (!NetworkUtils.isNetworkConnected(MiniAppActivity.this)) {
                                ToastUtils.showToast(MiniAppActivity.this, R.string.miniapp_net_not_work);
                                finish();
                                overridePendingTransition(0, R.anim.miniapp_mini_close);
                            }

                        }

                        @Override
                        public void showloadPrepare() {
                            if (isFinished()) return;
                            showLoadStatus();
                        }

                        @Override
                        public void hideLoad() {
                            if (isFinished()) return;
                            hideLoadStatus();
                        }

                        @Override
                        public void unZipFailed() {
                            if (isFinished()) return;
                            ToastUtils.showToastText(MiniAppActivity.this, getResources().getString(R.string.miniapp_mini_unzip_error));
                            finish();
                            overridePendingTransition(0, R.anim.miniapp_mini_close);
                        }

                        @Override
                        public void upDataTitle() {
                            // Asks the visible page, if one exists yet, to reset its title.
                            if (getCurrentFragment() != null) {
                                getCurrentFragment().titleReset();
                            }
                        }

                    }
            );
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (miniSingleManager != null) {
            miniSingleManager.handleActivityResult(requestCode, resultCode, data);
        }
        invokeOnActivityResult(currentFragment, requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.log("onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches PrefsManager to this app's preferences on each resume. If onResume runs before
        // appId is known, as while the permission prompt is open, id 0 is selected.
        PrefsManager.getInstance().selectCustomPrefs(appId);
        if (miniSingleManager == null) {
            miniSingleManager = new MiniAppNavigator(this);
        }
        miniSingleManager.onAttach(this);
        DebugLog.log("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (miniSingleManager == null) {
            miniSingleManager = new MiniAppNavigator(this);
        }
        miniSingleManager.onPause();

        // Leaving the screen by any route other than closeTrigger, such as opening another
        // activity, clears the navigator cache here.
        if (!finishing) {
            miniSingleManager.cleanupCache();
        }

        DebugLog.log("onPause");
    }
    @Override
    protected void onDestroy() {
        // Releases the receiver, the cached popups, the loading animation and then the navigator,
        // in that order. currentFragment and the navigator are nulled last; later callbacks such
        // as shouldUpdate recreate a navigator on demand.
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        if (menuPopup != null) {
            menuPopup = null;
        }

        if (bottomPopup != null) {
            bottomPopup = null;
        }

        if (loadingInterface != null) {
            loadingInterface.stopLoading();
        }

        // A fresh navigator is created just to receive onDestroy when the field is already null.
        if (miniSingleManager == null) {
            miniSingleManager = new MiniAppNavigator(this);
        }
        miniSingleManager.onDestroy();
        currentFragment = null;
        miniSingleManager = null;
        DebugLog.log("onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void pushEvent(String eventName) {
        // Forwards a named event to the visible page, so a page must have been shown through add()
        // first.
        currentFragment.pushEvent(eventName);
    }

    /**
     * With relevance ids, the single base menu icon replaces the right-hand menu group. Both open
     * menuTrigger through onClick.
     */
    private void updateNavigatorVisibility() {
        if (hasRelevanceIds) {
            rightMenu.setVisibility(View.GONE);
            baseMenuIcon.setVisibility(View.VISIBLE);
        } else {
            rightMenu.setVisibility(View.VISIBLE);
            baseMenuIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FloatManager.getInstance().repositionFloat(newConfig.orientation, this);
        } else {
            FloatManager.getInstance().repositionFloat(newConfig.orientation, this);
        }
    }

    @Override
    public void onBackPressed() {
        // An overlay page from the navigator is closed first and consumes the back press.
        if(miniSingleManager!=null && miniSingleManager.isPageShowing()){
            miniSingleManager.popPage(miniSingleManager.getCurrentIndex());
            return;
        }

        // When launched from a fragment, back closes the whole activity and clears the shared
        // WebViewCacheManager.fragmentStack instead of walking pages.
        if(fromFragment) {
            WebViewCacheManager.fragmentStack.clear();
            finish();
            return;
        }
        if (currentFragment != null) {
            // The page answers asynchronously whether its SDK has loaded. Loaded pages go back
            // through navigateBack; others use goBack.
            currentFragment.isSdkLoaded((isLoaded) -> {
                if (isLoaded) {
                    currentFragment.navigateBack();
                } else {
                    currentFragment.goBack();
                }
            });
        } else {
            // With no page at all, mini_close tells other components the app is closing before the
            // default back handling closes the activity.
            sendCloseBroadcast();
            super.onBackPressed();
            overridePendingTransition(0, R.anim.miniapp_mini_close);
        }

        // Reached after both the page and no-page paths, so any error screen is hidden once back
        // is handled here.
        errorLayout.setVisibility(View.GONE);

    }

    @Override
    public void showMiniProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void hideMiniProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void hideMiniKeyBoard() {
        hideKeyBoard();
    }

    @Override
    public MiniAppNavigator getMiniSingleManager() {
        return this.miniSingleManager;
    }

    @Override
    public Stack<BaseMiniWebviewFragment> getCurrentStack() {
        // The stack belongs to the navigator; setCurrentStack replaces it there.
        return miniSingleManager.stack;
    }

    @Override
    public BaseMiniWebviewFragment getWebFragment() {
        return currentFragment;
    }

    public BaseMiniWebviewFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public boolean isShowHome() {
        return isShowHome;
    }

    @Override
    public void setTitle(String title) {
        Log.e("MiniSdk", "MiniAppActivity setTitle: " + title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean isExperience() {
        return isExperience;
    }
    @Override
    public void initViewLayout(int statusBarHeightId, int sdk30StatusBarHeightId) {
        // Posted to the UI thread, and skipped if the activity is finishing by then.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) return;
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                // Both heights start at CommonUtils.getDefaultIconSize. A nonzero argument is
                // converted by dpToPx and replaces that default.
                int statusBarHeight = CommonUtils.getDefaultIconSize(MiniAppActivity.this);
                int sdk30StatusBarHeight = CommonUtils.getDefaultIconSize(MiniAppActivity.this);
                if (statusBarHeightId != 0) {
                    statusBarHeight = ResourceUtils.DimenResolver.dpToPx(getApplicationContext(), statusBarHeightId);
                }
                if (sdk30StatusBarHeightId != 0) {
                    sdk30StatusBarHeight = ResourceUtils.DimenResolver.dpToPx(getApplicationContext(), sdk30StatusBarHeightId);
                }

                // statusBarHeight becomes the top margin of both floating groups, newRightMenu and
                // newLeftNavigator, so they sit below that height.
                RelativeLayout.LayoutParams rightParams =
                        (RelativeLayout.LayoutParams) newRightMenu.getLayoutParams();
                rightParams.topMargin = statusBarHeight;
                newRightMenu.setLayoutParams(rightParams);

                RelativeLayout.LayoutParams leftParams =
                        (RelativeLayout.LayoutParams) newLeftNavigator.getLayoutParams();
                leftParams.topMargin = statusBarHeight;
                newLeftNavigator.setLayoutParams(leftParams);

            }
        });
    }

    @Override
    public void initMenu(List<WebMenu> menuList) {
        // Menu names are followed by a cancel entry, so the sheet has one more item than there are
        // menus.
        final List<String> menuNames = new ArrayList<>();
        if (CollectionUtils.isCollectionNotEmpty(menuList)) {
            for (WebMenu item : menuList) {
                menuNames.add(item.getName());
            }
        }
        String cancelString = getResources().getString(R.string.miniapp_cancel);
        menuNames.add(cancelString);
        bottomSheet.setItems(menuNames, index -> {
            // Indexes past the real menus are the cancel entry. With two menus the sheet shows
            // three items: index 2 does nothing, while index 1 runs the second menu's action on
            // the visible page.
            if (index < menuList.size()) {
                if (currentFragment != null) {
                    currentFragment.handlerUrl(menuList.get(index).getAction());
                }
            }
        });
    }

    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, String name, String clientId, String relativePath, int naviStyle, MiniAppHost host) {
        // Home pages that have a clientId use newInstanceWithColor. Both overloads stamp the app
        // id, name and icon on the page, so appInfo must already be set.
        BaseMiniWebviewFragment homeFragment = createWebFragment(url, name, clientId, relativePath, naviStyle, host);
        homeFragment.setSmallAppInfo(appId, getAppName(), appInfo.getIconUrl());
        return homeFragment;
    }

    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, String name, String relativePath, int naviStyle, MiniAppHost host) {
        // Without a clientId, the basic newInstance2 variant is used.
        BaseMiniWebviewFragment homeFragment = createBasicWebFragment(url, name, relativePath, naviStyle, host);
        homeFragment.setSmallAppInfo(appId, getAppName(), appInfo.getIconUrl());
        return homeFragment;
    }

    /**
     * Protected factories, so a subclass can supply its own fragment type for both home overloads.
     */
    protected BaseMiniWebviewFragment createBasicWebFragment(String url, String name, String relativePath, int naviStyle, MiniAppHost host) {
        return MiniWebviewResultFragment.newInstance2(url, name, relativePath, naviStyle, this);
    }

    protected BaseMiniWebviewFragment createWebFragment(String url, String name, String clientId, String relativePath, int naviStyle, MiniAppHost host) {
        return MiniWebviewResultFragment.newInstanceWithColor(url, name, clientId, relativePath, naviStyle, this);
    }

    @Override
    public void setPopFragmentVisible() {
        popFrame.setVisibility(View.VISIBLE);
    }
    @Override
    public void setTitleDark(boolean dark) {
        // The flag is kept for later status-bar refreshes in setMiniTitleVisible.
        titleDark = dark;
        // Dark mode colors all nine icons dark and gives the four control groups miniapp_opt_bg;
        // light mode uses white icons and miniapp_no_title_opt_bg. The separator lines are gray2
        // in both modes.
        if (dark) {
            menuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            closeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            baseMenuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            newMenuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            newCloseIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            backIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            homeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            newHomeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));
            newBackIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_dark));

            line1.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line4.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            leftNavigator.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_opt_bg));
            newLeftNavigator.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_opt_bg));
            rightMenu.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_opt_bg));
            newRightMenu.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_opt_bg));

        } else {
            menuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            closeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            baseMenuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            newMenuIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            newCloseIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            backIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            newBackIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));

            homeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));
            newHomeIcon.setTextColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_white));

            line1.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line2.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line3.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));
            line4.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.miniapp_c_gray2));

            leftNavigator.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_no_title_opt_bg));
            newLeftNavigator.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_no_title_opt_bg));
            rightMenu.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_no_title_opt_bg));
            newRightMenu.setBackground(
                    ContextCompat.getDrawable(this,
                            R.drawable.miniapp_no_title_opt_bg));
        }
        StatusBarUtils.updateStatusBar(this, this.titleDark, naviStyle);
    }

    @Override
    public void add(Fragment fragment, boolean backEvent) {
        // Showing any page ends the loading screen and reveals the title and the page container.
        loadingContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        webviewContainer.setVisibility(View.VISIBLE);

        // Only web fragments become currentFragment; other fragments are added but leave it
        // unchanged.
        if(fragment instanceof  BaseMiniWebviewFragment) {
            currentFragment = (BaseMiniWebviewFragment) fragment;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The slide-in animation applies only when a page is already stacked, so the first home
        // page appears without it. With stack size 0 it is skipped; with size 1 the second page
        // slides in.
        if (backEvent && getCurrentStack().size() > 0) {
            ft.setCustomAnimations(R.anim.miniapp_push_left_in, R.anim.miniapp_push_left_out);
        }
        // A fragment that is already attached is not added again, though it may still be pushed
        // below.
        if (!fragment.isAdded()) {
            ft.add(R.id.mini_webview_fragment, fragment);
            ft.commitAllowingStateLoss();
        }

        // backEvent also decides stacking. Pages added with false are shown but not pushed, so
        // back and home never pop them.
        if(fragment instanceof  BaseMiniWebviewFragment && backEvent) {
            getCurrentStack().push(currentFragment);
            Log.e("MiniSdk", "@@@@ stack push size: "+getCurrentStack().size()+" add 当前 naviStyle: "+currentFragment.getNaviStyle());
        }
    }

    @Override
    public void setMiniTitleVisible(int naviStyle) {
        if (isFinished()) return;
        Log.e("MiniSdk", "@@@@ MiniAppActivity setMiniTitleVisible naviStyle: "+naviStyle);
        // The style is stored before the switch, so showNavigator and popup beans see it.
        this.naviStyle = naviStyle;
        // 0 shows the title bar. 1 hides both the title bar and the floating menu. 2 and 4 hide
        // the bar and show the floating menu, and 2 also resets its margins through
        // initViewLayout(0, 0). Other values change only the stored style and the status bar.
        switch (naviStyle) {
            case 0://显示标题栏
                miniTitleLayout.setVisibility(View.VISIBLE);
                newRightMenu.setVisibility(View.GONE);
                break;
            case 1://navigator图层隐藏
                miniTitleLayout.setVisibility(View.GONE);
                newRightMenu.setVisibility(View.GONE);
                break;
            case 4:
                miniTitleLayout.setVisibility(View.GONE);
                newRightMenu.setVisibility(View.VISIBLE);
                break;
            case 2:
                miniTitleLayout.setVisibility(View.GONE);
                newRightMenu.setVisibility(View.VISIBLE);
                initViewLayout(0,0);
                break;
            default:
                break;
        }
        StatusBarUtils.updateStatusBar(this, titleDark, naviStyle);
    }

    @Override
    public void remove(Fragment fragment) {
        loadingContainer.setVisibility(View.GONE);
        webviewContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removal slides right, the reverse of the push animation in add().
        ft.setCustomAnimations(R.anim.miniapp_push_right_in, R.anim.miniapp_push_right_out);

        ft.remove(fragment);
        ft.commitAllowingStateLoss();
        // The removed page is allowed to destroy itself. The stack is not popped here: whatever is
        // on top becomes currentFragment, receives onPageShow and rebinds its title and title
        // colors.
        if (fragment instanceof BaseMiniWebviewFragment) {
            ((BaseMiniWebviewFragment)fragment).setCanDestroy(true);
            if (CollectionUtils.isCollectionNotEmpty(getCurrentStack())) {
                currentFragment = getCurrentStack().peek();
                Log.e("MiniSdk", "remove  当前 naviStyle: "+currentFragment.getNaviStyle());
                currentFragment.onEvent("onPageShow");
                Log.e("MiniSdk", "remove bindTitle showNavigator");
                currentFragment.bindTitle();
                currentFragment.initTitleColor();

            }
        }
    }

    @Override
    public void setCurrentStack(Stack<BaseMiniWebviewFragment> stack) {
        // Replaces the navigator's stack wholesale; currentFragment is left as it was.
        miniSingleManager.stack = stack;
    }

    /**
     * 加载网络错误时候：展示缓存的应用appInfo
     */
    final boolean loadNetErrorCache() {
        // Returns true only on a cache hit, after init() has run with the cached info. False
        // leaves the caller to fetch the details.
        SmallAppInfo appInfo = MiniAppCache.getCurrentAppInfo(appId);
        if (appInfo != null) {
            this.appInfo = appInfo;
            init();
            return true;
        }
        return false;
    }

    private void sendCloseBroadcast() {
        // setPackage keeps the mini_close broadcast inside this app, and receivers find the
        // closing id under the appId key.
        Intent closeIntent = new Intent("mini_close");
        closeIntent.setPackage(this.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("appId", appId);
        closeIntent.putExtras(bundle);
        sendBroadcast(closeIntent);
    }

    /**
     * 关闭小程序，CloseIcon的trigger
     */
    private void closeTrigger() {
        // Cache cleanup and the page's onAppClose event come before finish(), and finishing is set
        // so the onPause that follows does not clean up again.
        if (miniSingleManager == null) {
            miniSingleManager = new MiniAppNavigator(this);
        }

        miniSingleManager.cleanupCache();
        if (currentFragment != null) {
            currentFragment.onEvent("onAppClose");
        }
        sendCloseBroadcast();
        finishing = true;
        this.finish();
        overridePendingTransition(0, R.anim.miniapp_mini_close);
    }

    public void reloadMini() {
        // In a fragment launch, home behaves like back: the shared fragment stack is cleared and
        // the activity closes.
        if(fromFragment) {
            WebViewCacheManager.fragmentStack.clear();
            finish();
            return;
        }
        if (getWebFragment() != null && getWebFragment().getProxyWebview() != null) {
            // The visible page receives onAppHome with code 200 through its web view before any
            // pages are removed.
            JsBridgeUtils.dispatchEvent(getWebFragment().getProxyWebview(), 200, "onAppHome", "");
        }
        if (getCurrentStack().size() > 1) {
            // Every page above the bottom one is popped and removed in its own transaction. For
            // example, a stack of 3 pops twice and leaves only the home page.
            while (getCurrentStack().size() > 1) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove((Fragment) getCurrentStack().pop());
                ft.commitAllowingStateLoss();
            }
        }
        if (getCurrentStack().size() > 0) {
            // The remaining home page is refreshed and becomes current, with its title and colors
            // rebound.
            currentFragment = getCurrentStack().peek();
            currentFragment.reFresh();
            Log.e("MiniSdk", "reloadMini bindTitle showNavigator");
            currentFragment.bindTitle();
            currentFragment.initTitleColor();
        }
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The title-bar icons and the floating icons share handlers in pairs, and the base menu
        // icon also opens the menu.
        int viewId = v.getId();
        if (viewId == R.id.fi_close || viewId == R.id.fi_new_close) {
            closeTrigger();
        } else if (viewId == R.id.fi_menu || viewId == R.id.fi_base_menu
                || viewId == R.id.fi_new_menu) {
            menuTrigger();
        } else if (viewId == R.id.fi_back || viewId == R.id.fi_new_back) {
            onBackPressed();
        } else if (viewId == R.id.fi_home || viewId == R.id.fi_new_home) {
            //点击主页、拉取主页数据
            reloadMini();
        }
    }

    /**
     * 主页菜单更多弹窗openTrigger
     */
    private void menuTrigger() {
        // While a download is in progress the menu is refused with a toast.
        if (loading) {
            ToastUtils.showToastText(MiniAppActivity.this, getResources().getString(R.string.miniapp_mini_loading_error));
            return;
        }
        // A fresh bean is built on each tap, but each popup is created once with the bean of its
        // first tap and reused after that.
        MiniAppInfo bean = initPopWindowBean();
        // Action configs come from the app's config when present.
        if (appInfo != null && appInfo.getConfig() != null) {
            bean.systemActionConfigs = appInfo.getConfig().getSystemActionConfigs();
            bean.customActionConfigs = appInfo.getConfig().getCustomActionConfigs();
        }
        // Without menus from the backend the local items apply, in the grid popup.
        if (isExperience || (CollectionUtils.isCollectionEmpty(bean.menuList) && CollectionUtils.isCollectionEmpty(bean.otherMenuList))) {
            if (bottomPopup == null) {
                //体验模式
                bottomPopup = MiniGridPopup.create(MiniAppActivity.this, bean, true);

            }
            // The popup is registered with PopManager before it shows at the bottom of the decor
            // view.
            PopManager.getInstance().addPopup(bottomPopup.getPopupWindow());
            bottomPopup.showAtBottom(getWindow().getDecorView(), "");
        } else {
            if (menuPopup == null) {
                //普通模式
                menuPopup = MiniSelfPopup.create(MiniAppActivity.this, bean, true);
            }
            PopManager.getInstance().addPopup(menuPopup.getPopupWindow());
            menuPopup.showAtBottom(getWindow().getDecorView(), "");
        }
    }

    /**
     * 构建弹窗数据
     */
    private MiniAppInfo initPopWindowBean() {
        // relevanceIds is set on the bean first, and setPopDataBean fills in the rest.
        MiniAppInfo bean = new MiniAppInfo();
        bean.relevanceIds = relevanceIds;
        setPopDataBean(bean);
        return bean;
    }

    @Override
    public void clickBack() {
        onBackPressed();
    }

    @Override
    public void clickMenu() {
        menuTrigger();
    }

    @Override
    public void clickClose() {
        closeTrigger();
    }

    @Override
    public void clickHome() {
        reloadMini();
    }

    private void hideLoadStatus() {
        loadingContainer.setVisibility(View.GONE);
        if (loadingInterface != null) {
            loadingInterface.stopLoading();
        }
    }

    private void showLoadStatus() {
        loadingContainer.setVisibility(View.VISIBLE);
        if (loadingInterface != null) {
            loadingInterface.startLoading();
        }
    }

    @Override
    public void setPopDataBean(MiniAppInfo bean) {
        // appId, style, experience and relevance flags and the device id are always filled. App
        // details are copied only when appInfo is set, and takeAppDetails is called after that
        // copy.
        bean.appId = appId;
        if (appInfo != null) {
            bean.appSecret = appInfo.getAppSecret();
            bean.appName = appInfo.getAppName();
            bean.iconUrl = appInfo.getIconUrl();
            bean.appUrl = appInfo.getAppUrl();
            bean.gmtModified = appInfo.getGmtModified();
            bean.md5 = appInfo.getMd5();
            bean.developName = appInfo.getDevelopName();
            bean.config = appInfo.getConfig();
            bean.takeAppDetails();
        }
        bean.naviStyle = naviStyle;
        bean.isExperience = isExperience;
        bean.hasRelevanceIds = hasRelevanceIds;
        bean.deviceId = DeviceIdUtils.getDeviceId();
        // The current naviStyle is also written back into appInfo, so the info and the bean agree.
        if (appInfo != null) {
            appInfo.naviStyle = naviStyle;
        }
    }

    /**
     * Replaces the page with the error layout and asks the navigator to clear on exit. Back
     * handling and reloadMini hide the layout again.
     */
    public void showError(String desc) {
        errorLayout.setVisibility(View.VISIBLE);
        errorDesc.setText(desc);
        webviewContainer.setVisibility(View.GONE);
        if (miniSingleManager != null) {
            miniSingleManager.setClearOnExit(true);
        }
    }

    @Override
    public void showTitle() {
        Log.e("MiniSdk", "MiniAppActivity showTitle");
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        Log.e("MiniSdk", "MiniAppActivity hideTitle");
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public String getAppName() {
        if (appInfo != null) {
            return appInfo.getAppName();
        }
        return "";
    }

    @Override
    public int getMiniAppId() {
        return appId;
    }

    @Override
    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    public void showNavigator(int visibility) {
        // Only styles 0 and 2 have a left navigator to toggle: 0 uses the title-bar group and 2
        // the floating one. Other styles ignore the call.
        if(naviStyle == 0) {
            if (leftNavigator != null) {
                leftNavigator.setVisibility(visibility);
            }
        } else if(naviStyle == 2) {
            if (newLeftNavigator != null) {
                newLeftNavigator.setVisibility(visibility);
            }
        }
    }

    /**
     * Maps the integer mini_action_type extra to an action. A missing key gives -1, which falls to
     * the default branch, as do 4 and any other value not listed.
     */
    class MiniActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int type = bundle.getInt("mini_action_type", -1);
                switch (type) {

                    case 0:

                        if (miniSingleManager != null) {
                            // Types 0 to 3 show the navigator page with the same index.
                            miniSingleManager.showPage(0);
                        }

                        break;
                    case 1:

                        if (miniSingleManager != null) {
                            miniSingleManager.showPage(1);
                        }

                        break;
                    case 2:

                        if (miniSingleManager != null) {
                            miniSingleManager.showPage(2);
                        }

                        break;
                    case 3:

                        if (miniSingleManager != null) {
                            miniSingleManager.showPage(3);
                        }

                        break;
                    case 6:


                        if (miniSingleManager != null) {
                            // 6 asks the navigator for a home-screen shortcut built with the
                            // current style.
                            miniSingleManager.createDeskShortcut(naviStyle);
                        }


                        break;
                    case 7:

                        // 7 acts like the home icon.
                        reloadMini();
                        break;
                    case 5:
                        // 5 reports a shortcut result. The success toast shows only when
                        // icon_in_desk is true on Android 9 (API 28) or later.
                        boolean b = bundle.getBoolean("icon_in_desk");
                        if (b && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            ToastUtils.showToastText(MiniAppActivity.this, getResources().getString(R.string.miniapp_desktop_success));
                        }
                        break;
                    case 8:
                        if (miniSingleManager != null) {
                            // 8 shares the app through the navigator.
                            miniSingleManager.shareApp();
                        }
                        break;
                    default:


                        // Other types read a PickOptions under actionBean and route its action to
                        // the visible page.
                        PickOptions tempTag = (PickOptions) bundle.getSerializable("actionBean");

                        String url = tempTag.action;
                        if (!TextUtils.isEmpty(url)) {
                            if (url.startsWith("native")) {
                                if (getWebFragment() != null) {
                                    getWebFragment().handlerUrl(url);
                                }

                            } else if (url.startsWith("http")) {

                                url = "native://openExternal?data={\"url\":\"" + url + "\"}";

                                if (getWebFragment() != null) {
                                    getWebFragment().handlerUrl(url);
                                }

                            }
                        }

                        break;
                }
            }
        }
    }

}
