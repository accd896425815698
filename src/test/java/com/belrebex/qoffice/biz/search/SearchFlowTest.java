/*
 * Drives the search screen end to end under Robolectric over a fixed data set. Before each test,
 * seedStore writes a session, two orgs, three departments, three users and one function into the
 * account manager, contacts cache and function DAO, then flushes the search index. Each test opens
 * SearchActivity with an Intent whose "type" extra, plus optional "noTabLayout" and "orgIds",
 * picks the search mode, enters a keyword and reads the list adapter back as SearchResult rows.
 * The helpers are called in a fixed order: open waits for the screen to settle, type waits for a
 * visible, non-empty list, and click hands a position to onItemClick and then follows the screen
 * it starts. Other tests drive the voice search screen, the server directory search and friend
 * requests, and check the requests kept by the AppHost server objects.
 */
package com.belrebex.qoffice.biz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.chinamobile.baas.zhengqibangong.R;
import com.google.android.material.tabs.TabLayout;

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
import app.core.common.search.IndexManager;
import app.core.common.search.index.SearchIndexManager;
import de.greenrobot.event.EventBus;

/**
 * The search jobs from the search screen, over the index built from the local contacts store (as
 * the contacts sync fills it and then flushes the index) and the org directory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SearchFlowTest {

    /**
     * Upper bound in milliseconds for every AppHost.waitFor and awaitScreen call in this class.
     */
    private static final long WAIT = 15000;

    @Before
    public void seedStore() {
        // The order matters: the services must be started and the session seeded before any cache
        // or manager below is written.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // Org 8001 is made current, so the function saved under 8001 and the users in 8001 fall in
        // the current org, while user 10003 sits in the second org.
        List<OrganizationVo> orgs = Arrays.asList(org(8001, "总部"), org(8002, "华东分公司"));
        AccountManager.getInstance().setOrganizations(orgs);
        AccountManager.getInstance().setCurrentOrgId(8001);
        // Clears the index left over from an earlier test so that the flush below builds it only
        // from this seed.
        IndexManager.getInstance().clear();
        // What the contacts sync saves for the two orgs, then its flush of the index.
        ContactsCache.getInstance().setOrganizations(orgs);
        ContactsCache.getInstance().saveBranches(Arrays.asList(branch(8001, 9101, "综合办公室"),
                branch(8001, 9102, "研发部"), branch(8002, 9202, "销售部")));
        ContactsCache.getInstance().saveUsers(Arrays.asList(user(8001, 9101, 10001, "王芳", "13800000001"),
                user(8001, 9102, 10002, "李强", "13800000002"), user(8002, 9202, 10003, "张敏", "13800000003")));
        // The current org's functions as the function list saved them.
        FunctionEntity function = new FunctionEntity();
        // The function is saved under org 8001, the current org, so a function search for its name
        // should yield exactly one row.
        function.setAppId(501);
        function.setAppName("考勤打卡");
        AppComponent.getInstance().getFunctionDao().saveAll(8001, Arrays.asList(function));
        // Must come after every save above, because the index is built from what the store holds
        // at flush time.
        SearchIndexManager.getDefault().flush();
    }

    @Test
    public void typingFindsTheUserInAllAndPeopleTabsAndTheDepartmentInItsSearch() {
        // Extra "type" 0 opens the screen with its tab layout; tabs 3 and 2 are then selected by
        // index.
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        type(screen, "李强");
        assertEquals(Arrays.asList("李强"), userNames(screen));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        AppHost.idle();
        // After the tab switch, waits until the list holds only the searched user and its first
        // row has type 1.
        AppHost.waitFor(() -> userNames(screen).equals(Arrays.asList("李强")) && rows(screen).get(0).type == 1, WAIT);

        ((EditText) screen.findViewById(R.id.et_search)).setText("考勤");
        tabs.getTabAt(2).select();
        AppHost.idle();
        // Exactly one row of type 23 is expected, and it carries the saved FunctionEntity.
        AppHost.waitFor(() -> rows(screen).size() == 1 && rows(screen).get(0).type == 23, WAIT);
        assertEquals("考勤打卡", rows(screen).get(0).function.getAppName());

        // Type 6 without tabs returns branch rows; the first row must have type 15 and a BranchVo
        // whose name begins with the keyword.
        SearchActivity departments = open(new Intent(app(), SearchActivity.class).putExtra("type", 6)
                .putExtra("noTabLayout", true));
        type(departments, "研发");
        assertEquals(15, rows(departments).get(0).type);
        assertTrue(rows(departments).get(0).branch.name.startsWith("研发"));
    }

    @Test
    public void clickingResultsOpensPersonDetailAndOrgStructureAndKeepsHistoryChips() throws Exception {
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        type(screen, "李强");
        click(screen, 0);
        PersonDetailActivity detail = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        // The detail screen gets the uid as a String extra "UID", here the seeded user 10002.
        assertEquals("10002", detail.getIntent().getStringExtra("UID"));
        detail.finish();

        // Leaves just over a second between the two opened people before the next search.
        Thread.sleep(1100);
        type(screen, "张敏");
        click(screen, 0);
        AppHost.awaitScreen(PersonDetailActivity.class, WAIT).finish();

        // Back on the empty field, the chips show the people opened, newest first.
        SearchActivity again = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        // Only the first two chips are compared, since the flow view may hold more entries after
        // the opened people.
        List<String> chips = chips(again.findViewById(R.id.flow_user_history));
        assertEquals(Arrays.asList("张敏", "李强"), chips.subList(0, 2));

        // Type 9 without tabs lists departments; clicking the first sales match opens the org
        // structure at department 9202.
        SearchActivity departments = open(new Intent(app(), SearchActivity.class).putExtra("type", 9)
                .putExtra("noTabLayout", true));
        Thread.sleep(1100);
        type(departments, "销售");
        click(departments, 0);
        OrgStructActivity org = AppHost.awaitScreen(OrgStructActivity.class, WAIT);
        // deptId is read as a long, with 0 as the fallback, so a missing extra fails the equality.
        assertEquals(9202L, org.getIntent().getLongExtra("deptId", 0L));
    }

    @Test
    public void contactsPagedSearchLoadsFiftyAtATime() {
        List<UserVo> many = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // Gives uids 20000 to 20119 and eleven-digit mobiles 13900001000 to 13900001119, none
            // clashing with the seeded users.
            many.add(user(8001, 9102, 20000 + i, "测试员" + i, "1390000" + (1000 + i)));
        }
        ContactsCache.getInstance().saveUsers(many);
        // The sync's event after a saved pass: the index is rebuilt from the store.
        EventBus.getDefault().post(new EventOrgUpdated());
        // 3 seeded users plus 120 new ones give 123, so this waits until the rebuild triggered by
        // the event has indexed them all.
        AppHost.waitFor(() -> IndexManager.getInstance().getUserIndex().size() >= 123, WAIT);

        // Type 14 searches contacts with paging, limited to the org ids passed as an ArrayList of
        // Long.
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 14)
                .putExtra("noTabLayout", true).putExtra("orgIds", new ArrayList<>(Arrays.asList(8001L))));
        type(screen, "测试员");
        // 120 matches in pages of 50: the first page holds 50, each onLoadMore adds up to 50, so
        // the list grows to 100 and then 120 with a last page of 20.
        assertEquals(50, rows(screen).size());
        screen.onLoadMore();
        AppHost.idle();
        AppHost.waitFor(() -> rows(screen).size() == 100, WAIT);
        screen.onLoadMore();
        AppHost.idle();
        AppHost.waitFor(() -> rows(screen).size() == 120, WAIT);
    }

    @Test
    public void keywordWithoutMatchShowsTheEmptyView() {
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        ((EditText) screen.findViewById(R.id.et_search)).setText("无此人");
        AppHost.idle();
        AppHost.waitFor(() -> screen.findViewById(R.id.global_search_listview).getVisibility() == View.GONE, WAIT);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_view).getVisibility());
        assertTrue(rows(screen).isEmpty());
        // Without the org search feature the screen offers to rebuild the index instead.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_fix).getVisibility());
    }

    @Test
    public void closingTheSearchLeavesOtherScreensDelayedWork() {
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        // another screen's delayed task on the shared main handler, still queued when search closes
        boolean[] ran = {false};
        // The task is queued on the shared delayed handler before the screen closes; ran[0] is
        // true only if leaving the screen neither cancels it nor keeps its 1000 ms delay from
        // elapsing.
        com.belrebex.minisinglesdk.utils.ThreadUtils.postDelayed(() -> ran[0] = true, 1000L);
        AppHost.leave(screen);
        assertTrue(ran[0]);
    }

    @Test
    public void orgSearchAsksTheServerDirectory() {
        // The directory search row appears only with this feature on; it is turned off again at
        // the end because the empty-result test expects the rebuild offer, which shows when the
        // feature is off.
        AccountManager.getInstance().setFeatureEnabled("orgSearch", true);
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        ((EditText) screen.findViewById(R.id.et_search)).setText("刘");
        AppHost.idle();
        AppHost.waitFor(() -> screen.findViewById(R.id.net_search_layout).getVisibility() == View.VISIBLE, WAIT);
        screen.findViewById(R.id.net_search_layout).performClick();
        // The click must start a second SearchActivity, distinct from the one already open, which
        // shows the server's answer.
        Activity net = AppHost.follow();
        assertTrue(net instanceof SearchActivity && net != screen);
        SearchActivity org = (SearchActivity) net;
        // All three directory rows have type 21; names must keep the server's order, and the third
        // carries the second org's name.
        AppHost.waitFor(() -> rows(org).size() == 3, WAIT);
        List<String> names = new ArrayList<>();
        for (SearchResult row : rows(org)) {
            assertEquals(21, row.type);
            names.add(row.user.name);
        }
        assertEquals(Arrays.asList("刘洋", "刘晓红", "刘伟"), names);
        assertEquals("华东分公司", rows(org).get(2).user.orgName);
        AccountManager.getInstance().setFeatureEnabled("orgSearch", false);
    }

    @Test
    public void orgSearchRefusedByTheServerAnswersItsCode() {
        // code stays 0 until a callback runs: a data callback writes 1, an error writes its code,
        // so the wait ends on either outcome.
        int[] code = {0};
        // A whitespace-only keyword is sent, and the server is expected to refuse it with
        // RET_BAD_REQUEST, a non-zero code the wait can see.
        AppContext.getInstance().getSearchManager().searchFunctions("  ", new DataCallback<List<SearchResult>>() {
            @Override
            public void onDataReceived(List<SearchResult> data) {
                code[0] = 1;
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                code[0] = errorCode;
            }
        });
        AppHost.waitFor(() -> code[0] != 0, WAIT);
        assertEquals(AaceStubServer.RET_BAD_REQUEST, code[0]);
    }

    @Test
    public void voiceSearchListsContactsAndFunctionsAndOpensThePerson() {
        AppHost.launch(new Intent(app(), VoiceSearchActivity.class));
        VoiceSearchActivity voice = AppHost.awaitScreen(VoiceSearchActivity.class, WAIT);
        // Views are found by walking the window's decor view, so the order of find results follows
        // the layout tree.
        View root = voice.getWindow().getDecorView();
        find(root, EditText.class).get(0).setText("考勤");
        button(root, "搜索").performClick();
        AppHost.idle();
        List<RecyclerView> lists = find(root, RecyclerView.class);
        // For a function keyword the first RecyclerView, the contacts list, stays empty and the
        // second holds the one function.
        assertEquals(0, lists.get(0).getAdapter().getItemCount());
        assertEquals(1, lists.get(1).getAdapter().getItemCount());

        find(root, EditText.class).get(0).setText("李强");
        button(root, "搜索").performClick();
        AppHost.idle();
        assertEquals(1, lists.get(0).getAdapter().getItemCount());
        // AppHost.texts collects the visible texts, so the contact's mobile must be on screen in
        // the result row.
        assertTrue(AppHost.texts(voice).contains("13800000002"));
        lists.get(0).getChildAt(0).performClick();
        PersonDetailActivity detail = AppHost.awaitScreen(PersonDetailActivity.class, WAIT);
        assertEquals("10002", detail.getIntent().getStringExtra("UID"));

        detail.finish();
        find(root, EditText.class).get(0).setText("无此人");
        button(root, "搜索").performClick();
        // An unmatched keyword must show the no-result text on the voice screen.
        assertTrue(AppHost.texts(voice).contains("没有找到相关结果"));
    }

    // ---- helpers ----

    private static <T extends View> List<T> find(View view, Class<T> type) {
        // Walks the tree depth-first, adding the root itself before its children, so list indexes
        // follow layout order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    private static Button button(View root, String text) {
        for (Button button : find(root, Button.class)) {
            // contentEquals compares the button's CharSequence text without turning it into a
            // String first.
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        // With no button carrying that text, the calling test fails at once with this error.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void addFriendSendsARequestTheServerKeepsAndAnEmptyVerificationGoesAsItIs() {
        SearchActivity screen = open(new Intent(app(), SearchActivity.class).putExtra("type", 0));
        // Friend requests reach this server object, which keeps each one with its sender, receiver
        // and verification text.
        com.belrebex.stub.aace.PersonServices server = AppHost.aaceServer().personServices();
        com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo liqiang = new com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo();
        liqiang.setUid("10002");
        liqiang.setMobile("13800000002");
        // the row's add button: the quick add sends the default text
        screen.onFriendClick(liqiang, com.belrebex.qoffice.biz.friends.data.FriendStatus.UnInvited, ResultAdapter.ACTION_QUICK_ADD);
        // The quick add must send a request from the session user 10001 to 10002 with the default
        // verification string resource.
        AppHost.waitFor(() -> server.requests().stream().anyMatch(r -> r.from == 10001 && r.to == 10002
                && screen.getString(R.string.friend_verification_normal).equals(r.verification)), WAIT);
        // The adapter's status map, keyed by uid string, must then show the request as sent.
        AppHost.waitFor(() -> com.belrebex.qoffice.biz.friends.data.FriendStatus.Sended
                == ((ResultAdapter) ((ListView) screen.findViewById(R.id.global_search_listview)).getAdapter()).getFriendStatusMap().get("10002"), WAIT);

        // any other action asks for the text first; the user clears it
        com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo zhaolei = new com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo();
        zhaolei.setUid("10005");
        zhaolei.setMobile("13800000005");
        // Action 1 is not the quick add, so the screen starts the verification form instead of
        // sending at once.
        screen.onFriendClick(zhaolei, com.belrebex.qoffice.biz.friends.data.FriendStatus.UnInvited, 1);
        AppHost.follow();
        com.belrebex.qoffice.biz.friends.VerificationActivity form = AppHost.awaitScreen(com.belrebex.qoffice.biz.friends.VerificationActivity.class, WAIT);
        // Assumes the form's first content child holds the text field at index 0 and the submit
        // view at index 1.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("");
        fields.getChildAt(1).performClick();
        AppHost.waitFor(form::isFinishing, WAIT);
        // The cleared field is sent as an empty string, not swapped for the default text.
        assertTrue(server.requests().stream().anyMatch(r -> r.from == 10001 && r.to == 10005 && "".equals(r.verification)));
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SearchActivity open(Intent intent) {
        AppHost.launch(intent);
        SearchActivity screen = AppHost.awaitScreen(SearchActivity.class, WAIT);
        // Waits until the result list shows or the contact update layout is gone, which is the
        // state the search steps rely on.
        AppHost.waitFor(() -> screen.findViewById(R.id.global_search_listview).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.contact_update_layout).getVisibility() != View.VISIBLE, WAIT);
        return screen;
    }

    private static void type(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // The screen searches 50 ms after the last change.
        AppHost.idle();
        // The wait needs at least one row, so type() is only used with keywords that are expected
        // to match.
        AppHost.waitFor(() -> !rows(screen).isEmpty()
                && screen.findViewById(R.id.global_search_listview).getVisibility() == View.VISIBLE, WAIT);
    }

    private static void click(SearchActivity screen, int position) {
        ListView list = screen.findViewById(R.id.global_search_listview);
        // Calls the screen's list listener directly with a null view and the position as id, then
        // follows the activity it starts.
        screen.onItemClick(list, null, position, position);
        AppHost.follow();
    }

    private static List<SearchResult> rows(SearchActivity screen) {
        ListView list = screen.findViewById(R.id.global_search_listview);
        ListAdapter adapter = list.getAdapter();
        List<SearchResult> out = new ArrayList<>();
        // Returns an empty list when the adapter is not set yet, and skips adapter items that are
        // not SearchResult rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SearchResult) {
                out.add((SearchResult) item);
            }
        }
        return out;
    }

    private static List<String> userNames(SearchActivity screen) {
        List<String> names = new ArrayList<>();
        for (SearchResult row : rows(screen)) {
            // Rows without a user, such as function or branch rows, are left out of the names.
            if (row.user != null) {
                names.add(row.user.name);
            }
        }
        return names;
    }

    private static List<String> chips(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Only TextView children count as chips; any other child of the flow view is skipped.
            if (flow.getChildAt(i) instanceof TextView) {
                out.add(((TextView) flow.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    private static OrganizationVo org(long id, String name) {
        OrganizationVo org = new OrganizationVo();
        org.id = id;
        org.name = name;
        return org;
    }

    private static BranchVo branch(long orgId, long id, String name) {
        BranchVo branch = new BranchVo();
        branch.orgId = orgId;
        branch.departmentId = id;
        branch.name = name;
        return branch;
    }

    private static UserVo user(long orgId, long deptId, long uid, String name, String mobile) {
        UserVo user = new UserVo();
        user.orgId = orgId;
        user.departmentId = deptId;
        user.uid = uid;
        user.name = name;
        user.mobile = mobile;
        return user;
    }
}
