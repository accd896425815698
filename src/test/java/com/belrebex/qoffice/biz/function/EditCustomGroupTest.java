/*
 * Tests the card editor whose addable apps come from function groups. setUp stores five functions
 * for org 8001 with ids 101 to 105, then two groups: 办公 with 101 to 104 and 财务 with 105. seedCard
 * adds the card's own record under org + "portal_edit_apps" + COMPONENT only when a test calls it.
 * open passes the two groups with null app lists, so the apps the editor shows come from what
 * setUp stored. Helpers lay each RecyclerView out at a fixed size before reading or tapping rows
 * by their tv_app_name.
 */
package com.belrebex.qoffice.biz.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.component.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Editing a function card whose apps to add come from its groups (EditCustomGroupActivity.start):
 * the groups' apps not yet shown appear in sections of the vlayout list with a tab per group; add up to the card's limit (its message past it),
 * remove (the app goes back to its section), complete: kept for the card, announced with a sticky
 * EventEditGroup, shown again on reopening. Without the card's edit record nothing can be added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class EditCustomGroupTest {
    /**
     * Milliseconds for every AppHost wait in this class.
     */
    private static final long WAIT = 15000;
    /**
     * Shared by the launch extra and the cache key, so the editor finds the record seedCard
     * stores.
     */
    private static final String COMPONENT = "func-group-card-1";
    /**
     * A long, as both setCurrentOrgId and the function manager's saveAll take it.
     */
    private static final long ORG = 8001;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        // the organisation's functions and groups as the device keeps them
        List<FunctionEntity> functions = new ArrayList<>();
        String[] names = {"考勤", "审批", "日程", "公告", "报销"};
        // Ids are 101 + i, so 考勤 is 101 and 报销 is 105. This order must match the names array in
        // apps, which maps an id back by id - 101.
        for (int i = 0; i < names.length; i++) {
            FunctionEntity e = new FunctionEntity();
            e.setAppId(101 + i);
            e.setAppName(names[i]);
            functions.add(e);
        }
        AppComponent.getInstance().getFunctionManager().saveAll(ORG, functions);
        FunctionGroup office = group(1, "办公", apps(101, 102, 103, 104));
        FunctionGroup finance = group(2, "财务", apps(105));
        FunctionGroupRepository.saveGroups(new ArrayList<>(Arrays.asList(office, finance)));
    }

    /**
     * Left out of setUp so nothingAddedWithoutTheCardsRecord runs with no record. It stores limit
     * 3, shown apps 考勤 and 审批 (101, 102) and nothing hidden.
     */
    private static void seedCard() {
        EditGroup card = new EditGroup();
        card.setShowAppNum(3);
        card.setShowApps(apps(101, 102));
        card.setHideApps(new ArrayList<>());
        CacheManager2.getInstance().putBean(key(), card);
    }

    /**
     * With org 8001: "8001portal_edit_appsfunc-group-card-1".
     */
    private static String key() {
        return AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + COMPONENT;
    }

    private static FunctionGroup group(long id, String name, List<FunctionDetail> apps) {
        FunctionGroup g = new FunctionGroup();
        g.setGroupId(id);
        g.setGroupName(name);
        g.setAppList(apps);
        return g;
    }

    /**
     * names[id - 101] maps 101 to 105 onto the five names. Any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    private static List<FunctionDetail> apps(int... ids) {
        String[] names = {"考勤", "审批", "日程", "公告", "报销"};
        List<FunctionDetail> list = new ArrayList<>();
        for (int id : ids) {
            FunctionDetail d = new FunctionDetail();
            d.setAppId(id);
            d.setAppName(names[id - 101]);
            list.add(d);
        }
        return list;
    }

    private static EditCustomGroupActivity open() {
        // the intent EditCustomGroupActivity.start puts together: the card's groups by id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCustomGroupActivity.class)
                .putExtra("component_id", COMPONENT);
        // Group app lists are null on purpose; only ids and names travel in the intent.
        IntentWrapper.putExtra(intent, "edit_groups", new ArrayList<>(Arrays.asList(group(1, "办公", null), group(2, "财务", null))));
        AppHost.launch(intent);
        return AppHost.awaitScreen(EditCustomGroupActivity.class, WAIT);
    }

    /**
     * Only rows carrying tv_app_name count, in layout order; other rows in the list are skipped.
     */
    private static List<String> names(EditCustomGroupActivity screen, int listId) {
        RecyclerView list = layOut(screen, listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (t != null) {
                names.add(t.getText().toString());
            }
        }
        return names;
    }

    /**
     * Exact 1080x1920 specs create only the rows that fit in that height, so names and tap see
     * just those.
     */
    private static RecyclerView layOut(EditCustomGroupActivity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tap(EditCustomGroupActivity screen, int listId, String name) {
        RecyclerView list = layOut(screen, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (t != null && name.contentEquals(t.getText())) {
                list.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void addRemoveAndComplete() {
        seedCard();
        EditCustomGroupActivity screen = open();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("办公", tabs.getTabAt(0).getText().toString());
        assertEquals("财务", tabs.getTabAt(1).getText().toString());
        // a tab scrolls the list to its group
        tabs.getTabAt(1).select();
        AppHost.idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        // Shown are the seeded 101 and 102. Addable are the groups' other apps in group order: 日程
        // and 公告 from 办公, then 报销 from 财务.
        assertEquals(Arrays.asList("考勤", "审批"), names(screen, R.id.rv_common_tools));
        assertEquals(Arrays.asList("日程", "公告", "报销"), names(screen, R.id.rv_tools));

        // 报销 is 财务's only app, so adding it empties that group and fills the third shown place.
        tap(screen, R.id.rv_tools, "报销");
        assertEquals(Arrays.asList("考勤", "审批", "报销"), names(screen, R.id.rv_common_tools));
        // the emptied group goes with its tab
        assertEquals(Arrays.asList("日程", "公告"), names(screen, R.id.rv_tools));
        assertEquals(1, tabs.getTabCount());
        // Three apps are now shown, so adding 日程 draws the limit message and changes nothing.
        tap(screen, R.id.rv_tools, "日程");
        assertEquals("最多添加3个应用", ShadowToast.getTextOfLatestToast());
        // Removing 考勤 puts it back in 办公's section ahead of 日程 and 公告, following the group's id
        // order 101, 103, 104.
        tap(screen, R.id.rv_common_tools, "考勤");
        assertEquals(Arrays.asList("考勤", "日程", "公告"), names(screen, R.id.rv_tools));

        screen.findViewById(R.id.right_tv).performClick();
        AppHost.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        EventEditGroup event = EventBus.getDefault().getStickyEvent(EventEditGroup.class);
        assertNotNull(event);
        assertEquals(COMPONENT, event.getComponentId());
        // The record keeps 审批 then 报销: 考勤 was removed and 报销 appended at the end.
        EditGroup saved = CacheManager2.getInstance().getBean(key(), EditGroup.class);
        assertEquals(2, saved.getShowApps().size());
        assertEquals("审批", saved.getShowApps().get(0).getAppName());
        assertEquals("报销", saved.getShowApps().get(1).getAppName());

        // Reopening reads the saved record, so 考勤 stays among the addable apps.
        EditCustomGroupActivity again = open();
        assertEquals(Arrays.asList("审批", "报销"), names(again, R.id.rv_common_tools));
        assertEquals(Arrays.asList("考勤", "日程", "公告"), names(again, R.id.rv_tools));
    }

    @Test
    public void nothingAddedWithoutTheCardsRecord() {
        // With no card record nothing is shown. Tapping an addable app gives 无法添加应用 and leaves the
        // editor open.
        EditCustomGroupActivity screen = open();
        assertTrue(names(screen, R.id.rv_common_tools).isEmpty());
        tap(screen, R.id.rv_tools, "日程");
        assertEquals("无法添加应用", ShadowToast.getTextOfLatestToast());
        assertTrue(names(screen, R.id.rv_common_tools).isEmpty());
        assertFalse(screen.isFinishing());
    }
}
