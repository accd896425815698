package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.stub.aace.GroupChatService;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The group type jobs: an existing group becomes an internal group of an organisation (its
 * outside members listed and removed on confirm, through the group service), and a new group's
 * members are split by organisation before it is created as an internal group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class GroupTypeFlowTest {

    /**
     * Time limit passed to every AppHost wait in this class.
     */
    private static final long WAIT = 15000;

    @Before
    public void signIn() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
    }

    /**
     * Replaces the account's organisation list with one entry per id, in the order given. Id 8001
     * gets one name and every other id gets the other. The one-organisation test looks for 8001's
     * name on the screen.
     */
    private static void orgs(long... ids) {
        ArrayList<OrganizationVo> list = new ArrayList<>();
        for (long id : ids) {
            OrganizationVo org = new OrganizationVo();
            org.id = id;
            org.name = id == 8001 ? "示例科技" : "示例集团";
            list.add(org);
        }
        AccountManager.getInstance().setOrganizations(list);
    }

    /**
     * Builds a contact with only uid, name and orgId set. orgId is the organisation the caller
     * claims; in the split test the local contacts give a different one for 10005, and the screen
     * keeps that member.
     */
    private static UserVo user(long uid, String name, long orgId) {
        UserVo vo = new UserVo();
        vo.uid = uid;
        vo.name = name;
        vo.orgId = orgId;
        return vo;
    }

    private static Intent editIntent(long groupId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateGroupTypeActivity.class);
        i.putExtra("groupId", groupId);
        i.putExtra("type", 0);
        i.putExtra("orgId", 0L);
        return i;
    }

    /**
     * Intent for a group not yet created. The members travel under "data" through IntentWrapper in
     * place of a groupId, with the same starting type 0 and orgId 0.
     */
    private static Intent createIntent(ArrayList<UserVo> users) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateGroupTypeActivity.class);
        IntentWrapper.putExtra(i, "data", users);
        i.putExtra("type", 0);
        i.putExtra("orgId", 0L);
        return i;
    }

    private static GroupChatService groups() {
        return (GroupChatService) AppHost.aaceServer().service("GroupChat");
    }

    /** Waits for the remove-confirm dialog, checks its message and confirms it. */
    private static void confirmRemoval(int count) {
        // Polls, because the dialog can appear only after the click's work is done. The message
        // must name exactly count members. Clicking OK and then idling lets the confirmed step run
        // before the caller goes on.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.confirm_message_tv)).getText().toString();
        assertEquals("升级为内部群，将移除群内不属于所选企业的" + count + "人", text);
        dialog.findViewById(R.id.confirm_ok_tv).performClick();
        AppHost.idle();
    }

    @Test
    public void normalGroupBecomesInternalGroupOfThePickedOrg() {
        orgs(8001, 8002);
        // The assertions imply that group 20001 holds 10001, 10002 and 10005. Picking 8002 keeps
        // 10001 and 10005, so the dialog counts one member.
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(editIntent(20001));
        screen.findViewById(R.id.native_group).performClick();
        // With two organisations set, the screen opens the picker instead of choosing one itself,
        // and each organisation gets one row.
        SelectCreateGroupOrgActivity picker = AppHost.awaitScreen(SelectCreateGroupOrgActivity.class, WAIT);
        ListView list = picker.findViewById(R.id.select_list);
        assertEquals(2, list.getAdapter().getCount());
        // 8002: 李强 (10002) is only in 8001, so he is the one outside
        list.performItemClick(null, 1, 1);
        confirmRemoval(1);
        // The picker finishes first with its choice. After AppHost.follow, the edit screen
        // finishes once the change has been stored.
        AppHost.waitFor(() -> picker.isFinishing(), WAIT);
        AppHost.follow();
        AppHost.waitFor(() -> screen.isFinishing(), WAIT);

        // Type 5 with orgId 8002 marks the group as internal to the picked organisation. The
        // member list keeps its order, with 10002 gone.
        GroupChatService.Group group = groups().group(20001);
        assertEquals(5, group.type);
        assertEquals(8002, group.orgId);
        assertEquals(Arrays.asList(10001L, 10005L), group.members);
    }

    @Test
    public void withOneOrgTheGroupIsCheckedAtOnceAndNormalTurnsItBack() {
        orgs(8001);
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(editIntent(20002));
        // With one organisation its name is shown at launch, and no picker is awaited.
        assertTrue(AppHost.texts(screen).contains("示例科技"));
        screen.findViewById(R.id.native_group).performClick();
        // every member of 20002 is in 8001: upgraded without asking
        AppHost.waitFor(() -> screen.isFinishing(), WAIT);
        assertEquals(5, groups().group(20002).type);
        assertEquals(8001, groups().group(20002).orgId);

        // Relaunches with the extras the upgraded group now has (type 5, orgId 8001), so the
        // screen starts from the internal state. Choosing normal sets both stored fields back to
        // 0.
        Intent back = editIntent(20002).putExtra("type", 5).putExtra("orgId", 8001L);
        CreateGroupTypeActivity again = (CreateGroupTypeActivity) AppHost.launch(back);
        again.findViewById(R.id.normal_group).performClick();
        AppHost.waitFor(() -> again.isFinishing(), WAIT);
        assertEquals(0, groups().group(20002).type);
        assertEquals(0, groups().group(20002).orgId);
    }

    @Test
    public void newGroupMembersAreSplitByOrgBeforeItIsCreated() {
        orgs(8001);
        // 赵磊 is passed under 8002 but the local contacts have him in 8001: he stays
        ContactsCache.getInstance().saveUsers(Collections.singletonList(user(10005, "赵磊", 8001)));
        // Of these four, only 10003 (8002) is outside 8001, because 10005 counts under 8001 from
        // the local contacts. That gives confirmRemoval(1) and three users left in selectedUsers.
        ArrayList<UserVo> users = new ArrayList<>(Arrays.asList(user(10001, "王芳", 8001), user(10002, "李强", 8001),
                user(10005, "赵磊", 8002), user(10003, "张敏", 8002)));
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(createIntent(users));
        screen.findViewById(R.id.native_group).performClick();
        confirmRemoval(1);
        AppHost.waitFor(() -> screen.isFinishing(), WAIT);
        // For a new group the outcome is read from the result intent: RESULT_OK, type 5 and orgId
        // 8001.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(5, result.getIntExtra("type", -1));
        assertEquals(8001, result.getLongExtra("orgId", -1));
        assertEquals(3, screen.selectedUsers.size());
    }

    @Test
    public void newGroupWithSeveralOrgsPicksOneAndDropsTheOthers() {
        orgs(8001, 8002);
        ArrayList<UserVo> users = new ArrayList<>(Arrays.asList(user(10001, "王芳", 8001), user(10002, "李强", 8001),
                user(10003, "张敏", 8002)));
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(createIntent(users));
        screen.findViewById(R.id.native_group).performClick();
        SelectCreateGroupOrgActivity picker = AppHost.awaitScreen(SelectCreateGroupOrgActivity.class, WAIT);
        ((ListView) picker.findViewById(R.id.select_list)).performItemClick(null, 0, 0);
        // Row 0 is 8001, the first id given to orgs, so 10003 is the one member outside it.
        confirmRemoval(1);
        AppHost.waitFor(() -> picker.isFinishing(), WAIT);
        // The picker keeps the two remaining members in its users list. The edit screen then
        // finishes with orgId 8001 and type 5 in its result.
        assertEquals(2, picker.users.size());
        AppHost.follow();
        AppHost.waitFor(() -> screen.isFinishing(), WAIT);
        assertEquals(8001, shadowOf(screen).getResultIntent().getLongExtra("orgId", -1));
        assertEquals(5, shadowOf(screen).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void onlyTheOwnerMayChangeTheGroupType() {
        orgs(8001);
        // 20004 is 李强's group; 王芳 is a member only
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(editIntent(20004));
        screen.findViewById(R.id.native_group).performClick();
        // The refusal is a toast. The stored type stays 0 and the screen stays open.
        AppHost.waitFor(() -> "只有群主可以修改群类型".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals(0, groups().group(20004).type);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void membersOutsideTheAccountsOrgsGiveNoChoice() {
        orgs(8001);
        ArrayList<UserVo> users = new ArrayList<>(Arrays.asList(user(10001, "王芳", 8001), user(10003, "张敏", 8002)));
        // Member 10003 is in 8002, which is not among the account's organisations. The screen
        // finishes during launch with RESULT_CANCELED, before any click.
        CreateGroupTypeActivity screen = (CreateGroupTypeActivity) AppHost.launch(createIntent(users));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNotNull(screen);
    }
}
