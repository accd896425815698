package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.SearchResult;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.search.IndexManager;

/**
 * The workbench of user 10001 as the main screen loads it from the AACE stand-in
 * (aace-stub-workbench.json: in 8001 考勤打卡, 费用报销 and the mini apps 会议室预订, 通知公告; 8002 has
 * 出差审批), the groups from the GroupChat stand-in (aace-stub-im.json), and search over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WorkbenchTest {

    private static final long WAIT = 15000;

    /**
     * Main screen from setup, used as the host the workbench fragment is attached to.
     */
    private MainActivity main;

    @Before
    public void start() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().setCurrentOrgId(8001);
        // the phone is online (the contacts sync, which loads the groups, checks)
        AppHost.goOnline();
        AppHost.launch(AppHost.launcherIntent());
        main = AppHost.awaitScreen(MainActivity.class, WAIT);
        // Tests start only once this user's workbench response has been stored in the user cache.
        AppHost.waitFor(() -> CacheManager2.getUser().contains("workbench_10001"), WAIT);
    }

    /** The activity the last tap asked for, not started. */
    private static Intent started() {
        // Idle runs the tap's queued work first; getNextStartedActivity also removes the intent
        // from Robolectric's record, so each call returns the next start.
        AppHost.idle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theWorkbenchPageListsTheOrganisationsFunctionsAndOpensAMiniApp() {
        SdContainerFragment page = SdContainerFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView already returns its view on
        // the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = (RecyclerView) page.getView();
        // Counts only the items of org 8001; org 8002's item showing up would make five.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4, WAIT);
        // A RecyclerView creates child views only when laid out; a 1080x1920 layout makes all four
        // rows children that can be read by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is cast straight to TextView, so each row's root view is the name text
            // itself.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("考勤打卡", "费用报销", "会议室预订", "通知公告"), names);
        // Child 2 is the first mini app in the asserted order.
        list.getChildAt(2).performClick();
        Intent miniApp = started();
        assertEquals("com.belrebex/startMiniApp", miniApp.getAction());
        assertEquals(1001, miniApp.getIntExtra("app_id", 0));
        assertEquals("meeting-secret", miniApp.getStringExtra("app_secret"));
    }

    @Test
    public void searchFindsAnAppAGroupByNameAndAMessageByAWordAndOpensThem() {
        // the contacts sync of the start loads the user's groups; the user then writes in a chat
        AppHost.waitFor(() -> IndexManager.getInstance().getGroupIndex().get(20001) != null, WAIT);
        AppContext.getInstance().getImDataSource().sendText("10002", "下周一提交季度预算表");
        // The wait ends once the message index finds the sent text by a substring of it.
        AppHost.waitFor(() -> !IndexManager.getInstance().getMessageIndex().searchRecords("季度预算").isEmpty(), WAIT);

        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 0));
        SearchActivity screen = AppHost.awaitScreen(SearchActivity.class, WAIT);
        // find returns the first row whose type is 7; that row carries the group field read below,
        // as types 10 and 29 carry message and smallApp.
        SearchResult group = find(screen, "项目协作", 7);
        assertEquals("项目协作群", group.group.name);
        click(screen, group);
        ChatDetailActivity groupChat = AppHost.awaitScreen(ChatDetailActivity.class, WAIT);
        assertEquals("20001", groupChat.getIntent().getStringExtra(ChatDetailActivity.EXTRA_CID));
        // Finishing the chat leaves the same search screen in place, which the next find reuses.
        groupChat.finish();

        SearchResult message = find(screen, "季度预算", 10);
        assertEquals("下周一提交季度预算表", message.message.messages.get(0));
        click(screen, message);
        ChatDetailActivity chat = AppHost.awaitScreen(ChatDetailActivity.class, WAIT);
        assertEquals("10002", chat.getIntent().getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat.finish();

        SearchResult app = find(screen, "会议室", 29);
        assertEquals("会议室预订", app.smallApp.getAppName());
        click(screen, app);
        Intent miniApp = started();
        assertEquals(1001, miniApp.getIntExtra("app_id", 0));
        assertEquals("meeting-secret", miniApp.getStringExtra("app_secret"));
    }

    /** Types the keyword and waits for a row of the type. */
    private static SearchResult find(SearchActivity screen, String keyword, int type) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // the screen searches 50 ms after the last change
        AppHost.idle();
        // A one-slot array lets the lambda pass the matching row out, since a lambda can only
        // capture effectively final locals.
        SearchResult[] found = new SearchResult[1];
        AppHost.waitFor(() -> {
            for (SearchResult row : rows(screen)) {
                if (row.type == type) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        }, WAIT);
        return found[0];
    }

    private static void click(SearchActivity screen, SearchResult row) {
        // the screen takes one tap a second
        try {
            // Sleeping 1100 ms leaves 100 ms of margin over the one-second limit, so this tap is
            // not dropped as too soon after the previous one.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ListView list = screen.findViewById(R.id.global_search_listview);
        // The position is counted over every adapter item, non-SearchResult items included,
        // because onItemClick works with adapter positions.
        int position = rowsWithOthers(list).indexOf(row);
        // Called directly with a null view, and the position is passed as the id as well.
        screen.onItemClick(list, null, position, position);
    }

    private static List<Object> rowsWithOthers(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<Object> out = new ArrayList<>();
        // A null adapter yields an empty list, so rows returns nothing and the waitFor in find
        // keeps polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    private static List<SearchResult> rows(SearchActivity screen) {
        List<SearchResult> out = new ArrayList<>();
        for (Object item : rowsWithOthers(screen.findViewById(R.id.global_search_listview))) {
            if (item instanceof SearchResult) {
                out.add((SearchResult) item);
            }
        }
        return out;
    }
}
