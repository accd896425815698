/*
 * Drives a mini-app container activity: it binds the shared WebView cache to one app, forwards
 * resume, pause, attach and destroy to the cache and the floating window, shows and removes the
 * popup pages inside R.id.frame_pop, builds the share payload, and decides on exit whether cached
 * fragments are kept or dropped. open must run before showPage, popPage or onDestroy, because the
 * appInfo it stores is read there without a null check. The pages list belongs to one instance and
 * is rebuilt by each showPage. The static fragmentStack tracks the popups on screen, and when
 * popPage empties it the host title bar is restored. The activity must be both a FragmentActivity
 * and a MiniAppHost, since both casts are unchecked.
 */
package com.belrebex.minisinglesdk.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.myminipopfunction.FloatManager;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.PerformancePopup;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.AboutFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.ActivityResultFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.AddDeskFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.NavFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.PerformanceFragment;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.MiniMethodRegistry;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.belrebex.minisinglesdk.widget.select.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MiniAppNavigator {

    private Activity activity;
    /**
     * Singleton cache: open binds it to the app, onResume, onPause and onAttach update it, and
     * onDestroy releases it.
     */
    private WebViewCacheManager cacheManager;
     /****************************** 页面管理，用于显示弹出页面********************************************/
    //关于小程序
    private AboutFragment homePage;
    //添加到桌面
    private AddDeskFragment toolPage;
    //页面集合
    private ArrayList<Fragment> pages = new ArrayList<>();
    //当前显示的弹出页面队列
    public static ArrayList<Fragment> fragmentStack = new ArrayList<>();
    //当前显示页面下标
    private int currentIndex = -1;
    /**
     * Replaced on every initPages, so handleActivityResult reaches only the instance built by the
     * latest showPage, and nothing before the first one.
     */
    private ActivityResultFragment activityResultFragment;
    /**
     * Binds no app here; open supplies the SmallAppInfo later.
     */
    public MiniAppNavigator(Activity activity){
        this.activity = activity;
        cacheManager = WebViewCacheManager.getInstance();
    }

    private SmallAppInfo appInfo;
    /**
     * Chooses, in cleanupCache, between destroying the cached fragments and pushing them back into
     * the cache.
     */
    private boolean clearOnExit;
    /**
     * cleanupCache does nothing unless this is true.
     */
    private boolean cacheEnabled;
    /**
     * onAttach publishes this as WebViewCacheManager.fragmentStack only when it is non-empty, and
     * cleanupCache iterates it.
     */
    public Stack<BaseMiniWebviewFragment> stack = new Stack<>();
    /**
     * When true, onDestroy empties the cached stack stored under this appId in
     * WebViewCacheManager.fragmentStacks, which is a different stack from this.stack.
     */
    private boolean clearStackOnClose = false;
    /**
     * If popActive is set and a host is registered under this appId, that host is finished and no
     * log is sent; otherwise a view log is uploaded.
     */
    private void startOrShowApp() {
        if (appInfo == null) {
            return;
        }
        if (popActive && WebViewCacheManager.callbacks.size() > 0
                && WebViewCacheManager.callbacks.containsKey(appInfo.getAppId())) {
            MiniAppHost host = WebViewCacheManager.callbacks.get(appInfo.getAppId());
            // The value is already typed MiniAppHost, so this test only filters out a null entry.
            if (host instanceof MiniAppHost) {
                WebViewCacheManager.callbacks.get(appInfo.getAppId()).finishActivity();
            }
            return;
        }
        // For example, appId 12 gives the tag "XCX#VIEW#12".
        String logTag = "XCX#VIEW#" + appInfo.getAppId();
        MiniLogUploader.putUploadLog(activity,appInfo.getAppId(), MiniSdk.getBaseUrl(),logTag);
    }


    /**
     * Created on the first showDetail and refreshed with new data on later calls.
     */
    private PerformancePopup popWindow;
    /**
     * Fills pages in a fixed order: 0 performance, 1 navigation, 2 activity result, 3 about, 4 add
     * to desktop. createDeskShortcut relies on 4. Pages 0 to 2 are new instances on every call,
     * while about and add-to-desktop are built once with the first MiniAppInfo and then reused.
     */
    private void initPages() {
        // Without this each call would append five more pages and shift the indices.
        pages.clear();
        MiniAppInfo miniAppInfo = new MiniAppInfo();
        //体验小程序填充简介与客服电话
        if (appInfo.isExperience) {
            miniAppInfo.introduce = appInfo.introduce;
            miniAppInfo.kefuTel = appInfo.kefuTel;
        }
        ((MiniAppHost)activity).setPopDataBean(miniAppInfo);
        //性能分析
        PerformanceFragment performanceFragment = PerformanceFragment.newInstance(miniAppInfo);
        pages.add(performanceFragment);
        //导航栏选择
        NavFragment navFragment = NavFragment.newInstance(miniAppInfo);
        pages.add(navFragment);
        //返回值
        activityResultFragment = ActivityResultFragment.newInstance(miniAppInfo);
        pages.add(activityResultFragment);
        //关于小程序
        if(homePage == null) {
            homePage = AboutFragment.newInstance(miniAppInfo);
        }
        pages.add(homePage);
        //菜单 -> 添加到桌面
        if(toolPage == null) {
            toolPage = AddDeskFragment.newInstance(miniAppInfo);
        }
        pages.add(toolPage);
    }


    /**
     * Stays -1 until the first showPage; popPage leaves it unchanged.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns false before any showPage. It also returns false once popPage has removed the page,
     * even though currentIndex keeps its value.
     */
    public boolean isPageShowing() {
        if (currentIndex == -1) {
            return false;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Fragment equality is identity, so this asks whether that exact instance is attached.
        if (fragments.contains(pages.get(currentIndex))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indices at or above pages.size() are ignored, but a negative index is not guarded and makes
     * pages.get throw. After onDestroy sets pages to null, this call does nothing.
     */
    public void popPage(int index) {
        if (pages != null && index < pages.size()) {
            Fragment fragment = pages.get(index);
            if (fragment == null) {
                return;
            }
            ((MiniAppHost)activity).hideMiniKeyBoard();
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // showPage rebuilds pages, so the page on screen is the one added under this page's tag.
            Fragment shown = fragmentManager.findFragmentByTag(fragment.getClass().getName());
            if (shown != null) {
                fragment = shown;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.miniapp_push_right_in, R.anim.miniapp_push_right_out);
            // The exit animation plays while the fragment is removed.
            transaction.remove(fragment);
            // commitAllowingStateLoss also commits after the activity state has been saved, at the
            // cost of this removal possibly being lost on restore.
            transaction.commitAllowingStateLoss();
            if(fragmentStack != null) {
                if(fragmentStack.size() > 0) {
                    // Removes only the first matching entry. A page pushed twice by showPage
                    // therefore leaves one entry, and setMiniTitleVisible is not called.
                    fragmentStack.remove(fragment);
                }
                // fragmentStack is static, so popups tracked by any navigator keep the title from
                // being restored.
                if(fragmentStack.size() == 0) {
                    ((MiniAppHost)activity).setMiniTitleVisible(appInfo.naviStyle);
                }
            }
        }
    }

    /**
     * Closes the popup page at index, as popPage does.
     */
    public void closePage(int index) {
        popPage(index);
    }

    /**
     * Forwards only to the activity-result page, which exists only after a showPage.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if(activityResultFragment != null){
            activityResultFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    /**
     * Set in onResume. onDestroy reports now minus this value, so a resume at 10000 ms and a
     * destroy at 25000 ms give 15000. If onResume never ran, it is 0 and the duration is the
     * current epoch time.
     */
    private long startTime = 0;
    private boolean timingEnabled = false;
    /**
     * Gates the branch in startOrShowApp that finishes an already registered host; it is false by
     * default.
     */
    private boolean popActive = false;

    /**
     * onResume 事件
     */
    public void onResume() {
        startTime = System.currentTimeMillis();
        cacheManager.recordStartTime();

        FloatManager.getInstance().showFloatIfNeeded(activity);
        FloatManager.getInstance().onShow();
    }

    /**
     * onDestroy事件
     */
    public void onDestroy() {
        LaunchTimer.reset();
        if (timingEnabled) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            // For example, appId 12 and a duration of 15000 give "XCX#VT#12#15000".
            String logTag = "XCX#VT#" + appInfo.getAppId() + "#" + duration;
            MiniLogUploader.putUploadLog(activity,appInfo.getAppId(), MiniSdk.getBaseUrl(),logTag);
        }
        
        if (cacheManager != null) {
            cacheManager.releaseContext();
        }
        
        FloatManager.getInstance().refreshFloatState();
        pages.clear();
        // After this, showPage, and isPageShowing once an index is set, dereference null pages.
        // Only popPage checks for it.
        pages = null;
        // These maps are static, so entries kept for any other mini-app are cleared too.
        WebViewCacheManager.paramsMap.clear();
        WebViewCacheManager.headerMap.clear();

        if (clearStackOnClose) {
            Stack<BaseMiniWebviewFragment> stack = WebViewCacheManager.fragmentStacks.get(appInfo.getAppId());
            if (stack != null && stack.size() > 0) {
                stack.clear();
            }
        }
    }

    /**
     * onPause事件
     */
    public void onPause() {
        // Clears the cache's per-resume state before the floating window is hidden.
        if (cacheManager != null) {
            cacheManager.reset();
        }
        
        FloatManager.getInstance().onHide();
    }

    /**
     * on attach activity 事件
     * @param activity
     */
    public void onAttach(Activity activity) {
        // The cache records the page id of the activity passed here, which may differ from the one
        // given to the constructor.
        if (cacheManager != null) {
            cacheManager.persistPageId(activity);
        }
        FloatManager.getInstance().createFloatOnResume(activity);
        // An empty stack leaves the previously published WebViewCacheManager.fragmentStack
        // untouched.
        if (CollectionUtils.isCollectionNotEmpty(stack)) {
            WebViewCacheManager.fragmentStack = stack;
        }

    }

    /**
     * 清理缓存数据
     */
    public void cleanupCache() {
        // Returns without change when no app is open, when the appId equals -10000, when the stack
        // is empty, or when caching is off.
        if (appInfo == null) {
            return;
        }
        if (appInfo.getAppId() == -10000) {
            return;
        }

        if (CollectionUtils.isCollectionEmpty(stack)) {
            return;
        }

        if (!cacheEnabled) {
            return;
        }

        // Marking each fragment destroyable before removeCache lets the removed fragments be torn
        // down; the other branch pushes them back keyed by appId and md5.
        if (clearOnExit) {
            for (BaseMiniWebviewFragment fragmentItem : stack) {
                fragmentItem.setCanDestroy(true);
            }
            cacheManager.removeCache(appInfo.getAppId());
        } else {
            WebViewCacheManager.getInstance().pushFragment(appInfo.getAppId(), appInfo.getMd5());
        }
    }


    /**
     * @param clearOnExit 退出时是否清除缓存
     */
    public void setClearOnExit(boolean clearOnExit) {
        this.clearOnExit = clearOnExit;
    }

    /**
     * @param cacheEnabled 是否开启缓存
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * @param timingEnabled 是否开启计时
     */
    public void setTimingEnabled(boolean timingEnabled) {
        this.timingEnabled = timingEnabled;
    }

    /**
     * @param clearStackOnClose 是否退出时清空页面栈
     */
    public void setClearStackOnClose(boolean clearStackOnClose) {
        this.clearStackOnClose = clearStackOnClose;
    }

    /**
     * appInfo is stored first because bindContext's arguments and startOrShowApp both read it. The
     * cache is bound to the activity passed here, while the other methods use the one from the
     * constructor.
     */
    public void open(Activity activity, SmallAppInfo appInfo) {
        this.appInfo = appInfo;
        cacheManager.bindContext(activity, appInfo.getAppId(), appInfo.getMd5());
        startOrShowApp();
    }

    /**
     * Without a registered SdkInitializer only a toast is shown. Otherwise the current page path
     * relative to the home URL directory is sent with the app details as JSON.
     */
    public void shareApp(){
        SdkInitializer sdkInitializer = MiniMethodRegistry.getInstance().getInitializer();
        if (sdkInitializer == null) {
            ToastUtils.showToastText(activity, activity.getResources().getString(R.string.miniapp_share_fail));
        } else {
            try {
                String path = "";
                if (activity instanceof MiniAppHost) {
                    MiniAppHost miniActivity = (MiniAppHost) activity;
                    if (miniActivity.getHomeUrl() != null && miniActivity.getWebFragment() != null && miniActivity.getWebFragment().getProxyWebview() != null) {
                        if (!TextUtils.isEmpty(miniActivity.getHomeUrl())
                                && miniActivity.getWebFragment() != null) {
                            WebViewProxy webViewProxy = miniActivity.getWebFragment().getProxyWebview();
                            String url = webViewProxy != null ? webViewProxy.getCurrentUrl() : null;
                            if (!TextUtils.isEmpty(miniActivity.getHomeUrl()) && !TextUtils.isEmpty(url)) {
                                // Example: a home URL of /app/index.html gives the directory /app,
                                // and a current URL of /app/pages/a.html gives the path
                                // pages/a.html. File.separator is "/" on Android.
                                int index = miniActivity.getHomeUrl().lastIndexOf(File.separator);
                                if (index != -1) {
                                    String homeurlPath = miniActivity.getHomeUrl().substring(0, index);
                                    if (url.length() > homeurlPath.length() && url.contains(homeurlPath)) {
                                        // The extra 1 skips the separator after the directory.
                                        path = url.substring(homeurlPath.length() + 1);
                                    }
                                }
                            }
                        }

                    }

                }

                // For example, appId 7 with the path pages/a.html ends in
                // "relativePath":"pages/a.html".
                String data = String.format("{\"appId\":%d, \"appName\":\"%s\", \"appIcon\":\"%s\", \"relativePath\":\"%s\"}"
                        , appInfo.getAppId(), appInfo.getAppName(), appInfo.getIconUrl(), path);
                DebugLog.log("@@@@ data:" + data);
                sdkInitializer.initialize(activity.getApplication(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加到桌面权限提醒
     */
    public void createDeskShortcut(final int index) {
        // The dialog appears only when MiniAppCache.isAddDeskNotify() is false. Confirming opens
        // page 4, the add-to-desktop page in initPages order.
        if (!MiniAppCache.isAddDeskNotify()) {
            DialogHelper.show(activity,
                    activity.getResources().getString(R.string.miniapp_desk_create_try),
                    activity.getResources().getString(R.string.miniapp_desk_create_fail_permission),
                    activity.getResources().getString(R.string.miniapp_desk_detail),
                    activity.getResources().getString(R.string.miniapp_desk_close),
                    ContextCompat.getColor(activity, R.color.miniapp_c_mark_red),
                    0, new ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    }, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showPage(4);
                        }
                    });
        }

    }

    /**
     * One PerformancePopup per navigator is reused, and each call centres it on the window's decor
     * view.
     */
    public void showDetail(MiniAppInfo miniAppInfo) {
        if (popWindow == null) {
            popWindow = new PerformancePopup(activity, miniAppInfo, true);
        } else {
            popWindow.refresh(miniAppInfo);
        }
        popWindow.showAtCenter(activity.getWindow().getDecorView());
    }

    /**
     * index must be 0 to 4, or pages.get throws. The page list is rebuilt before currentIndex is
     * set, so isPageShowing and popPage see this call's instances.
     */
    public void showPage(int index) {
        initPages();
        currentIndex = index;
        ((MiniAppHost)activity).setPopFragmentVisible();
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Pages 0 to 2 are fresh instances and are always added. Pages 3 and 4 are reused, so they
        // are only shown again if they are still attached.
        if (!fragments.contains(pages.get(index))) {
            transaction.setCustomAnimations(R.anim.miniapp_push_left_in, R.anim.miniapp_push_left_out);
            // Tagging with the class name is what lets popPage find the attached instance after
            // pages is rebuilt.
            transaction.add(R.id.frame_pop, pages.get(index), pages.get(index).getClass().getName());
        }
        transaction.show(pages.get(index));
        transaction.commitAllowingStateLoss();
        // Added even when the page is already tracked, so repeated calls leave duplicates that
        // popPage removes one at a time.
        fragmentStack.add(pages.get(index));
    }

    /**
     * Opens the popup page at index, as showPage does.
     */
    public void openPage(int index) {
        showPage(index);
    }

}
