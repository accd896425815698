/*
 * Tests the home portal pages of the main screen and of HomePortalActivity, against the portals
 * served once AppHost.startStandIns has run. awaitCards reads card order from PortalBaseFragment's
 * private elements field by reflection, so it compares element ids rather than rendered views.
 * Other checks find views by exact text in the view tree. Taps are performClick followed by
 * AppHost.idle, while pulls and drags are MotionEvent sequences dispatched into RecyclerViews. The
 * last tests call PortalLoader directly and fake a device location for the weather header.
 */
package com.belrebex.qoffice.biz.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.homepage.activity.EditPortalActivity;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalDirectoryActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalListActivity;
import com.belrebex.qoffice.biz.homepage.adapter.EditableElementAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.MenuTreeAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;
import com.belrebex.qoffice.biz.homepage.fragment.PortalBaseFragment;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.belrebex.base.core.exception.AceException;
import com.google.gson.Gson;

/**
 * The home portal on the main screen, against the AACE stand-in's portals (aace-stub-home.json):
 * user 10001 in org 8001, whose home group lists 综合门户 (9001, the default), 党建门户 (9002),
 * 空白门户 (9003, no elements) and 卡片门户 (9004).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HomepageTest {

    /**
     * Milliseconds for every AppHost wait and screen lookup in this class.
     */
    private static final long WAIT = 15000;

    /** 综合门户's cards in server order: my info, the top bar, 会议安排, 公司新闻, 通知公告, functions, to-dos. */
    private static final List<String> DEFAULT_CARDS = Arrays.asList("e9001-4", "e9001-5", "e9001-3", "e9001-1",
            "e9001-2", "e9001-6", "e9001-7");

    /**
     * Nothing is launched here, so a test can prepare the device, as the weather test does with
     * location, before calling mainScreen.
     */
    @Before
    public void seed() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    private static MainActivity mainScreen() {
        AppHost.launch(AppHost.launcherIntent());
        return AppHost.awaitScreen(MainActivity.class, WAIT);
    }

    /**
     * The home tab's fragment appears under tag "tab_home" only after the main screen has set up
     * its tabs, so it is waited for.
     */
    private static HomepageFragment home(MainActivity main) {
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_home") != null, WAIT);
        return (HomepageFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
    }

    /** The ids of the cards the page shows, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(HomepageFragment page) {
        try {
            // The field is looked up on PortalBaseFragment because getDeclaredField does not see
            // fields declared on a superclass.
            Field f = PortalBaseFragment.class.getDeclaredField("elements");
            f.setAccessible(true);
            List<String> ids = new ArrayList<>();
            for (AppPortalElementVo e : (List<AppPortalElementVo>) f.get(page)) {
                // An element without an id is named "type" plus its type, so the empty portal's
                // placeholder reads as "type6001".
                ids.add(e.getElementId() != null ? e.getElementId() : "type" + e.getElementType());
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On timeout it rethrows with the ids actually shown next to the expected ones.
     */
    private static void awaitCards(HomepageFragment page, List<String> ids) {
        try {
            AppHost.waitFor(() -> shown(page).equals(ids), WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("cards " + shown(page) + ", expected " + ids);
        }
    }

    private static View findText(View root, String text) {
        return findText(root, text, true);
    }

    /**
     * Depth-first, returning the first TextView whose text equals text. With shownOnly it must
     * also pass isShown, meaning it and its ancestors are visible. Returns null when nothing
     * matches.
     */
    private static View findText(View root, String text, boolean shownOnly) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && (!shownOnly || root.isShown())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer from the title's switch and picks the menu named name. */
    private static void choosePortal(MainActivity main, HomepageFragment page, String name) {
        page.getView().findViewById(R.id.switch_layout).performClick();
        AppHost.idle();
        RecyclerView drawer = main.findViewById(R.id.drawer_recyclerview);
        // the drawer lists the group's menu tree (its slide-in animation does not run here)
        assertTrue(drawer.getAdapter() instanceof MenuTreeAdapter);
        // The drawer is searched with shownOnly false, so its rows match whether or not they pass
        // isShown.
        AppHost.waitFor(() -> findText(drawer, name, false) != null, WAIT);
        View row = findText(drawer, name, false);
        // Climbs from the matched text to the drawer's direct child, the row's item view, and
        // clicks that.
        while (row.getParent() != drawer) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHost.idle();
    }

    @Test
    public void mainScreenShowsTheDefaultPortalsCardsInServerOrder() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        assertTrue(AppHost.texts(main).contains("综合门户"));
    }

    @Test
    public void aPullDownFromATappableRowReloadsThePortal() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        View loading = page.getView().findViewById(R.id.iv_loading);
        // The first load's spinner must be gone first; otherwise the VISIBLE check after the pull
        // could pass on the initial load.
        AppHost.waitFor(() -> loading.getVisibility() != View.VISIBLE, WAIT);
        pullDown(page.getView().findViewById(R.id.prv_portal_module));
        // Checked straight after the gesture with no idling, so the spinner must have been turned
        // on during the touch handling itself.
        assertEquals(View.VISIBLE, loading.getVisibility());
        AppHost.waitFor(() -> loading.getVisibility() != View.VISIBLE, WAIT);
        awaitCards(page, DEFAULT_CARDS);
    }

    /**
     * Drags the list 200 dp down from the middle of a clickable view in its first row (that view
     * takes the finger's down event) and lifts the finger, with no main-looper task run between.
     */
    private static void pullDown(RecyclerView list) {
        View from = clickable(list.getChildAt(0));
        assertNotNull("a clickable view in the first row", from);
        Rect r = new Rect();
        // The clickable view's drawing rect is moved into the list's coordinates, so the gesture
        // starts on that view's centre.
        from.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(from, r);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        // 200 dp in pixels: at density 2 this is 400 px.
        float dy = 200 * list.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        // Ten moves 16 ms apart each cover a tenth of dy; e.g. the fifth is at y + dy / 2 and time
        // down + 80. The lift at down + 176 falls one step after the last move, at y + dy.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * i,
                    MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Depth-first, returning the first view that is both clickable and shown, the starting view
     * included; null if none.
     */
    private static View clickable(View view) {
        if (view.isClickable() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerChoiceShowsAnotherPortal() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        choosePortal(main, page, "党建门户");
        awaitCards(page, Arrays.asList("e9002-1", "e9002-2", "e9002-3"));
        assertTrue(AppHost.texts(main).contains("党建门户"));
    }

    @Test
    public void emptyPortalShowsTheEmptyView() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        choosePortal(main, page, "空白门户");
        // A portal with no elements shows a single placeholder card of type 6001 and the empty
        // message.
        awaitCards(page, Arrays.asList("type6001"));
        AppHost.waitFor(() -> AppHost.texts(main).contains("该门户暂未配置内容"), WAIT);
    }

    @Test
    public void editHidesAndMovesCardsAndTheChangeSurvivesARestart() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);

        // the drawer's edit entry (the drawer opens from the header's portal switch)
        page.getView().findViewById(R.id.dzt_switch_portal).performClick();
        AppHost.idle();
        // The edit entry opens EditPortalActivity; its shown list holds the six cards below the
        // my-info header.
        main.findViewById(R.id.drawer_edit_portal).performClick();
        EditPortalActivity edit = AppHost.awaitScreen(EditPortalActivity.class, WAIT);
        RecyclerView shownList = edit.findViewById(R.id.rv_edit_portal_shown);
        // the cards below the my-info header
        AppHost.waitFor(() -> shownList.getChildCount() == 6, WAIT);
        // 会议安排 is hidden with its button, then 公司新闻 is dragged below 通知公告
        View meeting = findText(shownList, "会议安排");
        ((View) meeting.getParent()).findViewById(R.id.iv_switch).performClick();
        AppHost.idle();
        ((EditableElementAdapter) shownList.getAdapter()).onItemMove(1, 2);
        edit.findViewById(R.id.tv_edit_portal_save).performClick();
        AppHost.idle();
        // Trace: the shown list starts 5, 3, 1, 2, 6, 7. Hiding 会议安排 (3) gives 5, 1, 2, 6, 7, and
        // onItemMove(1, 2) swaps 1 and 2, giving 5, 2, 1, 6, 7. With header 4 in front this
        // becomes the expected list.
        List<String> edited = Arrays.asList("e9001-4", "e9001-5", "e9001-2", "e9001-1", "e9001-6", "e9001-7");
        awaitCards(page, edited);

        // a new run of the main screen reads the portal from the server again
        main.finish();
        MainActivity again = mainScreen();
        awaitCards(home(again), edited);
    }

    @Test
    public void aCardsMoreLinkOpensItsPortalScreen() {
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        RecyclerView cards = page.getView().findViewById(R.id.prv_portal_module);
        // Position 4 in DEFAULT_CARDS is e9001-2, 通知公告, whose more link is tapped. Scrolling first
        // makes the list bind its view holder.
        cards.scrollToPosition(4);
        AppHost.waitFor(() -> cards.findViewHolderForAdapterPosition(4) != null, WAIT);
        View more = cards.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more);
        assertNotNull(more);
        more.performClick();
        Activity list = AppHost.awaitScreen(PortalListActivity.class, WAIT);
        AppHost.waitFor(() -> AppHost.texts(list).contains("关于元旦放假安排的通知"), WAIT);
        assertEquals("通知公告", ((TextView) list.findViewById(R.id.tv_portal_list_title)).getText().toString());
    }

    /** Taps the row of the list that shows text. */
    private static void tapRow(RecyclerView list, String text) {
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHost.idle();
    }

    @Test
    public void directoryScreenListsAFolderAndOpensItsSubfolder() {
        MainActivity main = mainScreen();
        // the directory card (type 1001) of 党建门户 opens its root folder
        Gson gson = new Gson();
        // The element's settings is a JSON string inside JSON, with id 5201 matching the root
        // folder's itemId.
        AppPortalElementVo element = gson.fromJson("{\"elementId\":\"e9002-3\",\"elementName\":\"制度文件\","
                + "\"elementType\":1001,\"settings\":\"{\\\"id\\\":5201}\"}", AppPortalElementVo.class);
        ItemDTOVo root = gson.fromJson("{\"itemId\":5201,\"type\":0,\"name\":\"制度文件\"}", ItemDTOVo.class);
        PortalDirectoryActivity.start(main, root, element);
        PortalDirectoryActivity dir = AppHost.awaitScreen(PortalDirectoryActivity.class, WAIT);
        RecyclerView list = dir.findViewById(R.id.rv_directory);
        // The root folder lists a subfolder and a file; both must be present before checking the
        // footer.
        AppHost.waitFor(() -> findText(list, "人事制度") != null && findText(list, "员工手册.pdf") != null, WAIT);
        // a short page is the last: the footer says there is no more
        assertNotNull(findText(list, dir.getString(R.string.no_more_data)));

        // Opening the subfolder lists its files and sets the title to its name.
        tapRow(list, "人事制度");
        AppHost.waitFor(() -> findText(list, "考勤管理办法.docx") != null, WAIT);
        assertEquals("人事制度", ((TextView) dir.findViewById(R.id.title)).getText().toString());

        // Back returns to the parent folder's listing on the same screen instead of closing it.
        dir.onBackPressed();
        AppHost.waitFor(() -> findText(list, "员工手册.pdf") != null, WAIT);

        // pulled down from a row, the folder loads again
        View loading = dir.findViewById(R.id.iv_loading);
        AppHost.waitFor(() -> loading.getVisibility() != View.VISIBLE, WAIT);
        pullDown(list);
        assertEquals(View.VISIBLE, loading.getVisibility());
        AppHost.waitFor(() -> loading.getVisibility() != View.VISIBLE && findText(list, "员工手册.pdf") != null, WAIT);
    }

    @Test
    public void aPortalOpensOnItsOwnScreenByItsId() {
        MainActivity main = mainScreen();
        HomePortalActivity.startActivity(main, 9002, "党建门户", "");
        // startActivity only records the intent here. buildActivity runs it so the controller can
        // recreate the screen later.
        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HomePortalActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HomePortalActivity> screen = Robolectric.buildActivity(HomePortalActivity.class, started).setup();
        awaitCards(portalPage(screen.get()), Arrays.asList("e9002-1", "e9002-2", "e9002-3"));
        // turned (made anew from its saved state, as on rotation): the restored page is on the screen again
        // with the portal's cards (党建要闻 is the first one's title)
        screen.recreate();
        awaitCards(portalPage(screen.get()), Arrays.asList("e9002-1", "e9002-2", "e9002-3"));
        List<String> texts = AppHost.texts(screen.get());
        assertTrue(String.valueOf(texts), texts.contains("党建要闻"));
    }

    /**
     * The portal screen is expected to hold exactly one fragment, a HomepageFragment; any other
     * type fails the cast.
     */
    private static HomepageFragment portalPage(HomePortalActivity screen) {
        AppHost.waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 1, WAIT);
        return (HomepageFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void anUnknownPortalIsAServerErrorAndAGroupWithoutMenusListsNone() {
        try {
            // blockingFirst rethrows a checked error wrapped in a RuntimeException, so the
            // AceException is the cause. The AssertionError below is not a RuntimeException, so
            // this catch does not swallow it.
            PortalLoader.getInstance().getPortal(99999, false).blockingFirst();
            throw new AssertionError("an unknown portal loaded");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            assertTrue(String.valueOf(e), cause instanceof AceException);
            // AppPortalService: no such portal in the organisation
            assertEquals(1, ((AceException) cause).getCode());
        }
        // Group 42 has no menus, so the list comes back empty rather than as an error.
        assertTrue(PortalLoader.getInstance().getMenus(42).blockingFirst().isEmpty());
    }

    @Test
    public void aDateHeaderShowsTheStandInsWeatherForTheDevicesPlace() {
        // Location permissions are granted and a network fix at 39.91, 116.39 is set before the
        // main screen starts, so the header has a location when it asks for one. The fix is
        // stamped with the current time.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.39);
        here.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = mainScreen();
        HomepageFragment page = home(main);
        awaitCards(page, DEFAULT_CARDS);
        // The weather shows on this portal's date header, so the portal is switched before waiting
        // on tvWeather.
        choosePortal(main, page, "政务门户");
        // today's forecast of the nearest city of the stand-in (北京)
        AppHost.waitFor(() -> "晴\n-4/6℃".equals(page.tvWeather.getText().toString()), WAIT);
    }
}
