/*
 * Robolectric tests for PersonDetailActivity. Setup seeds a session for user 10001, stores orgs
 * 8001 and 8002 as that user's organisations, goes online, syncs the contacts and waits until user
 * 10006 is cached. Each test opens the screen either through startPersonDetail from a launched
 * MainActivity or with a direct intent, and waits for a known text before it asserts anything.
 * rowWithValue and circleRow search the view tree for a row by the value it shows, or for the
 * work-circle row. Effects on the server side are read back from the person and contacts services
 * of AppHost.aaceServer.
 */
package com.belrebex.qoffice.biz.persondetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsSyncImpl;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.stub.aace.PersonServices;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.component.AppComponent;

/**
 * The person screen over the contacts the sync saved: a member's organisation, department, title,
 * phone, mail and report leader, and the call action; follow, impression labels, work-circle
 * pictures, visits and the show-phone request through the stand-in's services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PersonDetailTest {

    /**
     * Timeout used by every screen and text wait in this class.
     */
    private static final long WAIT = 20000;

    /** Signed in as 王芳 (orgs 8001, 8002 as the login stored them) with the contacts synced. */
    @Before
    public void signedInAndSynced() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // Org 8001 is named 总部 and any other org 华东分公司; the first name is asserted later on the
        // detail screen.
        List<OrganizationVo> orgs = new ArrayList<>();
        for (long id : new long[]{8001, 8002}) {
            OrganizationVo org = new OrganizationVo();
            org.id = id;
            org.name = id == 8001 ? "总部" : "华东分公司";
            orgs.add(org);
        }
        AccountManager.getInstance().setOrganizations(orgs);
        AppHost.goOnline();
        AppHost.syncContacts();
        // User 10006 is the member the first tests open, and its presence in the cache marks the
        // sync as finished.
        AppHost.waitFor(() -> ContactsCache.getInstance().getUsers().stream().anyMatch(u -> u.uid == 10006), WAIT);
    }

    /**
     * Depth-first search that returns the parent group of the first value_tv whose text equals
     * value, so callers can reach sibling views in that row, such as the call icon; it returns
     * null when nothing matches.
     */
    private static View rowWithValue(View view, String value) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child is checked before its own subtree is searched; contentEquals compares
                // the text without turning it into a String first.
                if (child.getId() == R.id.value_tv && value.contentEquals(((TextView) child).getText())) {
                    return group;
                }
                View found = rowWithValue(child, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsAMemberFromTheSyncedContactsAndCallsTheirPhone() {
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // startPersonDetail starts the screen from main, and AppHost.follow lets that start take
        // place before the wait for the screen.
        PersonDetailActivity.startPersonDetail(main, 8001, "10006", "孙悦", "13800000006",
                FriendSource.SOURCE_CONTACTS, null);
        AppHost.follow();
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        // The report leader's name is waited for before any text is read, because it is filled in
        // after the screen opens.
        AppHost.waitFor(() -> AppHost.texts(screen).contains("李强"), WAIT);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "孙悦", "总部", "13800000006", "sunyue@example.com", "移动开发组", "工程师", "汇报上级", "李强")));

        // The mobile row is found by the number it shows, and its call icon must be visible for
        // this member.
        View mobileRow = rowWithValue(screen.getWindow().getDecorView(), "13800000006");
        assertNotNull(mobileRow);
        View call = mobileRow.findViewById(R.id.img_mobile);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // The dial intent is taken from the activities Robolectric recorded as started; the number
        // must arrive as a tel: URI with ACTION_DIAL.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the call action starts the dialer", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());
    }

    @Test
    public void aMemberWithoutAMobileGetsNoWorkMobileRow() {
        // 孙悦's record as the contacts service sends a member without a mobile (no such field)
        List<User> rows = AppComponent.getInstance().getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Uid.eq(10006L)).list();
        rows.forEach(row -> row.setMobile(null));
        AppComponent.getInstance().getDao().saveUsers(rows);
        // Opened with a direct intent whose extras are orgId as a long, UID, NAME and FROM_TYPE.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)
                .putExtra("orgId", 8001L).putExtra("UID", "10006").putExtra("NAME", "孙悦")
                .putExtra("FROM_TYPE", FriendSource.SOURCE_CONTACTS));
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("李强"), WAIT);
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("sunyue@example.com"));
        // Checking that the work-mobile label is absent shows the whole row was left out, not just
        // its value.
        assertFalse(texts.toString(), texts.contains(screen.getString(R.string.work_mobile)));
    }

    @Test
    public void anOrgAdminMayEditAMember() {
        // the sync stores the signed-in user's admin roles (王芳 administers org 8001)
        ((ContactsSyncImpl) AppContext.getInstance().getContactsService())
                .saveOnlineAdminRoles(new ArrayList<>(Arrays.asList(8001L))).blockingFirst();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PersonDetailActivity.startPersonDetail(main, 8001, "10004", "陈杰", "13800000004",
                FriendSource.SOURCE_CONTACTS, null);
        AppHost.follow();
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        // 会计 is the member's title before the edit; once it shows, the edit button must be
        // visible.
        AppHost.waitFor(() -> AppHost.texts(screen).contains("会计"), WAIT);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_btn).getVisibility());

        // the edit form saves the changed title through EntSrv; the next sync brings it back
        screen.findViewById(R.id.edit_btn).performClick();
        AppHost.follow();
        EditUserActivity form = AppHost.awaitScreen(EditUserActivity.class, WAIT);
        // The form's fields are reached by position: child 1 takes the new title and child 3 is
        // clicked to submit.
        android.widget.LinearLayout fields = (android.widget.LinearLayout) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) fields.getChildAt(1)).setText("高级会计");
        fields.getChildAt(3).performClick();
        // The form finishing marks the save as done; a fresh sync is still needed before the cache
        // shows the new title.
        AppHost.waitFor(form::isFinishing, WAIT);
        AppHost.syncContacts();
        AppHost.waitFor(() -> ContactsCache.getInstance().getUsers().stream()
                .anyMatch(u -> u.uid == 10004 && "高级会计".equals(u.title)), WAIT);
    }

    @Test
    public void aPersonOutsideTheContactsGetsThePlainPage() {
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Uid 19999 with SOURCE_NULL is not among the synced contacts, so the page shows no
        // report-leader row.
        PersonDetailActivity.startPersonDetail(main, 8001, "19999", "路人", "13900000099",
                FriendSource.SOURCE_NULL, null);
        AppHost.follow();
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("路人"), WAIT);
        assertTrue(AppHost.texts(screen).toString(), !AppHost.texts(screen).contains("汇报上级"));

        // the server knows no such person: following fails and the button stays as it was
        View follow = screen.findViewById(R.id.follow_btn);
        // The toast record is reset first, so the wait below only sees the toast raised by this
        // follow attempt.
        org.robolectric.shadows.ShadowToast.reset();
        follow.performClick();
        AppHost.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, WAIT);
        // The follow button's tag holds its followed state; FALSE means it stayed unfollowed, and
        // the server's frequent list for 10001 must still hold only 10005.
        assertEquals(Boolean.FALSE, follow.getTag());
        assertEquals(Arrays.asList("10005"), AppHost.aaceServer().personServices().frequent(10001));
    }

    /** The work-circle row (the row in root_view whose first picture was given one), or null. */
    private static ViewGroup circleRow(View view) {
        // A first work-circle picture counts only when it has a controller; from there the search
        // climbs through the parents until it reaches the one whose parent is root_view, and
        // returns it.
        if (view.getId() == R.id.item_person_work_circle_image1
                && ((com.facebook.drawee.view.SimpleDraweeView) view).hasController()) {
            for (View row = view; row.getParent() instanceof ViewGroup; row = (View) row.getParent()) {
                if (((View) row.getParent()).getId() == R.id.root_view) {
                    return (ViewGroup) row;
                }
            }
        }
        // Otherwise the children are searched depth-first, and null is returned when no first
        // picture with a controller is found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = circleRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 李强's page in org 8001, once his record shows. */
    private static PersonDetailActivity openLiQiang() {
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PersonDetailActivity.startPersonDetail(main, 8001, "10002", "李强", "13800000002",
                FriendSource.SOURCE_CONTACTS, null);
        AppHost.follow();
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        // 研发经理 is the title of user 10002, and its appearance means that user's record has loaded.
        AppHost.waitFor(() -> AppHost.texts(screen).contains("研发经理"), WAIT);
        return screen;
    }

    @Test
    public void followThenUnfollowChangesTheFrequentContactsOnTheServer() {
        PersonDetailActivity screen = openLiQiang();
        PersonServices server = AppHost.aaceServer().personServices();
        View follow = screen.findViewById(R.id.follow_btn);
        follow.performClick();
        // Each click toggles the follow state: the tag goes to TRUE and then back to FALSE, while
        // the local frequent-contact manager and the server list change along with it; 10002 is
        // appended after the existing 10005 and then removed again.
        AppHost.waitFor(() -> Boolean.TRUE.equals(follow.getTag()), WAIT);
        assertTrue(AppContext.getInstance().getFrequentContactManager().isFrequent("10002"));
        assertEquals(Arrays.asList("10005", "10002"), server.frequent(10001));

        follow.performClick();
        AppHost.waitFor(() -> Boolean.FALSE.equals(follow.getTag()), WAIT);
        assertFalse(AppContext.getInstance().getFrequentContactManager().isFrequent("10002"));
        assertEquals(Arrays.asList("10005"), server.frequent(10001));
    }

    @Test
    public void showsTheImpressionLabelsAndWorkCirclePicturesAndACallCountsAsAVisit() {
        PersonDetailActivity screen = openLiQiang();
        // Each impression label shows as its text followed by its count, for example one label
        // with 3 and another with 2.
        AppHost.waitFor(() -> AppHost.texts(screen).containsAll(Arrays.asList("技术大牛 3", "靠谱 2")), WAIT);
        // the newest post's first picture is a video's: only the first mark shows
        AppHost.waitFor(() -> circleRow(screen.getWindow().getDecorView()) != null
                && circleRow(screen.getWindow().getDecorView()).findViewById(R.id.item_person_work_circle_video1).getVisibility() == View.VISIBLE, WAIT);
        // circleRow is polled until the row exists and its first video mark is visible, since the
        // pictures arrive after the record.
        ViewGroup circle = circleRow(screen.getWindow().getDecorView());
        assertEquals(View.GONE, circle.findViewById(R.id.item_person_work_circle_video2).getVisibility());
        assertTrue("three pictures of two posts", ((com.facebook.drawee.view.SimpleDraweeView)
                circle.findViewById(R.id.item_person_work_circle_image3)).hasController());

        // Tapping call on the mobile row counts as a visit: the server's visitors of 10002 must
        // come to include 10001.
        View call = rowWithValue(screen.getWindow().getDecorView(), "13800000002").findViewById(R.id.img_mobile);
        call.performClick();
        AppHost.waitFor(() -> AppHost.aaceServer().personServices().visitors(10002).contains(10001L), WAIT);
    }

    @Test
    public void aPersonOfAnotherOrgComesFromTheServerAndTheirNumberShowsOnceAllowed() {
        // 王芳 now counts only org 8001 as hers and 8002 left the local store: 张敏's orgs and record
        // come from the server, her number masked
        OrganizationVo hq = new OrganizationVo();
        hq.id = 8001;
        hq.name = "总部";
        // Org 8001 becomes the only organisation and org 8002's contacts are deleted locally; the
        // wait then confirms that 10003 has left the cache before the screen opens.
        AccountManager.getInstance().setOrganizations(new ArrayList<>(Arrays.asList(hq)));
        AppContext.getInstance().getContactManager().deleteOrgs(Arrays.asList(8002L));
        AppHost.waitFor(() -> ContactsCache.getInstance().getUsers().stream().noneMatch(u -> u.uid == 10003), WAIT);
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PersonDetailActivity.startPersonDetail(main, 8002, "10003", "张敏", "13800000003",
                FriendSource.SOURCE_CONTACTS, null);
        AppHost.follow();
        PersonDetailActivity screen = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("市场部经理"), WAIT);
        // While masked, the full number must be absent, and the server's getOrgUsers must have
        // been called exactly once for the lookup.
        assertFalse(AppHost.texts(screen).contains("13800000003"));
        com.belrebex.stub.aace.ContactsService contacts = (com.belrebex.stub.aace.ContactsService) AppHost.aaceServer().service("Contacts");
        assertEquals(1, contacts.callCount("getOrgUsers"));

        // The masked row is found by the value 138****0003 it shows; its showphone button asks the
        // server, after which the full number appears and the server records 10003 as shown to
        // 10001.
        rowWithValue(screen.getWindow().getDecorView(), "138****0003").findViewById(R.id.showphone).performClick();
        AppHost.waitFor(() -> AppHost.texts(screen).contains("13800000003"), WAIT);
        assertEquals(Arrays.asList(10003L), contacts.shownPhones(10001));
    }
}
