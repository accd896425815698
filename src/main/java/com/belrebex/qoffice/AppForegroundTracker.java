/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, and reacts when
 * it switches between foreground and background. A pause schedules a check 500 ms later, and a
 * resume within that time cancels it, so moving between activities never counts as leaving. On
 * return from the background, checkLockScreen may open the lock page after 600 ms, based on
 * gesture, fingerprint or background-lock settings and the time saved when the app left. The
 * static fields are shared state that other code reads, and the lock logic depends on the order of
 * steps inside onActivityResumed.
 */
package com.belrebex.qoffice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.baas.zhengqibangong.R;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.CurrentActivityHolder;
import com.belrebex.base.core.bean.ServerNotice;
import com.belrebex.base.core.utils.AppConfig;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.ImageCacheManager;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.WidgetStateManager;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.utils.BrandUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.service.AppService;

import de.greenrobot.event.EventBus;

import sdk.core.base.analytics.AnalyticsManager;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.component.callback.base.SimpleCallback;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * True from the first resume until a hide task runs with no resume after the last pause.
     */
    public static boolean isForeground = false;
    /**
     * Server time of the last background-to-foreground switch; reset to 0 once a visit-time dot
     * has been sent.
     */
    public static long foregroundStartTime;
    /**
     * Goes up by 1 on each pause and down by 1 on each resume, starting at 0: a first resume makes
     * it -1 and the next pause brings it back to 0, so a value of 0 or more means nothing has
     * resumed since the last pause.
     */
    public static int activityBalance;
    private static final AppForegroundTracker instance = new AppForegroundTracker();
    /**
     * Stays false until the first pause, so the first activity resumed after the process starts
     * never gets the lock page; each pause sets it again.
     */
    private static boolean lockCheckEnabled;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that initializes
     * this class.
     */
    private Handler handler = new Handler();
    private Runnable pendingHideTask;

    /**
     * Set when the splash or login page resumes from the background, so the next activity to
     * resume still gets the lock check even though isForeground is true by then.
     */
    private static boolean skipLockOnce;

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * Called from onActivityResumed before isForeground is set, so !isForeground here means the
     * app is coming back from the background.
     */
    private void checkLockScreen(final Activity activity) {

        //启动页或者登录页不进行
        if (activity.getClass().getName().equals("com.belrebex.qoffice.biz.login.SplashActivity") || activity.getClass().getName().equals("com.belrebex.qoffice.biz.login.LoginActivity")) {
            return;
        }

        if (!lockCheckEnabled)
            return;

        // If the service is missing or nobody is logged in, the lock logic is skipped and only the
        // notice step below runs.
        AppService appService = Router.getService(AppService.class, "app");
        if (appService != null && appService.isLogin()) {
            //是否开启了手势或指纹校验
            boolean isOpengesture = CacheManager2.getUser().getBoolean("OpenGesture", false);
            boolean isFingervalidation = CacheManager2.getUser().getBoolean("frint", false);
            // Gesture or fingerprint lock comes first; the background-lock timer is checked only
            // when neither is on.
            if (isOpengesture || isFingervalidation) {
                if (!isForeground || skipLockOnce) {
                    skipLockOnce = false;
                    // The 600 ms delay runs before the route starts, and the destroyed check stops
                    // the route from starting on an activity that has already gone.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isDestroyed()) {
                                return;
                            }
                            DefaultUriRequest request = new DefaultUriRequest(activity, "/app/lockActivity");
                            request.start();
                        }
                    }, 600L);
                    // Returning here skips clearing the saved time and skips the notice.
                    return;
                }
            } else {
                long now = System.currentTimeMillis();
                long back = CacheManager2.getUser().getLong("back_lock_time");
                if (AppConfig.getInstance().isBackgroundLockEnabled()) {
                    //是否设置了后台锁，是否超过了后台锁时间
                    if (!TextUtils.isEmpty(CacheManager2.getUser().getString("lock_key")) && back > 0 && (now - back) > (AppConfig.getInstance().getBackgroundLockMinutes() * 60 * 1000)) {
                        if (!isForeground || skipLockOnce) {
                            skipLockOnce = false;
                            ThreadUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity.isDestroyed()) {
                                        return;
                                    }
                                    DefaultUriRequest request = new DefaultUriRequest(activity, "/app/lockActivity");
                                    request.start();
                                }
                            }, 600L);
                            return;
                        }
                    }
                }
            }
            // Cleared whenever no lock page is started, so an old timestamp cannot cause a lock on
            // a later resume.
            CacheManager2.getUser().putLong("back_lock_time", 0L);
        }
        skipLockOnce = false;
        //校验进入的页面是否解锁页,是的话立即停止掉
        if (activity.getClass().getName().equals("com.belrebex.qoffice.biz.setting.handlock.LockActivity"))
            return;
        //是否有弹出公告
        ServerNotice companyNoticeBean = CacheManager2.getUser().getObject("company_notice_bean", ServerNotice.class);
        if (companyNoticeBean != null) {
            DisplayUtils.showCompanyNotice(companyNoticeBean);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityBalance--;
        checkLockScreen(activity);
        //启动页或登录页：从后台进入时跳过一次锁屏
        if (activity.getClass().getName().equals("com.belrebex.qoffice.biz.login.SplashActivity") ||
                activity.getClass().getName().equals("com.belrebex.qoffice.biz.login.LoginActivity")) {
            // This runs after checkLockScreen, so the flag affects the next activity to resume,
            // for example the main page opened after the splash page.
            if (!isForeground) {
                skipLockOnce = true;
            } else {
                skipLockOnce = false;
            }
        }

        // Read before isForeground is set, so jump is true only on a return from the background.
        boolean jump = !isForeground;
        isForeground = true;
        // Cancels the hide task from the previous pause, so going from one activity to another
        // within 500 ms does not count as leaving the app.
        if (pendingHideTask != null) {
            handler.removeCallbacks(pendingHideTask);
        }

        // 从后台到前台，用户行为
        if (jump) {
            AnalyticsManager.getInstance().sendAnalyticsDot("APP#BACK#projectId");
            foregroundStartTime = AccountManager.getInstance().getServerTime();

            if (AccountManager.getInstance().isLoggedIn()) {
                if (!AppBaseActivity.notSave) {
                    EventBus.getDefault().post(new EventEntryForeground());
                    AnalyticsTracker.track(TrackEventId.ENTER_FOREGROUND);
                    ServiceManager.getInstance().getConfigManager().refreshConfig(false, new SimpleCallback() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });

                    // Tells the top mini-app page the app is showing, but only while a mini-app is
                    // running and the page stack is not empty.
                    if (MiniAppActivity.sRunningCount > 0 && !CollectionUtils.isEmpty(WebViewCacheManager.fragmentStack)) {
                        WebViewCacheManager.fragmentStack.peek().onEvent("appShow");
                    }
                } else {
                    //从后台切换到前台 且不保密
                    EventBus.getDefault().post(new EventEntryForegroundNotSave());
                }
            }
        }

        if (AppConfig.getInstance().isBackgroundLockEnabled() && DisplayUtils.needsBackgroundLock(activity)) {
            ImageCacheManager.getInstance().onAppForeground();
        }
        // Receives false when the resume is just a switch between activities.
        WidgetStateManager.getInstance().onAppStateChanged(jump);
        CurrentActivityHolder.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        activityBalance++;

        lockCheckEnabled = true;
        if (AppBaseActivity.notSave || AppBaseActivity.isRequestPermission)
            lockCheckEnabled = false;

        if (pendingHideTask != null) {
            handler.removeCallbacks(pendingHideTask);
        }
        // Runs 500 ms after the pause unless a resume removes it first.
        handler.postDelayed(pendingHideTask = () -> {
            //当前是否在在前台
            if (isForeground && activityBalance >= 0) {
                isForeground = false;
                // 从前台到后台，用户行为
                AnalyticsManager.getInstance().sendAnalyticsDot("APP#LEAVE#projectId");

                if (foregroundStartTime > 0) {
                    long now = AccountManager.getInstance().getServerTime();
                    // A visit is logged only if it lasted more than 500 ms and less than 24 hours
                    // (86400000 ms); for example, start 1000 and now 61000 give
                    // "APP#VT#1000#61000#60000#projectId".
                    if (now - foregroundStartTime > 500 && now - foregroundStartTime < 1000 * 60 * 60 * 24) {
                        String trackLog = "APP#VT#start#end#duration#projectId".replace("start", "" + foregroundStartTime)
                                .replace("end", "" + now).replace("duration", "" + (now - foregroundStartTime));
                        AnalyticsManager.getInstance().sendAnalyticsDot(trackLog);
                        // Reset only after a visit is logged, so a visit outside the time window
                        // keeps its start time.
                        foregroundStartTime = 0;
                    }
                }
                if (AppConfig.getInstance().isBrandEnabled()) {
                    BrandUtils.onBackground();
                }
                if (AppConfig.getInstance().isBackgroundLockEnabled() && DisplayUtils.needsBackgroundLock(activity)) {
                    // checkLockScreen compares this timestamp with the background-lock limit on
                    // the next return.
                    CacheManager2.getUser().putLong("back_lock_time", System.currentTimeMillis());
                }
                //前台到后台，是否在主界面返回,是就不走下面
                if (activity instanceof MainActivity && activity.isFinishing()) {
                    return;
                }
                //判断当前是否有保密设置
                if (AppBaseActivity.notSave) {

                    return;
                }
                //判断当前是否为闪屏
                if (activity instanceof SplashActivity) {

                    return;
                }
                if (AppBaseActivity.isRequestPermission) {
                    return;
                }

                ImageCacheManager.getInstance().onAppBackground();
                // isForeground was cleared above, so this always passes true.
                WidgetStateManager.getInstance().onAppStateChanged(!isForeground);
                //webview
                if (MiniAppActivity.sRunningCount > 0 && !CollectionUtils.isEmpty(WebViewCacheManager.fragmentStack)) {
                    WebViewCacheManager.fragmentStack.peek().onEvent("appHide");
                }
                //展示toast
                ToastUtils.show(activity, activity.getString(R.string.app_to_back, activity.getString(com.shockwave.pdfium.R.string.app_name)));
            }
        }, 500);
        // Cleared on every pause; the next resume sets the current activity again.
        CurrentActivityHolder.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
