/*
 * Robolectric tests that launch the app from its launcher intent, with a session seeded for user
 * 10001 and org 8001 as the current org, and then drive the home tab's portal cards. Each test
 * calls launch first. card(position) then waits for the home fragment's card RecyclerView to hold
 * seven items, scrolls to the requested position and returns that card's view. tap and tapRow
 * click a view or a list row and then take the activity that AppHost.follow reports. seed runs
 * before every test, so the session and current org are already set when MainActivity starts.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.MiniAppActivity;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.NewMsgSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.PrivacySettingActivity;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.core.common.component.AppComponent;

/**
 * The main screen from the launcher with 王芳's saved login (10001, org 8001): its tabs, and the
 * screens the default portal's cards (aace-stub-home.json, 综合门户) lead to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainScreenTest {

    /**
     * Timeout handed to every AppHost wait in this class, for screens, fragments and card rows
     * alike.
     */
    private static final long WAIT = 20000;

    /**
     * Assigned by launch and read by card through its fragment manager, so launch must run before
     * any call to card.
     */
    private MainActivity main;

    @Before
    public void seed() {
        // Runs before each test, so every launch in the tests starts with user 10001 logged in and
        // org 8001 current.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // the organisation chosen before
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    /** The device is on line (the mini-app container fetches the app's details then). */
    private static void online() {
        // Only the to-do test calls this, and it does so before launch.
        AppHost.goOnline();
    }

    private void launch() {
        AppHost.launch(AppHost.launcherIntent());
        main = AppHost.awaitScreen(MainActivity.class, WAIT);
    }

    /** The view of the home page's card at position, once the page shows it. */
    private View card(int position) {
        // The home tab fragment may not exist yet when MainActivity appears, so the tag is polled
        // first; reading getView on a missing fragment would throw a NullPointerException.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_home") != null, WAIT);
        RecyclerView cards = main.getSupportFragmentManager().findFragmentByTag("tab_home").getView()
                .findViewById(R.id.prv_portal_module);
        // Waiting for all seven cards ensures that every position the tests use (0, 1, 3 and 6)
        // exists before scrolling.
        AppHost.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 7, WAIT);
        // A RecyclerView binds holders only near the visible area, and
        // findViewHolderForAdapterPosition returns null for unbound positions, so the list is
        // scrolled first and then polled until the holder appears.
        cards.scrollToPosition(position);
        AppHost.waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null, WAIT);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns whichever activity AppHost.follow reports after the click; callers check its type
     * with instanceof and use the class name as the failure message.
     */
    private static Activity tap(View view) {
        view.performClick();
        return AppHost.follow();
    }

    private static void tapRow(ListView list, int position) {
        // performItemClick needs a row view, so a fresh one is built from the adapter without a
        // recycled view; the position is passed both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.follow();
    }

    @Test
    public void myInfoCardOpensSettingsAndFromThereMessageAndPrivacySettings() {
        launch();
        // Card 0 is the user-info card, and its settings button must lead to SettingActivity.
        Activity settings = tap(card(0).findViewById(R.id.fi_setting));
        assertTrue(settings.getClass().getName(), settings instanceof SettingActivity);
        // The settings screen's content root holds the ListView as its first child; row 0 opens
        // message settings and row 1 opens privacy settings.
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        tapRow(list, 0);
        NewMsgSettingActivity messages = AppHost.awaitScreen(NewMsgSettingActivity.class, WAIT);
        // The message settings screen is finished and followed, so the settings screen is back on
        // top before its second row is tapped.
        messages.finish();
        AppHost.follow();
        tapRow(list, 1);
        AppHost.awaitScreen(PrivacySettingActivity.class, WAIT);
    }

    @Test
    public void topBarScanOpensTheScannerAndSearchOpensSearch() {
        launch();
        View bar = card(1);
        // the user allows the camera
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity scanner = tap(bar.findViewById(R.id.fi_scan));
        assertTrue(scanner.getClass().getName(), scanner instanceof QrcodeActivity);
        // The scanner is closed and followed, so the same top bar can be tapped again for search.
        scanner.finish();
        AppHost.follow();
        Activity search = tap(bar.findViewById(R.id.search_bar));
        assertTrue(search.getClass().getName(), search instanceof SearchActivity);
    }

    @Test
    public void newsRowOfAnEarlierDayShowsItsDate() {
        launch();
        View news = card(3);
        // The news card fills in asynchronously; waiting for a known headline makes sure the row's
        // time view is bound before it is read.
        AppHost.waitFor(() -> AppHost.texts(main).contains("公司荣获年度数字化转型优秀案例"), WAIT);
        View row = news.findViewById(R.id.tv_time);
        // published 2025-12-14 08:00
        String time = ((TextView) row).getText().toString();
        // Only the month-day part is checked, which leaves the rest of the time format open.
        assertTrue(time, time.contains("12-14"));
    }

    @Test
    public void todoCardsAllTodosOpensItsMiniApp() {
        // the mini app as the device keeps it (with the secret it is opened by)
        SmallAppEntity app = new SmallAppEntity();
        app.setAppId(1001);
        app.setAppName("会议室预订");
        app.setAppSecret("meeting-secret");
        // App 1001 and its secret are stored before launch, so the to-do card's link can find them
        // when it is tapped.
        AppComponent.getInstance().getSmallAppManager().saveAll(Arrays.asList(app));
        online();
        launch();
        View todo = card(6);
        TextView more = todo.findViewById(R.id.tv_todo_more);
        assertEquals("全部待办", more.getText().toString());
        Activity screen = tap(more);
        assertTrue(screen.getClass().getName(), screen instanceof MiniAppActivity);
        MiniAppActivity mini = (MiniAppActivity) screen;
        // The app name is polled because the container fills it in asynchronously; the activity
        // must still be running afterwards, so a failed open shows up as finishing.
        AppHost.waitFor(() -> "会议室预订".equals(mini.getAppName()), WAIT);
        assertFalse(mini.isFinishing());
    }
}
