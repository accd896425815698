/*
 * Starts mini apps by sending an implicit intent with action com.belrebex/startMiniApp inside the
 * host's own package, and tears down cached mini-app state. Each public open overload fills in
 * defaults and ends in startMiniApp, which packs the app id, secret, relative path, home-button
 * flag, navigation style and fragment flag as extras. openMiniAppFromIntent instead forwards the
 * extras of an incoming intent unchanged. clearLivedMiniApps works on the shared
 * WebViewCacheManager tables and treats an id as live while it has an entry in callbacks.
 */
package com.belrebex.minisinglesdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;

import java.util.Stack;

/**
 * MiniApp 启动器
 * 处理应用的启动、打开逻辑
 */
public class MiniAppLauncher {

    /**
     * 停止运行的应用
     *
     * @param clearAll
     */
    public static void clearLivedMiniApps(boolean clearAll) {
        // The access token and prefs are cleared on every call, whether or not any pages are
        // cached.
        MiniAppCache.clearAccessToken();

        PrefsManager.getInstance().clearPrefs();

        if (WebViewCacheManager.fragmentStacks != null && WebViewCacheManager.fragmentStacks.size() > 0) {
            // callbacks is emptied only inside this branch, so clearAll leaves callbacks alone
            // when fragmentStacks is empty. Once callbacks is emptied, every later containsKey
            // check fails and all ids are dropped below.
            if (clearAll) {
                WebViewCacheManager.callbacks.clear();
            }
            for (int i = 0; i < WebViewCacheManager.fragmentStacks.size(); i++) {
                // Only non-empty stacks without a live callback are recycled and removed, and an
                // empty stack stays in place. Removing shifts the later keys down, so i steps back
                // to revisit the same position.
                Stack<BaseMiniWebviewFragment> stack = WebViewCacheManager.fragmentStacks.get(WebViewCacheManager.fragmentStacks.keyAt(i));
                if (!CollectionUtils.isCollectionEmpty(stack) && !WebViewCacheManager.callbacks.containsKey(WebViewCacheManager.fragmentStacks.keyAt(i))) {
                    for (BaseMiniWebviewFragment itemFragment : stack) {
                        itemFragment.recycle();
                    }
                    WebViewCacheManager.fragmentStacks.remove(WebViewCacheManager.fragmentStacks.keyAt(i));
                    i--;
                }
            }
        }
        for (int i = 0; i < WebViewCacheManager.idQueue.size(); i++) {
            // A new array is taken on each pass, so position i reflects the queue after earlier
            // removals.
            int id = (Integer) WebViewCacheManager.idQueue.toArray()[i];
            if (!WebViewCacheManager.callbacks.containsKey(id)) {
                // Boxing the id makes this a removal by value. The index steps back as below,
                // since removal shifts the later ids down.
                WebViewCacheManager.idQueue.remove(Integer.valueOf(id));
                i--;
            }
        }
        for (int i = 0; i < WebViewCacheManager.urlMap.size(); i++) {
            // urlMap follows the same rule: entries whose id has no callback are removed, and i
            // steps back after each removal.
            int id = WebViewCacheManager.urlMap.keyAt(i);
            if (!WebViewCacheManager.callbacks.containsKey(id)) {
                WebViewCacheManager.urlMap.remove(id);
                i--;
            }
        }
    }

    /**
     * 从 Intent 打开 MiniApp
     *
     * @param activity
     * @param newIntent
     */
    public static void openMiniAppFromIntent(Activity activity, Intent newIntent) {
        // A null newIntent means the first launch, so the activity's own starting intent is used.
        Intent intent = newIntent;
        if (newIntent == null) {
            DebugLog.log("first");
            intent = activity.getIntent();
        } else {
            DebugLog.log("newIntent");
        }
        int id = intent.getIntExtra("app_id", -1);
        String secret = intent.getStringExtra("app_secret");
        // A missing app_id reads as -1, and nothing is launched.
        if (id == -1) {
            return;
        }
        // 重复开启的同一个应用时，先关闭之前的页面
        if (WebViewCacheManager.callbacks.size() > 0 && WebViewCacheManager.callbacks.containsKey(id) &&
                WebViewCacheManager.callbacks.get(id) instanceof MiniAppHost) {
            // Only a registered MiniAppHost for the same id is finished before the new launch.
            WebViewCacheManager.callbacks.get(id).finishActivity();
        }
        DebugLog.log("openMiniApp appId:" + id + " appSecret:" + secret);
        Intent launchIntent = new Intent();
        launchIntent.setPackage(activity.getPackageName());
        launchIntent.setAction("com.belrebex/startMiniApp");
        // All extras of the source intent are copied, so the receiver sees the same app_id,
        // app_secret and any other keys.
        launchIntent.putExtras(intent);
        activity.startActivity(launchIntent);
        // The entering screen uses the open animation, and the leaving one has none (0).
        activity.overridePendingTransition(R.anim.miniapp_mini_open, 0);
    }

    /**
     * 打开miniApp
     *
     * @param context   上下文
     * @param appId     appId
     * @param appSecret appSecret
     * @param param     url相对地址
     */
    public static void openMiniApp(Context context, int appId, String appSecret, String param) {
        // The home button is shown; openMiniAppShowHome then fixes navigation style 0, and
        // startMiniApp gets isFragment false.
        openMiniAppShowHome(context, appId, appSecret, param, true);
    }

    /**
     * 打开miniApp,可以设置展示home按钮
     *
     * @param context     上下文
     * @param appId       appId
     * @param appSecret   appSecret
     * @param param       url相对地址
     * @param isShowHome: 是否有home按钮 , true有,false无
     */
    public static void openMiniAppShowHome(Context context, int appId, String appSecret, String param, boolean isShowHome) {
        openMiniAppWithStyle(context, appId, appSecret, param,0, isShowHome);
    }

    /**
     * 打开miniApp, 可以设置导航样式
     *
     * @param context      上下文
     * @param appId        appId
     * @param appSecret    appSecret
     * @param param        url相对地址
     * @param navigateType 导航样式
     * @param isShowHome   是否有home按钮, true有,false无
     */
    public static void openMiniAppWithStyle(Context context, int appId, String appSecret, String param, int navigateType, boolean isShowHome) {
        startMiniApp(context, appId, appSecret, param, navigateType, isShowHome,false);
    }

    /**
     * The context is cast to Activity for the transition, so callers must pass an Activity.
     */
    public static void startMiniApp(Context context, int appId, String appSecret, String param, int navigateType, boolean isShowHome, boolean isFragment) {
        DebugLog.log("openMiniApp appId:" + appId + " appSecret:" + appSecret);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.belrebex/startMiniApp");

        intent.putExtra("app_id", appId);
        intent.putExtra("app_secret", appSecret);
        intent.putExtra("relative_path", param);
        intent.putExtra("is_show_home", isShowHome);
        intent.putExtra("naviStyle", navigateType);
        intent.putExtra("from_fragment", isFragment);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.miniapp_mini_open, 0);
    }
}
