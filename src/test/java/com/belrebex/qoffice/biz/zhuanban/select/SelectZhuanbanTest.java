/*
 * Tests reach the zhuanban picker two ways: through the member picker's menu item with id 2, or by
 * launching SelectZhuanbanActivity directly. A direct launch passes orgId plus zbUid and zbId,
 * groupId, or zbUid alone. Rows exist only after layout, so layOut measures the RecyclerView at
 * 1080x3000 before each text read. tap finds a laid-out row by any descendant text and clicks it,
 * failing if no row shows that text. The selected-count text is checked after each tap, and
 * confirming makes the member picker finish with RESULT_OK and a userList extra. Error cases are
 * checked only through the latest toast text.
 */
package com.belrebex.qoffice.biz.zhuanban.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking people from a zhuanban (SelectZhuanbanFragment in SelectZhuanbanActivity, which receives
 * its EventSelectPerson picks) against the BaasOrgCache stand-in: from the member picker's
 * "按专班选择", a person, "select all" and a department's page, the picks answering the member
 * picker; a member's reporting chain and zhuanban; an unknown zhuanban's message; a user in no
 * zhuanban told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SelectZhuanbanTest {
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    @Test
    public void picksFromTheUsersZhuanbanForTheMemberPicker() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class)
                .putExtra("orgId", 8001L).putExtra("orgName", "总部");
        SelectPersonActivity picker = (SelectPersonActivity) AppHost.launch(ask);
        // Robolectric's clickMenuItem takes a menu item id; id 2 opens the zhuanban picker.
        shadowOf(picker).clickMenuItem(2);
        SelectZhuanbanActivity screen = AppHost.awaitScreen(SelectZhuanbanActivity.class, WAIT);
        // layOut runs inside the wait, so each poll lays out again and rows that arrive with the
        // data become children.
        AppHost.waitFor(() -> AppHost.texts(layOut(screen)).contains("赵磊"), WAIT);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("防汛应急专班"));
        assertTrue(texts.containsAll(List.of("综合协调组", "现场处置组", "全选", "组长", "副组长", "王芳", "李强")));

        tap(screen, "李强");
        assertTrue(AppHost.texts(screen).contains("已选：1人"));
        // The count goes from 1 to 3, so select-all counts the member already picked only once.
        tap(screen, "全选");
        assertTrue(AppHost.texts(screen).contains("已选：3人"));

        // a department opens as a page of its own; 李强 unpicked there
        tap(screen, "现场处置组");
        AppHost.waitFor(() -> AppHost.texts(layOut(screen)).contains("物资保障小组"), WAIT);
        assertFalse(AppHost.texts(screen).contains("赵磊"));
        tap(screen, "李强");
        // Unpicking on the department page lowers the shared count from 3 to 2, so picks are kept
        // across pages.
        assertTrue(AppHost.texts(screen).contains("已选：2人"));

        screen.findViewById(R.id.zb_confirm).performClick();
        AppHost.follow();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picks come back as a list stored under the userList key, read through IntentWrapper.
        List<UserVo> chosen = IntentWrapper.getExtra(shadowOf(picker).getResultIntent(), "userList");
        List<String> names = new ArrayList<>();
        for (UserVo vo : chosen) {
            names.add(vo.name);
        }
        // The two remaining picks, in the order the picker returns them.
        assertEquals(List.of("赵磊", "王芳"), names);
    }

    @Test
    public void showsTheReportingChainAndOpensTheMembersZhuanban() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectZhuanbanActivity.class)
                .putExtra("orgId", 8001L).putExtra("zbUid", 10001L).putExtra("zbId", 9101L);
        // Built through a controller instead of AppHost.launch so the same activity can be
        // recreated later in the test.
        ActivityController<SelectZhuanbanActivity> turned = Robolectric.buildActivity(SelectZhuanbanActivity.class, intent).setup();
        SelectZhuanbanActivity first = turned.get();
        AppHost.waitFor(() -> AppHost.texts(layOut(first)).contains("防汛应急专班"), WAIT);
        List<String> texts = AppHost.texts(first);
        assertTrue(texts.containsAll(List.of("王芳", "TA 的上级", "赵磊", "直属上级", "TA 所在的专班")));

        tap(first, "赵磊");
        assertTrue(AppHost.texts(first).contains("已选：1人"));
        // turned (made anew from its saved state): the pick stays
        turned.recreate();
        SelectZhuanbanActivity screen = turned.get();
        AppHost.waitFor(() -> AppHost.texts(layOut(screen)).contains("防汛应急专班"), WAIT);
        assertTrue(AppHost.texts(screen).contains("已选：1人"));
        // Tapping the member's zhuanban row opens that zhuanban's departments.
        tap(screen, "防汛应急专班");
        AppHost.waitFor(() -> AppHost.texts(layOut(screen)).contains("综合协调组"), WAIT);
    }

    @Test
    public void unknownZhuanbanShowsTheServiceMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectZhuanbanActivity.class)
                .putExtra("orgId", 8001L).putExtra("groupId", 9999L);
        AppHost.launch(intent);
        AppHost.waitFor(() -> "该专班不存在或已解散".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void aMemberTheOrgDoesNotHaveShowsTheServiceMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectZhuanbanActivity.class)
                .putExtra("orgId", 8001L).putExtra("zbUid", 99999L);
        AppHost.launch(intent);
        AppHost.waitFor(() -> "该人员不在本单位".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void aUserInNoZhuanbanIsTold() {
        // Reseeding replaces the setUp session with user 10003, who is used with org 8002.
        AppHost.seedSession(true, "10003", "13800000003");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class)
                .putExtra("orgId", 8002L).putExtra("orgName", "华东分公司");
        SelectPersonActivity picker = (SelectPersonActivity) AppHost.launch(ask);
        shadowOf(picker).clickMenuItem(2);
        AppHost.waitFor(() -> "您还没有加入本单位的专班".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The picker is not finishing, so nothing was sent back when the user has no zhuanban.
        assertFalse(picker.isFinishing());
    }

    private static SelectZhuanbanActivity layOut(SelectZhuanbanActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // With no recycler_view in the current layout, the screen is returned without a layout
        // pass.
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 3000);
        }
        return screen;
    }

    /** Taps the list row showing this text. */
    private static void tap(SelectZhuanbanActivity screen, String text) {
        // Lays out first so rows just added by data are children before the scan.
        RecyclerView list = layOut(screen).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                // Idle so the click's effects, such as the count text or a page change, show
                // before the caller checks them.
                AppHost.idle();
                return;
            }
        }
        // Only rows laid out within the 3000-pixel height are searched, so a text further down is
        // reported missing.
        throw new AssertionError(text + " not in the list");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
