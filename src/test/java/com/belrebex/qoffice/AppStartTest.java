package com.belrebex.qoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.PrivacyActivity;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.uban.ServerConfig;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.core.common.component.AppComponent;

/**
 * The app's start as Android runs it: YbApplication in its main process, then the launcher
 * (splash): privacy on first run, the login screen once agreed, the main screen for a saved login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppStartTest {

    @Test
    public void firstRunThenLoginThenSavedLoginReachesMain() {
        // The main-process start ran: the saved environment points at this machine.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YbApplication);
        assertEquals("127.0.0.1", ServerConfig.host);

        Activity screen = AppHost.launch(AppHost.launcherIntent());
        assertTrue(screen.getClass().getName(), screen instanceof PrivacyActivity);

        click(screen, R.id.remember_privacy);
        click(screen, R.id.tv_agree);
        screen = AppHost.follow();
        assertTrue(CacheManager2.getInstance().getBoolean("AgreePrivacy"));
        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("(请输入手机号)"));
        assertTrue(texts.toString(), texts.contains("登录"));
        // The button waits for both fields; without the privacy tick the login does not start.
        assertFalse(screen.findViewById(R.id.ib_submit).isEnabled());
        ((EditText) screen.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("secret");
        assertTrue(screen.findViewById(R.id.ib_submit).isEnabled());
        click(screen, R.id.ib_submit);
        assertEquals("您必须阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());

        AppHost.seedSession(true, "10001", "13800000001");
        screen = AppHost.launch(AppHost.launcherIntent());
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_one).getVisibility());
    }

    /**
     * The README's start command with a saved login (AppRun): the device is online, the user's name
     * comes from the IM login, and the organisation's contacts are there for the contacts page.
     */
    @Test
    public void startCommandSavedLoginHasNameAndContacts() throws Exception {
        System.setProperty("app.user", "10001");
        System.setProperty("app.org", "8001");
        System.setProperty("app.screenshot", "target/app-start.png");
        try {
            new AppRun().run();
        } finally {
            System.clearProperty("app.user");
            System.clearProperty("app.org");
            System.clearProperty("app.screenshot");
        }
        Activity main = AppHost.front();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        AppHost.waitFor(() -> AppHost.texts(main).contains("王芳"), 10000);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("王芳"));

        Activity contacts = AppHost.launch(new Intent(main, OutsideActivity.class));
        assertTrue(AppHost.texts(contacts).toString(), AppHost.texts(contacts).contains("研发中心"));
    }

    /** Back during the advert's countdown leaves the app: the countdown does not open home later. */
    @Test
    public void backDuringTheAdvertCountdownOpensNoHomeLater() {
        AppHost.seedSession(true, "10001", "13800000001");
        long orgId = AccountManager.getInstance().getOrgId();
        assertNotEquals(0L, orgId);
        AdvertEntity advert = new AdvertEntity();
        advert.setOrgId(orgId);
        advert.setSplashScreenTime(3);
        AppComponent.get().getAdvertManager().saveAdverts(orgId, Collections.singletonList(advert));

        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.spalash_time).getVisibility());
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** A tap, then the main thread runs what it posted (the click debouncer re-arms there). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }
}
