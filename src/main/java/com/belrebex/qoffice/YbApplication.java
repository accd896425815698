/*
 * Sets up the application process: multidex first, then in onCreate startup helpers for every
 * process, and the rest only when the process name matches the package name. The main-process
 * steps run in a fixed order: notification channels, router, network receiver, logging, server
 * environment and connection, images, the connection service with its login and push handlers, the
 * RxJava error handler, the foreground tracker, mail and schedule reminders. Third-party SDKs are
 * started separately through initSdks, which a flag limits to one run per instance.
 */
package com.belrebex.qoffice;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.ImagePrefetcher;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.WidgetStateManager;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.AppContext;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.qoffice.push.NetWorkReciver;
import com.belrebex.router.service.FileDownloader;
import com.belrebex.router.service.MailService;
import com.belrebex.uban.ServerConfig;
import com.belrebex.qoffice.biz.login.data.impl.PushLogin;
import com.belrebex.qoffice.biz.login.data.push.PushWebLogin;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.schedule.ScheduleRemindManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.plugins.RxJavaPlugins;

import app.core.common.component.AppComponent;
import sdk.core.base.analytics.AnalyticsManager;
import startup.StartupInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * 应用初始化
 */
public class YbApplication extends Application {
    /**
     * Set before any SDK work, so a failure partway through still makes later calls return early.
     */
    boolean sdkInitialized;
    /**
     * Only set in the main process on API 24 and up; onTerminate unregisters it only when it is
     * set.
     */
    private NetWorkReciver networkReceiver;

    private void initAnalytics() {
        // 埋点统计
        AnalyticsManager.getInstance().init("111", "10000029");
        // The install dot is sent once per install: the flag is stored right after the send, and
        // apply writes it in the background.
        if (!getSharedPreferences("youbaninstall", MODE_PRIVATE).getBoolean("app_first_install", false)) {
            AnalyticsManager.getInstance().sendAnalyticsDot("APP#INSTALL#projectId", false);
            getSharedPreferences("youbaninstall", MODE_PRIVATE).edit().putBoolean("app_first_install", true).apply();
        }
    }

    /**
     * 这里统一处理，所有的新建channelId
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Of the four ids registered in onCreate, only "chat" passes this check, so only that
        // channel is public on the lock screen and shows a badge.
        if ("chat".contains(channelId)) {
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(true);
        }
        notificationManager.createNotificationChannel(channel);
    }

    public static YbApplication getInstance() {
        return (YbApplication) AppContext.get();
    }


    /**
     * 得到当前进程的名字
     */
    public static String getProcessName(int pid) {
        // Reads /proc/<pid>/cmdline; the name there ends in NUL padding, which trim removes
        // because it strips all chars at or below U+0020.
        try {
            File file = new File("/proc/" + pid + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, including an empty file, where readLine returns null and
            // trim throws.
            return null;
        }
    }

    private void initEnvironment() {
        // An empty or unknown name keeps the current ServerConfig environment; the connection
        // starts only after the environment has been chosen.
        String envName = CacheManager2.getGlobal().getString("sharepref_env_name", "");
        if (!TextUtils.isEmpty(envName)) {
            ServerConfig.Environment2 env = ServerConfig.environments.get(envName);
            if (env != null) {
                ServerConfig.setCurrentEnv(env);
            }
        }
        ConnectHolder.getInstance().connectWithConfig();
    }

    /**
     * 是否是主进程
     */
    private boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        // A null name counts as not main, as does a child process such as "com.x:push" for package
        // "com.x", so that process skips all main-process setup in onCreate.
        return !TextUtils.isEmpty(processName) && packageName.equals(processName);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // onCreate.
        MultiDex.install(this);
    }


    public String getAppId() {
        String appId = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle is null, the exception is caught and "" is returned; if the
            // bundle has no APP_ID key, getString returns null.
            appId = applicationInfo.metaData.getString("APP_ID");
        } catch (Exception e) {
        }
        return appId;
    }

    public void initSdks() {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        // The map and search SDKs each keep their own privacy flags, so both are set.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        // Throwable is caught so an X5 setup error does not stop the mini-app, crash-report and
        // analytics setup below.
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            com.tencent.smtt.sdk.QbSdk.initTbsSettings(map);
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean b) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //miniApp
        MiniSdk.debugEnabled = false;
        // ServerConfig.baseUrl is read at call time, so any environment picked by initEnvironment
        // applies only if that ran first.
        MiniSdk.init(getApplicationContext(), ServerConfig.baseUrl);
        MiniAppCache.setMiniX5WebView(false);
        MiniSdk.setCacheLimit(5);
        MiniSdk.setLogEnabled(false);


        //bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("baas");
        strategy.setAppVersion("2.0.0");
        strategy.setAppPackageName(getPackageName());
        strategy.setDeviceID(DisplayUtils.getDeviceId(this));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // The downloader is looked up by name and skipped if there is none.
        FileDownloader fileDownloader = Router.getService(FileDownloader.class, "xunfei");
        if (fileDownloader != null) {
            fileDownloader.cancelDownload(this);
        }

        // 统计
        initAnalytics();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two lines run in every process; the rest of onCreate runs only in the main
        // process.
        StartupInitializer.init(this);
        AppContext.init(this);
        if (isMainProcess()) {
            //判断API版本大于等于8.o后进行创建
            if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                //注册通道(id, name, 重要等级)
                createNotificationChannel("chat", "推送消息", NotificationManager.IMPORTANCE_HIGH);
                createNotificationChannel("call", "来电名片", NotificationManager.IMPORTANCE_LOW);
                createNotificationChannel("trail", "工作轨迹", NotificationManager.IMPORTANCE_LOW);
                createNotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW);
            }

            final DefaultRootUriHandler configuration = new DefaultRootUriHandler(this);
            // Must come before the Router.getService lookups below and in the foreground tracker.
            Router.init(configuration);

            //注册网络通知receiver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkReceiver == null) {
                networkReceiver = new NetWorkReciver();
                final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkReceiver, filter);
            }
            LogUtils.init();
            // The environment is chosen and connected before the connection service starts and
            // gets its handlers.
            initEnvironment();

            Fresco.initialize(this, ImagePrefetcher.getPipelineConfig(this));
            AppComponent.getInstance().initialize();

            AaceManager.getInstance().start();
            // Each new connection of a logged-in user logs in; a dropped one connects again.
            AaceManager.getInstance().addConnection(com.belrebex.qoffice.biz.login.session.ConnectionLogin.get());
            // The server's forced-logout, web-login and chat-message pushes.
            new PushLogin().register();
            new PushWebLogin().register();
            new com.belrebex.qoffice.biz.im.data.impl.PushMessage().register();
            // Called only to create the account singleton now.
            AccountManager.getInstance();

            // 忽略全局未处理的错误
            RxJavaPlugins.setErrorHandler(e -> {});

            // Registered in onCreate, so even the first activity's callbacks are seen.
            AppForegroundTracker.register(this);

            MailService mailService = Router.getService(MailService.class, "mail");
            if (mailService != null) {
                mailService.setTempDirectory();
            }

            ScheduleRemindManager.getInstance().init(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the system's low-memory signal on to the widget state manager.
        WidgetStateManager.getInstance().onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}
