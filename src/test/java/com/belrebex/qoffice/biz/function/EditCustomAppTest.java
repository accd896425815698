/*
 * Tests the app editor of one function card. setUp stores the card's record in CacheManager2 under
 * org id + "portal_edit_apps" + COMPONENT: a limit of 3, two shown apps and two more to add. open
 * launches the editor with the same component id so it reads that record. Tests tap rows of the
 * shown and addable RecyclerViews by app name, complete with the title's right button, then read
 * the record back from the same key and the sticky EventEditGroup from EventBus.
 */
package com.belrebex.qoffice.biz.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Editing the apps of a function card (EditCustomAppActivity.start): add up to the card's limit
 * (the limit's message past it), remove, complete; the edit is kept for the card and announced
 * with a sticky EventEditGroup, and shows when the screen is opened again; the shown apps are
 * reordered by long-press dragging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class EditCustomAppTest {
    /**
     * Milliseconds for every AppHost wait in this class.
     */
    private static final long WAIT = 15000;
    /**
     * Used both as the launch extra and inside the cache key; the editor finds the seeded record
     * only when the two agree.
     */
    private static final String COMPONENT = "func-card-1";

    /**
     * Limit 3 with two shown apps leaves room for exactly one addition, which addRemoveAndComplete
     * relies on to reach the limit message on the second add.
     */
    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
        EditGroup group = new EditGroup();
        group.setShowAppNum(3);
        group.setShowApps(apps("考勤", "审批"));
        group.setHideApps(apps("日程", "公告"));
        CacheManager2.getInstance().putBean(key(), group);
    }

    /**
     * With org 8001 this yields "8001portal_edit_appsfunc-card-1", so setCurrentOrgId must run
     * before the first call.
     */
    private static String key() {
        return AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + COMPONENT;
    }

    /**
     * Ids start at the first name's hashCode masked to its low 16 bits and rise by one per name,
     * so ids within one list are consecutive and distinct. A call with no names fails on names[0].
     */
    private static List<FunctionDetail> apps(String... names) {
        List<FunctionDetail> list = new ArrayList<>();
        int id = names[0].hashCode() & 0xffff;
        for (String n : names) {
            FunctionDetail d = new FunctionDetail();
            d.setAppId(id++);
            d.setAppName(n);
            list.add(d);
        }
        return list;
    }

    private static EditCustomAppActivity open() {
        // the intent EditCustomAppActivity.start puts together
        AppHost.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), EditCustomAppActivity.class)
                .putExtra("component_id", COMPONENT));
        return AppHost.awaitScreen(EditCustomAppActivity.class, WAIT);
    }

    /**
     * measure(0, 0) is an UNSPECIFIED spec; with the fixed layout it creates child rows without a
     * window. The first row whose tv_app_name equals name is clicked, and no match fails the test.
     */
    private static void tap(EditCustomAppActivity screen, int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name.contentEquals(t.getText())) {
                list.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void addRemoveAndComplete() {
        EditCustomAppActivity screen = open();
        // Adding 日程 fills the third place, so 公告 would be a fourth and draws the limit message
        // instead.
        tap(screen, R.id.rv_tools, "日程");
        tap(screen, R.id.rv_tools, "公告");
        assertEquals("最多添加3个应用", ShadowToast.getTextOfLatestToast());
        // Removing 考勤 leaves 审批 and 日程 shown, in that order, which is what the saved record must
        // hold.
        tap(screen, R.id.rv_common_tools, "考勤");
        screen.findViewById(R.id.right_tv).performClick();
        AppHost.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // The event was posted sticky, so it can still be read after the editor has finished.
        EventEditGroup event = EventBus.getDefault().getStickyEvent(EventEditGroup.class);
        assertNotNull(event);
        assertEquals(COMPONENT, event.getComponentId());
        EditGroup saved = CacheManager2.getInstance().getBean(key(), EditGroup.class);
        assertEquals(2, saved.getShowApps().size());
        assertEquals("审批", saved.getShowApps().get(0).getAppName());
        assertEquals("日程", saved.getShowApps().get(1).getAppName());

        // On reopening, the record read back gives two shown apps, and two addable ones: 考勤 back
        // plus 公告.
        EditCustomAppActivity again = open();
        AppHost.waitFor(() -> AppHost.texts(again).contains("日程"), WAIT);
        RecyclerView shown = again.findViewById(R.id.rv_common_tools);
        assertEquals(2, shown.getAdapter().getItemCount());
        RecyclerView more = again.findViewById(R.id.rv_tools);
        assertEquals(2, more.getAdapter().getItemCount());
    }

    @Test
    public void dragReorders() {
        EditCustomAppActivity screen = open();
        RecyclerView shown = screen.findViewById(R.id.rv_common_tools);
        // An exact width with an at-most height gives rows real sizes and positions, which the
        // touch coordinates below are computed from.
        shown.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, 1080, shown.getMeasuredHeight());
        android.view.View first = shown.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // long press "考勤", then drag it past "审批"
        touch(shown, down, android.view.MotionEvent.ACTION_DOWN, x, y);
        // Advancing the main looper 1000 ms with the finger still down lets the long-press timeout
        // fire and start the drag.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A small move first, then one a row's width plus 30 px to the right, carries 考勤 past 审批's
        // place before the finger lifts.
        touch(shown, down, android.view.MotionEvent.ACTION_MOVE, x + 10, y);
        touch(shown, down, android.view.MotionEvent.ACTION_MOVE, x + first.getWidth() + 30, y);
        touch(shown, down, android.view.MotionEvent.ACTION_UP, x + first.getWidth() + 30, y);
        AppHost.idle();

        screen.findViewById(R.id.right_tv).performClick();
        AppHost.idle();
        // The save writes the dragged order, so 审批 now comes first.
        EditGroup saved = CacheManager2.getInstance().getBean(key(), EditGroup.class);
        assertEquals("审批", saved.getShowApps().get(0).getAppName());
        assertEquals("考勤", saved.getShowApps().get(1).getAppName());
    }

    /**
     * Every event shares the gesture's down time but carries the current time. It is recycled
     * after dispatch because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(RecyclerView list, long downTime, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
