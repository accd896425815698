/*
 * Drives the settings screens under Robolectric against the server objects started by AppHost,
 * after seeding a session for uid 10001. Each test opens a screen, clicks its switches or rows,
 * and checks the result in three places: the views, the user cache in CacheManager2, and values
 * read back from the push and user-setting clients. Several tests reopen a screen to check that
 * the change is read back. The foreground tests pause and resume an activity through
 * Instrumentation and clear AppForegroundTracker.isForeground by hand, so that the resume counts
 * as a return from the background.
 */
package com.belrebex.qoffice.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.usersetting.UserSettingClient;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings screens from their start, against the stand-in: the message alerts (the detail
 * switch reaches the push service) and the daily schedule reminder, and the privacy switch kept on
 * the user-setting service; each change shows again when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SettingScreensTest {

    private static final long WAIT = 15000;

    @Before
    public void session() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
    }

    private static <T> T open(Class<T> type) {
        // asSubclass throws ClassCastException unless type is an Activity class, so only screens
        // can be opened this way.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) type));
        return type.cast(AppHost.awaitScreen(type.asSubclass(android.app.Activity.class), WAIT));
    }

    private static int serverPushType() {
        IntHolder type = new IntHolder();
        // The client call must return 0 for the holder to be read; any other return fails the test
        // here.
        assertEquals(0, IosTokenClient.get().getPushType(type));
        return type.get();
    }

    @Test
    public void newMessageSettingsPersistAndReachThePushService() {
        NewMsgSettingActivity screen = open(NewMsgSettingActivity.class);
        SwitchButton alert = screen.findViewById(R.id.switch_btn_new_msg_receive);
        SwitchButton detail = screen.findViewById(R.id.switch_btn_new_msg_detail);
        SwitchButton schedule = screen.findViewById(R.id.schedule_notify_switch);
        // First visit: everything on, the push service told to send details.
        assertTrue(alert.isChecked() && detail.isChecked() && schedule.isChecked());
        // With the detail switch on, the push type read back is 0; after it is turned off it reads
        // 1.
        AppHost.waitFor(() -> serverPushType() == 0, WAIT);

        detail.performClick();
        AppHost.waitFor(() -> serverPushType() == 1, WAIT);
        // The detail switch is also stored in the user cache under "NewMsgDetail".
        assertFalse(CacheManager2.getUser().getBoolean("NewMsgDetail"));

        screen.findViewById(R.id.schedule_time_layout).performClick();
        ChooseType picker = screen.findViewById(R.id.schedule_notify_time_select_dialog);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Item 2 of the picker is expected to set the reminder time to 07:00.
        picker.getItemView(2).performClick();
        assertEquals("07:00", ((TextView) screen.findViewById(R.id.schedule_notify_time)).getText().toString());
        AppHost.leave(screen);
        // The time is checked after leaving the screen, the point by which it has been stored
        // under "scheduleNotifyTime".
        assertEquals("07:00", CacheManager2.getUser().getString("scheduleNotifyTime"));
        // The daily reminder is armed for the stored time.
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        // Only checks that some alarm is scheduled, not its trigger time.
        assertTrue(org.robolectric.Shadows.shadowOf(alarms).getNextScheduledAlarm() != null);

        NewMsgSettingActivity again = open(NewMsgSettingActivity.class);
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_new_msg_receive)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_new_msg_detail)).isChecked());
        assertEquals("07:00", ((TextView) again.findViewById(R.id.schedule_notify_time)).getText().toString());
        // The reopened screen shows the stored switches and time, and the server still holds push
        // type 1.
        assertEquals(1, serverPushType());

        // Alerts off takes details off too.
        ((SwitchButton) again.findViewById(R.id.switch_btn_new_msg_detail)).performClick();
        AppHost.waitFor(() -> serverPushType() == 0, WAIT);
        ((SwitchButton) again.findViewById(R.id.switch_btn_new_msg_receive)).performClick();
        // Turning alerts off unchecks the detail switch as well, and the push type goes back to 1.
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_new_msg_detail)).isChecked());
        AppHost.waitFor(() -> serverPushType() == 1, WAIT);
        AppHost.leave(again);
    }

    @Test
    public void privacySwitchIsReadAndWrittenOnTheServer() {
        // Holder that receives the group-add setting read back from the server.
        ConnectRequest allow = new ConnectRequest();
        // Starts from true on the server and removes the cached key, so the screen has to take the
        // value from the server.
        assertEquals(0, UserSettingClient.get().setGroupAddSetting(true));
        CacheManager2.getInstance().remove("hasGroupAddSetting");

        PrivacySettingActivity screen = open(PrivacySettingActivity.class);
        ItemMenuView row = screen.findViewById(R.id.group_set);
        assertTrue(AppHost.texts(screen).contains("允许别人把我加入群聊"));
        // The switch becomes checked once the server's true value arrives.
        AppHost.waitFor(() -> row.getSwitchBtn().isChecked(), WAIT);

        row.getSwitchBtn().performClick();
        // After the click the server must report false, with a 0 return for the read itself.
        AppHost.waitFor(() -> UserSettingClient.get().getGroupAddSetting(allow) == 0 && !allow.get(), WAIT);
        AppHost.leave(screen);

        PrivacySettingActivity again = open(PrivacySettingActivity.class);
        ItemMenuView row2 = again.findViewById(R.id.group_set);
        // The reopened switch must stay unchecked both at once and after the key
        // "hasGroupAddSetting" is cached again.
        assertFalse(row2.getSwitchBtn().isChecked());
        AppHost.idle();
        AppHost.waitFor(() -> CacheManager2.getInstance().contains("hasGroupAddSetting"), WAIT);
        assertFalse(row2.getSwitchBtn().isChecked());
        AppHost.leave(again);
    }

    @Test
    public void gestureLockAsksAgainAfterTheBackground() {
        // Turns the gesture lock on for this test only; the finally block turns it off so later
        // tests do not meet the lock screen.
        CacheManager2.getUser().putBoolean("OpenGesture", true);
        try {
            NewMsgSettingActivity screen = open(NewMsgSettingActivity.class);
            android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            host.callActivityOnPause(screen);
            AppHost.idle();
            // Other screens of this run never paused, so the tracker's own count keeps the app in
            // front: mark it as gone to the background, as its hide task does.
            com.belrebex.qoffice.AppForegroundTracker.isForeground = false;
            // Back from the background: the lock check asks the router's "app" service
            // (RouterLoginService) whether someone is logged in, then opens the lock screen.
            host.callActivityOnResume(screen);
            AppHost.idle();
            // peekNextStartedActivity reads the next started Intent without taking it off the
            // queue.
            Intent lock = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals(com.belrebex.qoffice.biz.setting.handlock.LockActivity.class.getName(),
                    lock.getComponent().getClassName());
            // The return from the background also refreshed the configuration. It ends here: an
            // answer that came after this test would be dropped with its main-thread queue, and
            // the refresh would stay marked as running for the tests after it.
            AppHost.waitFor(() -> com.belrebex.base.core.utils.AppConfig.getInstance().getBackgroundLockMinutes() == 10, WAIT);
            // Gives the main thread 300 ms more to finish any queued work from the refresh before
            // the test ends.
            AppHost.settle(300);
        } finally {
            CacheManager2.getUser().putBoolean("OpenGesture", false);
        }
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        FeedbackActivity screen = open(FeedbackActivity.class);
        // Takes the first EditText and the first Button in depth-first order; find returns null
        // when the screen has none.
        android.widget.EditText text = find(screen.getWindow().getDecorView(), android.widget.EditText.class);
        View submit = find(screen.getWindow().getDecorView(), android.widget.Button.class);
        // A whitespace-only text counts as empty: the screen shows the prompt toast and stays
        // open.
        text.setText("  ");
        submit.performClick();
        assertEquals("请输入反馈内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        text.setText("通讯录搜索偶尔很慢");
        submit.performClick();
        AppHost.waitFor(screen::isFinishing, WAIT);
        assertEquals("反馈已提交，感谢您的意见", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backInFrontTheConfigIsRefreshedAndTheUpgradeCheckAnswers() {
        // The lock minutes start at 5; after the return from the background the refreshed
        // configuration must report 10.
        assertEquals(5, com.belrebex.base.core.utils.AppConfig.getInstance().getBackgroundLockMinutes());
        NewMsgSettingActivity screen = open(NewMsgSettingActivity.class);
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        com.belrebex.qoffice.AppForegroundTracker.isForeground = false;
        host.callActivityOnResume(screen);
        AppHost.waitFor(() -> com.belrebex.base.core.utils.AppConfig.getInstance().getBackgroundLockMinutes() == 10, WAIT);

        // blockingFirst waits for the first value of the upgrade check, which must report version
        // 2.1.0 and needUpgrade true.
        com.belrebex.router.model.BaasUpgradeConfigVo upgrade = com.belrebex.router.AppServices.getAppService()
                .checkUpgradeConfig().blockingFirst();
        assertEquals("2.1.0", upgrade.version);
        assertTrue(upgrade.needUpgrade);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        // Checks the root itself first, then each child depth-first, and returns the first match.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V r = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null) {
                    return r;
                }
            }
        }
        // Reached when neither this view nor any view under it matches.
        return null;
    }
}
