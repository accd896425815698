/*
 * Robolectric tests that build each portal card's view holder inside a one-item RecyclerView over
 * a logged-in main screen, bind it to a portal element, and check the texts it shows and the
 * screen a tap starts. Elements come either from element(), which takes inline config JSON and
 * puts any given items into PortalCache, or from card(), which loads portal 9004 through
 * PortalLoader and picks one element by id. seed runs before every test and sets host, which show,
 * inflate, fragment and page all build on. tap follows a started screen through AppHost, while
 * startedBy only reads the intent that was asked for. Tests that save items on the server or in
 * the local DAO remove them in finally blocks.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.biz.function.EditCustomAppActivity;
import com.belrebex.qoffice.biz.function.EditCustomGroupActivity;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.homepage.activity.PortalMeetingActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalMultiNewsActivity;
import com.belrebex.qoffice.biz.homepage.activity.PortalNewsActivity;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.stub.miniapp.MiniAppStubServer;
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
import java.util.function.Function;

import app.core.common.component.AppComponent;

/**
 * The portal's cards on the main screen of a logged-in user (10001): each card made from its
 * layout and bound to an element as PortalAdapter does, in a list on the screen; what it shows,
 * and what a tap on it starts, followed as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PortalCardsTest {

    /**
     * Time limit handed to every AppHost wait here. A condition still unmet when it runs out fails
     * the test with an AssertionError, which the try/catch blocks in the whole-portal test catch
     * and rethrow with more detail.
     */
    private static final long WAIT = 15000;

    /**
     * Set by seed and set again only by the restart in the editable-function test. Each later
     * show, inflate, fragment and page call uses whatever activity it holds at that moment, so
     * after a relaunch new cards are built on the new main screen.
     */
    private MainActivity host;

    @Before
    public void seed() {
        // The order matters: the services AppHost uses are started first, the session for user
        // 10001 is seeded next, and only then is the launcher intent sent, so the launch opens on
        // that session. awaitScreen then blocks until a MainActivity is in front or WAIT runs out.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.launch(AppHost.launcherIntent());
        // host is read by every helper below, so it must be set before any card is built.
        host = AppHost.awaitScreen(MainActivity.class, WAIT);
        // the main screen loads the user's workbench from the stand-in (aace-stub-workbench.json):
        // in 8001 the groups 601 常用功能 (考勤打卡, 费用报销, the mini app 会议室预订) and 602 我的工具
        // (type 1: 考勤打卡, 费用报销)
        AppHost.waitFor(() -> CacheManager2.getUser().contains("workbench_10001"), WAIT);
    }

    /** An element of the type with config JSON and, when items are given, its content in the portal cache. */
    private static AppPortalElementVo element(int type, String name, String config, ItemDTOVo... items) {
        // The element id is "e" plus the type, so two elements of one type share an id; both
        // type-24 elements in the new-to-do test are "e24". The settings id is 700 plus the type,
        // so type 3 gives {"id":703}.
        AppPortalElementVo element = new AppPortalElementVo(type);
        element.setElementName(name);
        element.setElementId("e" + type);
        element.setConfig(config);
        element.setSettings("{\"id\":" + (700 + type) + "}");
        // Varargs called with no items passes an empty array, not null. element(3, name, config)
        // therefore still caches an empty content with count 0. Only an explicit null skips the
        // cache.
        if (items != null) {
            PortalContentVo content = new PortalContentVo();
            content.setItems(new ArrayList<>(Arrays.asList(items)));
            content.setCount(items.length);
            // The content is cached before the element is returned, so the holder finds it on its
            // first bind. count copies the item count: three items give 3. PortalCache is a
            // singleton, so the entry stays after the test that put it there.
            PortalCache.getInstance().putContent(element, content);
        }
        return element;
    }

    /**
     * cols is built from the varargs, so a call without columns gets an empty list. desc and
     * action may be null, as the table and chart rows pass them.
     */
    private static ItemDTOVo item(String name, String desc, String action, String... cols) {
        ItemDTOVo item = new ItemDTOVo();
        item.setName(name);
        item.setDesc(desc);
        item.setAction(action);
        item.setCols(Arrays.asList(cols));
        return item;
    }

    /**
     * The card that create makes (from the parent list, as PortalAdapter's onCreateViewHolder),
     * bound to the element in a list laid over the main screen.
     */
    private <T extends BaseViewHolder> T show(Function<ViewGroup, T> create, AppPortalElementVo element) {
        // A null page makes the list go over the main screen's content.
        return show(create, element, null);
    }

    /** As {@link #show(Function, AppPortalElementVo)}, the list laid in page (the main screen when null). */
    private <T extends BaseViewHolder> T show(Function<ViewGroup, T> create, AppPortalElementVo element, ViewGroup page) {
        // The adapter has exactly one item and creates every holder through create, giving it the
        // RecyclerView as parent, the same way PortalAdapter's onCreateViewHolder does. made keeps
        // the created holders so the test gets the real instance back after layout.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<T> made = new ArrayList<>();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The parent is the RecyclerView itself, so inflate(p, layout) picks up its layout
                // params without attaching the view. Attaching is left to the RecyclerView.
                T holder = create.apply(parent);
                made.add(holder);
                return holder;
            }

            // Every bind, including any rebind RecyclerView does, passes the same element. The
            // cast holds because create only produces BaseViewHolder subtypes.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((BaseViewHolder) holder).bindElement(element);
            }

            @Override
            public int getItemCount() {
                // A single position means a single holder. Tests that need another bind call
                // bindElement on the holder directly.
                return 1;
            }
        });
        // The list fills its parent in both directions. Each show call adds a further list, and
        // earlier ones are not removed.
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With a page, the list goes inside that fragment's FrameLayout, so holders whose pagers
        // hold child fragments sit inside a fragment's view. Otherwise addContentView lays the
        // list on top of the activity's existing content.
        if (page != null) {
            page.addView(list, fill);
        } else {
            host.addContentView(list, fill);
        }
        // Nothing is created until the looper runs. idle lets the RecyclerView measure, lay out,
        // create and bind the one item.
        AppHost.idle();
        // Fails with a clear count if layout never made a holder, instead of an
        // IndexOutOfBoundsException from get(0).
        assertEquals(1, made.size());
        return made.get(0);
    }

    /** The portal fragment the cards that take one are made with, added to the main screen. */
    private BaseFragment<Object> fragment() {
        // The fragment is added by tag only, with no container, so it has no view. commitNow
        // attaches it at once, before the holder that receives it is constructed.
        BaseFragment<Object> fragment = new BaseFragment<>();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "portal").commitNow();
        return fragment;
    }

    /**
     * A portal page with a view, as HomepageFragment is: cards whose pages are child fragments
     * (the tab and to-do pagers) are laid in its view.
     */
    public static class PageFragment extends BaseFragment<Object> {
        /**
         * A bare FrameLayout is the whole view. show receives it through getView() cast to
         * ViewGroup and adds the card list to it.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private PageFragment page() {
        PageFragment page = new PageFragment();
        // Added into android.R.id.content with commitNow, so getView() is already non-null when
        // the test passes it to show.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commitNow();
        return page;
    }

    /**
     * The element elementId of the stand-in's card portal (卡片门户, 9004 of org 8001 in
     * aace-stub-cards.json), as the portal loader reads it.
     */
    private static AppPortalElementVo card(String elementId) {
        // The current org is set to 8001 before loading, as the portal is read for that org. Every
        // call reloads the portal and caches its elements again, so tests can call card() several
        // times.
        AccountManager.getInstance().setCurrentOrgId(8001);
        // blockingFirst blocks until the loader's first emission and fails the test if the stream
        // errors.
        AppPortalVo portal = PortalLoader.getInstance().getPortal(9004, false).blockingFirst();
        // as the home page keeps them, for the tab card's pages
        PortalCache.getInstance().cacheElements(portal.getElements());
        // A linear search that returns the first element whose id matches.
        for (AppPortalElementVo element : portal.getElements()) {
            if (elementId.equals(element.getElementId())) {
                return element;
            }
        }
        // A missing id fails the test as an assertion rather than returning null into show.
        throw new AssertionError("no card " + elementId + " in the card portal");
    }

    /** The rows a card's list shows, laid out. */
    private static List<View> rows(RecyclerView list) {
        // Width is exactly 1080 px and height is UNSPECIFIED, so the list grows to fit every row.
        // Each adapter position then has a laid-out view. Two rows of 150 px, for example, make a
        // 300 px list laid out from 0 to 300.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // The loop runs over the adapter's count. A position the layout manager did not lay out
        // comes back as a null entry, not a skipped one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.getLayoutManager().findViewByPosition(i));
        }
        return rows;
    }

    /**
     * The id must name a TextView inside the row. Any other view type throws ClassCastException,
     * and a missing id throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * attachToRoot is false, so the root of the layout comes back unattached, with params made for
     * parent. RecyclerView requires an item view that has no parent yet.
     */
    private View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(host).inflate(layout, parent, false);
    }

    /** The texts shown inside the card. */
    private static List<String> texts(View view) {
        // A depth-first walk in child order. Tests that compare whole lists, such as the composite
        // v2 and banner-apps cards, rely on this order.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An INVISIBLE or GONE view prunes its whole subtree, so texts of hidden parts such as a
        // hidden empty view are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too and are collected. Empty texts are skipped, so
        // placeholders with no text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view and goes on as the host; returns the screen in front. */
    private static Activity tap(View view) {
        // performClick runs the listener synchronously. AppHost.follow then carries on as the host
        // would and returns the activity in front.
        view.performClick();
        return AppHost.follow();
    }

    /**
     * Taps the view and returns the screen it asked for, not started (the mini-app container's
     * start, for one). The looper runs after the tap, so ButterKnife's debounced clicks are on again.
     */
    private static Intent startedBy(View view) {
        // idle runs the looper after the click, so work posted by the listener also runs before
        // the intent is read.
        view.performClick();
        AppHost.idle();
        // Returns and removes the oldest intent started on the application, or null when nothing
        // was started. The jct test relies on that null.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The url an in-app web page was started with (the first http extra). */
    private static String webUrl(Activity screen) {
        // The intent is assumed to carry extras; without any, keySet is called on null. Bundle
        // keys do not come back in insertion order, so if two extras start with "http" the one
        // returned depends on the map's order.
        Bundle extras = screen.getIntent().getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && ((String) value).startsWith("http")) {
                return (String) value;
            }
        }
        // With no http extra the result is null, and the assertEquals that compares it against a
        // url then fails.
        return null;
    }

    /**
     * Announcement card (type 3): both items' titles and descs are shown, along with the element
     * name because showTitle is true.
     */
    @Test
    public void announcementCardListsItemsAndOpensTheTappedOne() {
        AnnounceViewHolder card = show(p -> new AnnounceViewHolder(host, inflate(p, R.layout.layout_portal_announce_view)),
                element(3, "通知公告", "{\"showTitle\":true,\"showMore\":true,\"moreAction\":{\"url\":\"https://portal.example/notices\"}}",
                        item("关于元旦放假的通知", "行政部", "https://portal.example/notices/1"),
                        item("食堂菜单调整", "后勤部", "https://portal.example/notices/2")));
        List<String> texts = texts(card.itemView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("通知公告", "关于元旦放假的通知", "行政部", "食堂菜单调整", "后勤部")));

        // Child 1 of itemsLayout is the second item's row. The page opened is that item's action,
        // not the more action in the config.
        Activity screen = tap(card.itemsLayout.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/notices/2", webUrl(screen));
    }

    @Test
    public void announcementCardWithoutItemsShowsTheEmptyView() {
        // No items are passed, so an empty content with count 0 is cached. The card shows its
        // empty text and adds no rows.
        AnnounceViewHolder card = show(p -> new AnnounceViewHolder(host, inflate(p, R.layout.layout_portal_announce_view)),
                element(3, "通知公告", "{\"showTitle\":true}"));
        assertTrue(texts(card.itemView).contains("暂无数据"));
        assertEquals(0, card.itemsLayout.getChildCount());
    }

    @Test
    public void tableCardShowsEachRowsColumns() {
        // Each row's cols are shown as one text joined by two spaces: "22" and "0" become "22  0".
        TableViewHolder card = show(p -> new TableViewHolder(host, inflate(p, R.layout.layout_portal_table_view)),
                element(9, "本月考勤", "{\"showTitle\":true}",
                        item("王芳", null, null, "22", "0"), item("李雷", null, null, "20", "2")));
        List<String> texts = texts(card.itemView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("本月考勤", "王芳", "22  0", "李雷", "20  2")));
    }

    @Test
    public void moreOnAPlainCardOpensItsMoreAction() {
        // Approval card (type 14) with showMore: more is visible, and its tap opens moreAction's
        // url rather than the item's action.
        ApprovalViewHolder card = show(p -> new ApprovalViewHolder(host, inflate(p, R.layout.layout_portal_approval_view)),
                element(14, "待我审批", "{\"showTitle\":true,\"showMore\":true,\"moreAction\":{\"url\":\"https://portal.example/approvals\"}}",
                        item("请假申请", "张三", "https://portal.example/approvals/5")));
        assertEquals(View.VISIBLE, card.moreView.getVisibility());
        Activity screen = tap(card.moreView);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/approvals", webUrl(screen));
    }

    @Test
    public void taskCardCountsUnreadTasksAndOpensOne() {
        ItemDTOVo read = item("周报", null, "https://portal.example/tasks/1");
        read.setFlags(2);
        TaskViewHolder card = show(p -> new TaskViewHolder(host, inflate(p, R.layout.layout_portal_task_view)),
                element(1000, "我的任务", "{\"showTitle\":true}",
                        item("季度总结", null, "https://portal.example/tasks/2"), read,
                        item("预算申报", null, "https://portal.example/tasks/3")));
        // The unread text is checked only after another looper pass, which the bind needs before
        // it is set.
        AppHost.idle();
        assertEquals("2", card.tvUnread.getText().toString());
        assertEquals(3, card.rvTask.getAdapter().getItemCount());
        // The same measure and layout as rows(), done inline so that only position 0 is looked up.
        card.rvTask.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.rvTask.layout(0, 0, 1080, card.rvTask.getMeasuredHeight());
        View first = card.rvTask.getLayoutManager().findViewByPosition(0);
        assertEquals("季度总结", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        Activity screen = tap(first);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/tasks/2", webUrl(screen));
    }

    @Test
    public void imageCardWithoutRatioShowsAndOpensItsUrl() {
        // c15 has neither ratio nor bannerHeight: the layout's own height shows the picture.
        ImageViewHolder card = show(p -> new ImageViewHolder(host, inflate(p, R.layout.layout_portal_image_view)), card("c15"));
        // c15 is from the card portal. Anything above 100 px means the picture kept the layout's
        // own height rather than being collapsed to 1.
        assertTrue(String.valueOf(card.sdvImage.getHeight()), card.sdvImage.getHeight() > 100);
        Activity screen = tap(card.sdvImage);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/campaign", webUrl(screen));
    }

    @Test
    public void imageCardWithoutConfigCollapses() {
        // A null config is passed.
        ImageViewHolder card = show(p -> new ImageViewHolder(host, inflate(p, R.layout.layout_portal_image_view)),
                element(15, "图片", null));
        // The card collapses to a 1 px height, the same collapsed height several other cards use.
        // Rebinding with c15 must restore WRAP_CONTENT, so bindElement sets the height on every
        // bind.
        assertEquals(1, card.itemView.getLayoutParams().height);
        // the holder reused for a card with a picture shows it again
        card.bindElement(card("c15"));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.itemView.getLayoutParams().height);
    }

    @Test
    public void myInfoCardShowsTheUserOrAsksAGuestToLogIn() {
        // Logged in, the name is the account's nickname and has no click listener.
        MyInfoViewHolder card = show(p -> new MyInfoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(101, "我的", null));
        assertEquals(AccountManager.getInstance().getNickname(), card.tvName.getText().toString());
        assertFalse(card.tvName.hasOnClickListeners());

        // Logging out alone does not change the card. Only the rebind after it shows "未登录" and
        // makes the name open the login screen, compared by class name.
        AccountManager.getInstance().forceLogout(false);
        card.bindElement(element(101, "我的", "{\"showTitle\":false}"));
        assertEquals("未登录", card.tvName.getText().toString());
        Activity screen = tap(card.tvName);
        assertEquals("com.belrebex.qoffice.biz.login.LoginActivity", screen.getClass().getName());
    }

    @Test
    public void topMyInfoSettingOpensSettings() {
        // The settings icon inside the top my-info card opens SettingActivity.
        TopMyInfoViewHolder card = show(p -> new TopMyInfoViewHolder(host, inflate(p, R.layout.layout_portal_top_my_info_view)),
                element(115, "我的", null));
        Activity screen = tap(card.itemView.findViewById(R.id.fi_setting));
        assertTrue(screen.getClass().getName(), screen instanceof SettingActivity);
    }

    @Test
    public void topBarSearchOpensSearch() {
        // The top bar (type 5004) with an empty name and no config still wires its search bar to
        // the search screen.
        TopBarViewHolder card = show(p -> new TopBarViewHolder(host, inflate(p, R.layout.layout_portal_topbar_view)),
                element(5004, "", null));
        Activity screen = tap(card.itemView.findViewById(R.id.search_bar));
        assertEquals("com.belrebex.qoffice.biz.search.SearchActivity", screen.getClass().getName());
    }

    @Test
    public void pieChartCardCollapsesAsTheCodeSays() {
        // With chartType "1" and two items the pie card still sets its height to 1. The test pins
        // that behaviour.
        PieChartViewHolder card = show(p -> new PieChartViewHolder(host, inflate(p, R.layout.layout_portal_pie_chart_view)),
                element(10, "收入构成", "{\"chartType\":\"1\"}",
                        item("工资", null, null, "60"), item("奖金", null, null, "40")));
        assertEquals(1, card.itemView.getLayoutParams().height);
    }

    @Test
    public void myInfoTwoCardPagesItsAppsFourAPageAndOpensOne() {
        // Five apps given inline as config JSON.
        String apps = "{\"apps\":[{\"appName\":\"考勤\",\"action\":\"https://portal.example/kq\"},"
                + "{\"appName\":\"报销\",\"action\":\"https://portal.example/bx\"},"
                + "{\"appName\":\"请假\",\"action\":\"https://portal.example/qj\"},"
                + "{\"appName\":\"会议室\",\"action\":\"https://portal.example/hys\"},"
                + "{\"appName\":\"通讯录\",\"action\":\"https://portal.example/txl\"}]}";
        MyInfoTwoViewHolder card = show(p -> new MyInfoTwoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(105, "我的", apps));
        assertEquals(View.VISIBLE, card.cardLayout.getVisibility());
        // At four apps per page, five apps need ceil(5 / 4) = 2 pages.
        assertEquals(2, card.viewPager.getAdapter().getCount());
        // Child 0 of the pager is the first page, and its children are the app tiles in order:
        // child 0 is the first app and child 1 is the second app, whose action the tap opens.
        ViewGroup firstPage = (ViewGroup) card.viewPager.getChildAt(0);
        assertEquals("考勤", ((TextView) firstPage.getChildAt(0).findViewById(R.id.tv_function_name)).getText().toString());
        Activity screen = tap(firstPage.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/bx", webUrl(screen));
    }

    @Test
    public void myInfoTwoCardWithoutAppsHidesTheAppCard() {
        // An empty apps array hides the whole app card.
        MyInfoTwoViewHolder card = show(p -> new MyInfoTwoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(105, "我的", "{\"apps\":[]}"));
        assertEquals(View.GONE, card.cardLayout.getVisibility());
    }

    @Test
    public void todoCardShowsTheNewestTasksAndTheOpenCountAndOpensATask() {
        // Org 8001 is set before the card loads its to-do list, and the holder gets a fragment
        // instead of the activity.
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        TodoViewHolder card = show(p -> new TodoViewHolder(portal, inflate(p, R.layout.layout_portal_todo_view)),
                element(24, "我的待办", "{\"style\":1,\"showItemNum\":2,\"showTitle\":true,\"showImage\":false}"));
        // showItemNum 2 caps the list at two rows, while more shows the total of open tasks, 3.
        // The two arrive asynchronously, so the test waits for both.
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 2 && card.moreView.getText().toString().equals("待处理(3)"), WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("季度预算审批", text(rows.get(0), R.id.tv_title));
        assertEquals("年终总结会议纪要确认", text(rows.get(1), R.id.tv_title));
        // The second row opens its own task's page.
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/todo/3002", webUrl(screen));
    }

    @Test
    public void sortedTodoCardCountsTasksPerBusinessType() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        // appId 20001 groups the tasks by business type: two rows whose counts, 2 and 1, add up to
        // the 3 that more shows.
        SortTodoViewHolder card = show(p -> new SortTodoViewHolder(portal, inflate(p, R.layout.layout_portal_todo_view)),
                element(72, "待办分类", "{\"showTitle\":true,\"appId\":20001}"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("审批", text(rows.get(0), R.id.tv_title));
        assertEquals("2", text(rows.get(0), R.id.tv_unread));
        assertEquals("公文", text(rows.get(1), R.id.tv_title));
        assertEquals("1", text(rows.get(1), R.id.tv_unread));
        // The more count is set separately from the rows, so it gets its own wait.
        AppHost.waitFor(() -> card.moreView.getText().toString().equals("待处理(3)"), WAIT);
    }

    @Test
    public void newTodoCardOpensATaskAndAnOrgWithoutTasksShowsTheEmptyView() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        // Style 2 with showItemNum 5: the org has only three tasks, so three rows appear. The
        // third row's title, date and action are checked.
        NewTodoViewHolder card = show(p -> new NewTodoViewHolder(portal, inflate(p, R.layout.layout_portal_new_todo_view)),
                element(24, "待办", "{\"style\":2,\"showItemNum\":5,\"showTitle\":true}"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 3, WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("差旅报销单", text(rows.get(2), R.id.tv_title));
        assertEquals("2026-12-13 11:20", text(rows.get(2), R.id.tv_date));
        Activity screen = tap(rows.get(2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/todo/3003", webUrl(screen));

        // The org changes before the second show, so the new holder loads for 8003, which has no
        // tasks. The element is built anew but carries the same id and config.
        AccountManager.getInstance().setCurrentOrgId(8003);
        NewTodoViewHolder empty = show(p -> new NewTodoViewHolder(portal, inflate(p, R.layout.layout_portal_new_todo_view)),
                element(24, "待办", "{\"style\":2,\"showItemNum\":5,\"showTitle\":true}"));
        // The empty view and the hidden list are set by the answer; wait for both.
        AppHost.waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE
                && empty.tvTodo.getVisibility() == View.GONE, WAIT);
    }

    @Test
    public void workbenchCardShowsItsScenesAppsAndOpensOne() {
        // One scene in workPlatformDataSource: its mainConfig gives the scene row's title, and its
        // two dsItems fill the row's two entries.
        BaseFragment<Object> portal = fragment();
        String config = "{\"workPlatformDataSource\":[{\"mainConfig\":{\"title\":\"行政服务\",\"url\":\"https://portal.example/xz\"},"
                + "\"dsItems\":[{\"title\":\"用车申请\",\"url\":\"https://portal.example/car\"},"
                + "{\"title\":\"会议室预订\",\"url\":\"https://portal.example/room\"}]}]}";
        WorkbenchViewHolder card = show(p -> new WorkbenchViewHolder(portal, inflate(p, R.layout.layout_portal_workbench_view)),
                element(73, "工作台", config));
        List<View> rows = rows(card.rvWorkbench);
        // One row per scene, not per item.
        assertEquals(1, rows.size());
        assertEquals("行政服务", text(rows.get(0), R.id.tv_scene_name));
        assertEquals("用车申请", text(rows.get(0), R.id.tv_name1));
        assertEquals("会议室预订", text(rows.get(0), R.id.tv_name2));
        // ll_container2 is the second entry of the row, so its tap opens the second dsItem's url.
        Activity screen = tap(rows.get(0).findViewById(R.id.ll_container2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/room", webUrl(screen));
    }

    @Test
    public void workbenchCardWithoutScenesCollapses() {
        BaseFragment<Object> portal = fragment();
        WorkbenchViewHolder card = show(p -> new WorkbenchViewHolder(portal, inflate(p, R.layout.layout_portal_workbench_view)),
                element(73, "工作台", "{\"workPlatformDataSource\":[]}"));
        // An empty scene list collapses the card to 1 px.
        assertEquals(1, card.itemView.getLayoutParams().height);
    }

    @Test
    public void navigationCardListsPlacesAndItsButtonOpensOne() {
        // Two places given inline, each with a title, subtitle, button text and url.
        String config = "{\"dsItems\":[{\"title\":\"政务服务中心\",\"subTitle\":\"福田区深南大道1号\",\"btnText\":\"导航\",\"url\":\"https://portal.example/nav/1\"},"
                + "{\"title\":\"社保服务点\",\"subTitle\":\"罗湖区人民南路2号\",\"btnText\":\"导航\",\"url\":\"https://portal.example/nav/2\"}]}";
        NavigationViewHolder card = show(p -> new NavigationViewHolder(host, inflate(p, R.layout.layout_portal_bm_navigation)),
                element(79, "便民导航", config));
        RecyclerView list = card.itemView.findViewById(R.id.navigation_rcv);
        List<View> rows = rows(list);
        assertEquals("政务服务中心", text(rows.get(0), R.id.tv_title));
        assertEquals("罗湖区人民南路2号", text(rows.get(1), R.id.tv_content));
        // Only the row's tv_action button is tapped. It opens the second place's url.
        Activity screen = tap(rows.get(1).findViewById(R.id.tv_action));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/nav/2", webUrl(screen));
    }

    @Test
    public void threeImageCardOpensTheTappedPicturesUrl() {
        // Three pictures: left, right-top and right-bottom, each with a cover and a url.
        String config = "{\"leftImage\":{\"cover\":\"https://portal.example/l.png\",\"url\":\"https://portal.example/left\"},"
                + "\"rightTopImage\":{\"cover\":\"https://portal.example/t.png\",\"url\":\"https://portal.example/top\"},"
                + "\"rightBottomImage\":{\"cover\":\"https://portal.example/b.png\",\"url\":\"https://portal.example/bottom\"}}";
        ThreeImageViewHolder card = show(p -> new ThreeImageViewHolder(host, inflate(p, R.layout.layout_portal_three_image_view)),
                element(114, "专题", config));
        // bottomPic opens rightBottomImage's url.
        Activity screen = tap(card.bottomPic);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/bottom", webUrl(screen));
    }

    @Test
    public void webCardLoadsItsPageAndATapOpensIt() {
        // The config gives a height and a page url, which the card's WebView loads asynchronously;
        // hence the wait on the shadow's last loaded url.
        BaseFragment<Object> portal = fragment();
        WebCardViewHolder card = show(p -> new WebCardViewHolder(portal, inflate(p, R.layout.layout_portal_h5_view)),
                element(200, "H5", "{\"height\":160,\"url\":\"https://portal.example/h5card\"}"));
        android.webkit.WebView web = card.itemView.findViewById(R.id.common_webview);
        AppHost.waitFor(() -> "https://portal.example/h5card".equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()), WAIT);
        // view_cover is the view that takes the tap, and it opens the same url in the in-app web
        // screen.
        Activity screen = tap(card.itemView.findViewById(R.id.view_cover));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/h5card", webUrl(screen));
    }

    @Test
    public void educationMyInfoCardAsksAGuestToLogIn() {
        // Logged out before show, so the first bind already takes the guest path.
        AccountManager.getInstance().forceLogout(false);
        EducationMyInfoViewHolder card = show(p -> new EducationMyInfoViewHolder(host, inflate(p, R.layout.layout_portal_education_my_info_view)),
                element(119, "我的", "{\"apps\":[{\"appName\":\"课表\",\"action\":\"https://portal.example/kb\"}]}"));
        assertEquals("未登录", card.tvName.getText().toString());
        Activity screen = tap(card.tvName);
        assertEquals("com.belrebex.qoffice.biz.login.LoginActivity", screen.getClass().getName());
    }

    @Test
    public void meetingCardListsTheMeetingsItsMoreOpensTheMeetingScreenAndNoneCollapses() {
        // Meeting card c7: meetings are loaded after the bind, so the test waits for the adapter
        // count.
        MeetingViewHolder card = show(p -> new MeetingViewHolder(host, inflate(p, R.layout.layout_portal_meeting_view)), card("c7"));
        AppHost.waitFor(() -> card.rvMeeting.getAdapter().getItemCount() == 1, WAIT);
        List<View> rows = rows(card.rvMeeting);
        assertEquals("季度经营分析会", text(rows.get(0), R.id.tv_title));
        Activity screen = tap(rows.get(0));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://oa.example.com/portal/meeting/4201", webUrl(screen));
        // The web page is finished before the card's more is tapped.
        screen.finish();

        // More opens the portal's meeting screen, not a web page.
        assertTrue(tap(card.moreView) instanceof PortalMeetingActivity);

        MeetingViewHolder none = show(p -> new MeetingViewHolder(host, inflate(p, R.layout.layout_portal_meeting_view)), card("c7-empty"));
        // c7-empty collapses only once its empty answer arrives, so the test waits for it.
        AppHost.waitFor(() -> none.itemView.getLayoutParams().height == 1, WAIT);
    }

    @Test
    public void newsCardListsItsSourcesNewsOpensOneAndMoreOpensTheNewsScreen() {
        BaseFragment<Object> portal = fragment();
        // The news card sets its adapter only after loading, so the wait checks for null before
        // reading the count.
        NewsViewHolder card = show(p -> new NewsViewHolder(portal, inflate(p, R.layout.layout_portal_news_view)), card("c4"));
        AppHost.waitFor(() -> card.rvNews.getAdapter() != null && card.rvNews.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.rvNews);
        assertEquals("公司荣获年度数字化转型优秀案例", text(rows.get(0), R.id.tv_title));
        assertEquals("华东分公司新办公楼正式启用", text(rows.get(1), R.id.tv_title));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://oa.example.com/portal/news/4002", webUrl(screen));
        screen.finish();

        assertTrue(tap(card.moreView) instanceof PortalNewsActivity);

        // c4-empty collapses to 1 px once its empty answer arrives.
        NewsViewHolder none = show(p -> new NewsViewHolder(portal, inflate(p, R.layout.layout_portal_news_view)), card("c4-empty"));
        AppHost.waitFor(() -> none.itemView.getLayoutParams().height == 1, WAIT);
    }

    @Test
    public void imageModeNewsShowsEachRowsPicturesAndARebindShowsNoEmptyText() {
        // An item with a url is drawn with one picture. An item whose more is a JSON array of
        // three urls is drawn with three.
        ItemDTOVo one = item("一图新闻", null, null);
        one.setUrl("https://portal.example/img/1.png");
        ItemDTOVo three = item("三图新闻", null, null);
        three.setMore("[\"https://portal.example/img/a.png\",\"https://portal.example/img/b.png\",\"https://portal.example/img/c.png\"]");
        AppPortalElementVo element = element(4, "图片新闻", "{\"showTitle\":true,\"showImage\":true}", one, three);
        // fragment() is called inside the lambda, so the fragment is added while the list creates
        // the holder during show's idle.
        NewsViewHolder card = show(p -> new NewsViewHolder(fragment(), inflate(p, R.layout.layout_portal_news_view)), element);
        AppHost.waitFor(() -> card.rvNews.getAdapter() != null && card.rvNews.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.rvNews);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_news_pic).getVisibility());
        for (int id : new int[]{R.id.sdv_image0, R.id.sdv_image1, R.id.sdv_image2}) {
            assertEquals(View.VISIBLE, rows.get(1).findViewById(id).getVisibility());
        }

        // bound again with the same content, as a refresh of the portal list does
        card.bindElement(element);
        // Rebinding with the same content must leave the empty view hidden and the list shown.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.portal_empty_view).getVisibility());
        assertEquals(View.VISIBLE, card.rvNews.getVisibility());
    }

    @Test
    public void slideBannerV2ShowsItsCardsAndOpensTheTappedOneOrCollapsesWithoutCards() {
        // c111's two cards are in the adapter straight after show, with no wait.
        SlideBannerV2ViewHolder card = show(p -> new SlideBannerV2ViewHolder(host, inflate(p, R.layout.layout_portal_slide_banner_v2_view)), card("c111"));
        assertEquals(2, card.rvBanner.getAdapter().getItemCount());
        List<View> cards = rows(card.rvBanner);
        assertEquals("数字政府建设", text(cards.get(0), R.id.tv_title));
        assertEquals("安全生产月", text(cards.get(1), R.id.tv_title));
        Activity screen = tap(cards.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/topic/aqsc", webUrl(screen));

        SlideBannerV2ViewHolder none = show(p -> new SlideBannerV2ViewHolder(host, inflate(p, R.layout.layout_portal_slide_banner_v2_view)), card("c111-empty"));
        // c111-empty collapses to 1 px on its first bind.
        assertEquals(1, none.itemView.getLayoutParams().height);
    }

    /** The tab titles of a tab strip. */
    private static List<String> tabs(com.google.android.material.tabs.TabLayout strip) {
        // Returns titles in tab order. String.valueOf turns a null tab text into "null".
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getTabCount(); i++) {
            titles.add(String.valueOf(strip.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void newSortedTodoCardTabsPendingAndProcessedTasksAndOpensOne() {
        // The card's pager pages are child fragments, so the card is laid inside page()'s view.
        PageFragment portal = page();
        AppPortalElementVo element = card("c76");
        SortTodoViewNewHolder card = show(p -> new SortTodoViewNewHolder(portal, inflate(p, R.layout.layout_portal_sort_todo_new_view)),
                element, (ViewGroup) portal.getView());
        // Each tab title carries its count: 3 pending, 1 processed.
        AppHost.waitFor(() -> tabs(card.tabLayout).equals(Arrays.asList("待我办理 3", "我已处理 1")), WAIT);
        // bound again, as a refresh of the portal list does: the tasks are loaded anew, the same two tabs
        androidx.viewpager.widget.PagerAdapter first = card.viewPager.getAdapter();
        // A rebind loads the tasks anew and replaces the PagerAdapter. The test waits until the
        // adapter is no longer the same instance, then checks the tabs and titles are unchanged.
        card.bindElement(element);
        AppHost.waitFor(() -> card.viewPager.getAdapter() != first, WAIT);
        assertEquals(Arrays.asList("待我办理 3", "我已处理 1"), tabs(card.tabLayout));
        assertEquals(2, card.viewPager.getAdapter().getCount());
        assertEquals("待办清单", card.tvTodoTitle.getText().toString());
        assertEquals("全部待办", card.tvTodoMore.getText().toString());
        // findViewById returns the first rec_todo in the pager's tree. The rows checked next are
        // pending tasks, so that is the first tab's page.
        RecyclerView pending = card.viewPager.findViewById(R.id.rec_todo);
        List<View> rows = rows(pending);
        assertEquals("季度预算审批", text(rows.get(0), R.id.tv_todo_name));
        assertEquals("行政部 · 李娜", text(rows.get(1), R.id.tv_todo_content));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/todo/3002", webUrl(screen));
    }

    @Test
    public void newSortedTodoCardByTypeTabsEachBusinessTypeAndMoreOpensItsApp() {
        PageFragment portal = page();
        // c76-type makes one tab per business type, each with its count, including a type with 0.
        SortTodoViewNewHolder card = show(p -> new SortTodoViewNewHolder(portal, inflate(p, R.layout.layout_portal_sort_todo_new_view)),
                card("c76-type"), (ViewGroup) portal.getView());
        AppHost.waitFor(() -> tabs(card.tabLayout).equals(Arrays.asList("审批 2", "公文 1", "会议 0")), WAIT);

        // More asks for the mini-app container without starting it, so the intent is read rather
        // than followed. It names app 1001.
        Intent started = startedBy(card.tvTodoMore);
        assertEquals("com.belrebex/startMiniApp", started.getAction());
        assertEquals(1001, started.getIntExtra("app_id", 0));
    }

    @Test
    public void dztTopBarShowsItsBannerAndSearchOpensSearch() {
        // c22 shows the banner, with one page, and hides the counts block.
        DztTopBarViewHolder card = show(p -> new DztTopBarViewHolder(host, inflate(p, R.layout.layout_portal_dzt_topbar_view)), card("c22"));
        assertEquals(View.VISIBLE, card.bannerView.getVisibility());
        assertEquals(View.GONE, card.iocDataLayout.getVisibility());
        assertEquals(1, card.bannerView.getViewPager().getAdapter().getCount());
        Activity screen = tap(card.searchBar);
        assertEquals("com.belrebex.qoffice.biz.search.SearchActivity", screen.getClass().getName());
    }

    @Test
    public void dztTopBarCountsTheOpenTodosAndTheDealTileOpensItsApp() {
        // c22-counts shows the counts block instead. The deal count and the other three counts are
        // filled asynchronously.
        DztTopBarViewHolder card = show(p -> new DztTopBarViewHolder(host, inflate(p, R.layout.layout_portal_dzt_topbar_view)), card("c22-counts"));
        assertEquals(View.VISIBLE, card.iocDataLayout.getVisibility());
        AppHost.waitFor(() -> card.tvNumDeal.getText().toString().equals("3"), WAIT);
        // the user's open red-light, warning and supervision items of org 8001 in the stand-in
        AppHost.waitFor(() -> card.tvNumRedlight.getText().toString().equals("3")
                && card.tvNumWarn.getText().toString().equals("2") && card.tvNumVision.getText().toString().equals("5"), WAIT);

        // The deal tile asks for the mini-app container on app 10008.
        Intent started = startedBy(card.itemView.findViewById(R.id.deal_layout));
        assertEquals("com.belrebex/startMiniApp", started.getAction());
        assertEquals(10008, started.getIntExtra("app_id", 0));
    }

    @Test
    public void functionCardShowsItsGroupsAppsFromTheServerOpensOneAndItsMiniAppAndCollapsesForAnUnknownGroup() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        // c18's group title matches group 601 from the workbench loaded in seed, and its three
        // apps are listed in order.
        FunctionViewHolder card = show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), card("c18"));
        assertEquals("常用功能", card.titleView.getText().toString());
        List<View> apps = rows(card.rvFunction);
        assertEquals(3, apps.size());
        assertEquals("考勤打卡", text(apps.get(0), R.id.tv_function_name));
        Activity screen = tap(apps.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/apps/bx", webUrl(screen));
        // The web page is finished before the third app is tapped.
        screen.finish();
        // the small app's function opens the mini-app container on its app, with the app's secret
        assertEquals("会议室预订", text(apps.get(2), R.id.tv_function_name));
        // The third app is a mini app, so only the intent is checked: action, app id and secret
        // extra.
        Intent miniApp = startedBy(apps.get(2));
        assertEquals("com.belrebex/startMiniApp", miniApp.getAction());
        assertEquals(1001, miniApp.getIntExtra("app_id", 0));
        assertEquals("meeting-secret", miniApp.getStringExtra("app_secret"));

        // c18-empty collapses to 1 px.
        FunctionViewHolder none = show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), card("c18-empty"));
        assertEquals(1, none.itemView.getLayoutParams().height);
    }

    @Test
    public void myAppsCardListsTheGroupsAppsAndOpensOne() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        // c102 lists the group's apps in the same order as the function card.
        FunctionListViewHolder card = show(p -> new FunctionListViewHolder(host, inflate(p, R.layout.layout_portal_my_app_view)), card("c102"));
        List<View> apps = rows(card.rvFunction);
        assertEquals("费用报销", text(apps.get(1), R.id.tv_function_name));
        Activity screen = tap(apps.get(0));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/apps/kq", webUrl(screen));
    }

    @Test
    public void miniAppCardsWithoutAnAppShowTheirEmptyView() {
        BaseFragment<Object> portal = fragment();
        // Null is passed as the third constructor argument. Neither c19 nor c25 names an app, so
        // both show their empty view.
        SmallAppViewHolder app = show(p -> new SmallAppViewHolder(portal, inflate(p, R.layout.layout_portal_miniapp_view), null), card("c19"));
        assertEquals(View.VISIBLE, app.emptyView.getVisibility());
        MiniCardViewHolder cards = show(p -> new MiniCardViewHolder(portal, inflate(p, R.layout.layout_portal_miniapp_view), null), card("c25"));
        assertEquals(View.VISIBLE, cards.emptyView.getVisibility());
    }

    @Test
    public void tabsCardPagesItsTabsCardsAndCollapsesWithoutTabs() {
        PageFragment portal = page();
        // The tab card's pages are child fragments, so it too is laid in page()'s view.
        TabsExpandViewHolder card = show(p -> new TabsExpandViewHolder(portal, inflate(p, R.layout.layout_portal_tabs_scroll_view)),
                card("c13"), (ViewGroup) portal.getView());
        assertEquals(Arrays.asList("新闻", "会议"), tabs(card.tabLayout));
        // the first tab's page lists its card: the news card (type 4) of the portal
        RecyclerView firstPage = card.viewPager.getChildAt(0).findViewById(R.id.prv_tab);
        // The first page's list gets its adapter and its single card asynchronously.
        AppHost.waitFor(() -> firstPage.getAdapter() != null && firstPage.getAdapter().getItemCount() == 1, WAIT);
        // The view type of position 0 is the element type, 4, which is the portal's news card.
        assertEquals(4, firstPage.getAdapter().getItemViewType(0));

        // c13-empty has no tabs and collapses to 1 px.
        TabsExpandViewHolder none = show(p -> new TabsExpandViewHolder(portal, inflate(p, R.layout.layout_portal_tabs_scroll_view)),
                card("c13-empty"), (ViewGroup) portal.getView());
        assertEquals(1, none.itemView.getLayoutParams().height);
    }

    @Test
    public void weatherCardLoadsTheWeatherPageAndATapOpensTheWarnings() {
        WeatherViewHolder card = show(p -> new WeatherViewHolder(host, inflate(p, R.layout.layout_portal_weather_view)), card("c74"));
        // The weather page is loaded during the bind, so the url is read straight after show. It
        // is ServerConfig.baseUrl plus the portal page with elementType=weather.
        String loaded = Shadows.shadowOf(card.webView).getLastLoadedUrl();
        assertEquals(com.belrebex.uban.ServerConfig.baseUrl + "api/h5-agg-baas/portal/1/index.html#/?elementType=weather", loaded);
        long now = android.os.SystemClock.uptimeMillis();
        // A single ACTION_UP at (10, 10) with no DOWN before it is sent to the WebView; that alone
        // opens the warnings page.
        card.webView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Activity screen = AppHost.follow();
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertTrue(webUrl(screen), webUrl(screen).startsWith("http://weather.sz.gov.cn/"));
    }

    @Test
    public void userInfoCardShowsTheUserAndEditOpensTheirDetailOrAsksAGuestToLogIn() {
        UserInfoViewHolder card = show(p -> new UserInfoViewHolder(host, inflate(p, R.layout.layout_portal_userinfo_view)), card("c107"));
        assertEquals(AccountManager.getInstance().getNickname(), card.tvName.getText().toString());
        assertEquals(AccountManager.getInstance().getPhone(), card.tvPhone.getText().toString());
        // Logged in, the name and phone come from AccountManager, and edit opens the user's own
        // detail screen.
        assertEquals("com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity", tap(card.tvEdit).getClass().getName());

        AccountManager.getInstance().forceLogout(false);
        // After logout the card is rebound. Edit is hidden and the name opens the login screen.
        card.bindElement(card("c107"));
        assertEquals("未登录", card.tvName.getText().toString());
        assertEquals(View.GONE, card.tvEdit.getVisibility());
        assertEquals("com.belrebex.qoffice.biz.login.LoginActivity", tap(card.tvName).getClass().getName());
    }

    @Test
    public void partyBuildCardShowsItsEntriesFourAtMostAndOpensOne() {
        // The left buttons list and the right entries list are separate RecyclerViews in the
        // layout.
        PartyBuildViewHolder card = show(p -> new PartyBuildViewHolder(host, inflate(p, R.layout.party_build_viewholder)), card("c117"));
        List<View> buttons = rows(card.itemView.findViewById(R.id.rv_left_btn));
        assertEquals("三会一课", text(buttons.get(0), R.id.tv_btn_name));
        List<View> entries = rows(card.itemView.findViewById(R.id.rv_right));
        // c117 has more entries than this, and the card shows four at most.
        assertEquals(4, entries.size());
        assertEquals("主题教育", text(entries.get(3), R.id.tv_item_name));
        Activity screen = tap(entries.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/party/zzsh", webUrl(screen));
        screen.finish();
        // The background picture opens the portal's home page.
        screen = tap(card.itemView.findViewById(R.id.sdv_bg));
        assertEquals("https://portal.example/party/home", webUrl(screen));
    }

    @Test
    public void videoCardPlaysItsVideoFullScreen() {
        VideoViewHolder card = show(p -> new VideoViewHolder(host, inflate(p, R.layout.layout_portal_video_view)), card("c12"));
        // The play listener is set only after loading, so the test waits for it before tapping.
        AppHost.waitFor(() -> card.videoPic.hasOnClickListeners(), WAIT);
        Intent play = startedBy(card.videoPic);
        // FullPlayActivity.start is the SDK player's own start
        assertEquals("com.belrebex.minisinglesdk.video.MiniFullPlayActivity", play.getComponent().getClassName());
        // The video url travels somewhere in the extras, so it is looked for in the bundle's
        // string form.
        assertTrue(play.getExtras().toString(), play.getExtras().toString().contains("https://portal.example/video/yearly.mp4"));
    }

    @Test
    public void universalNewsCardListsTheNewsWithTheirPublisherOpensOneAndMoreOpensTheList() {
        BaseFragment<Object> portal = fragment();
        // Each row shows a title, a description and a publisher.
        UniversalNewsViewHolder card = show(p -> new UniversalNewsViewHolder(portal, inflate(p, R.layout.layout_portal_news_view)), card("c80"));
        AppHost.waitFor(() -> card.rvNews.getAdapter() != null && card.rvNews.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.rvNews);
        assertEquals("公司荣获年度数字化转型优秀案例", text(rows.get(0), R.id.tv_title));
        assertEquals("在本年度行业评选中，公司协同办公平台获评优秀案例。", text(rows.get(0), R.id.tv_desc));
        // More opens UniversalNewsListActivity.
        assertEquals("华东分公司", text(rows.get(1), R.id.tv_user));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://oa.example.com/portal/news/4002", webUrl(screen));
        screen.finish();
        assertEquals("com.belrebex.qoffice.biz.homepage.activity.UniversalNewsListActivity", tap(card.moreView).getClass().getName());
    }

    @Test
    public void navigationGridCardShowsItsEntriesAndOpensOne() {
        BaseFragment<Object> portal = fragment();
        // The entries sit in the layout's rv_news list, three of them for c78.
        NavigationViewHolder2 card = show(p -> new NavigationViewHolder2(portal, inflate(p, R.layout.layout_portal_navigation)), card("c78"));
        List<View> entries = rows(card.itemView.findViewById(R.id.rv_news));
        assertEquals(3, entries.size());
        assertEquals("公积金", text(entries.get(1), R.id.tv_navigation_name));
        Activity screen = tap(entries.get(2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/nav/wz", webUrl(screen));
    }

    @Test
    public void webChartCardsLoadTheChartPageOfTheirCharts() {
        // Both chart cards load the same portal page and differ only in their query.
        String chartPage = com.belrebex.uban.ServerConfig.baseUrl + "api/h5-agg-baas/portal/1/index.html#/";
        WebChartViewHolder single = show(p -> new WebChartViewHolder(inflate(p, R.layout.layout_portal_chart_web_view)), card("c21"));
        String loaded = Shadows.shadowOf(single.webView).getLastLoadedUrl();
        // c21 puts its own type, 21, and its chart id into the query.
        assertTrue(loaded, loaded.startsWith(chartPage) && loaded.contains("elementType=21") && loaded.contains("ids=88"));

        // the container lists the charts of its componentIds
        WebChartViewHolder container = show(p -> new WebChartViewHolder(inflate(p, R.layout.layout_portal_chart_web_view)), card("c20"));
        // The c20 container puts type 20 into the query, and its componentIds give the ids value.
        loaded = Shadows.shadowOf(container.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(chartPage) && loaded.contains("elementType=20") && loaded.contains("ids=88"));
    }

    @Test
    public void scheduleCardListsTodaysCalendarEntriesAndOpensOneOrShowsTheEmptyView() {
        // With no calendar entries yet, c17 shows its title and the empty view.
        ScheduleViewHolder empty = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        assertEquals("全部日程", empty.titleView.getText().toString());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        // an entry as the calendar editor keeps it
        java.util.Calendar at = java.util.Calendar.getInstance();
        // Today at 15:00 local time; the seconds and milliseconds of now are kept.
        at.set(java.util.Calendar.HOUR_OF_DAY, 15);
        at.set(java.util.Calendar.MINUTE, 0);
        // Type 10 is set as the calendar editor sets it.
        com.belrebex.base.core.db.entity.WorkbenchEntity entity = new com.belrebex.base.core.db.entity.WorkbenchEntity();
        entity.setWorkbenchType(10);
        entity.setTitle("部门周例会");
        entity.setStartTime(at.getTimeInMillis());
        // 3600000 ms is one hour, so the entry runs from 15:00 to 16:00.
        entity.setEndTime(at.getTimeInMillis() + 3600000L);
        com.belrebex.base.core.db.generator.WorkbenchEntityDao dao = app.core.common.component.AppComponent.getInstance()
                .getDaoSession().getWorkbenchEntityDao();
        // insert returns the new row's key. That key is stored as bid and written back by update,
        // so the row carries its own key.
        entity.setBid(dao.insert(entity));
        dao.update(entity);

        // A new holder reads the store again and shows the entry.
        ScheduleViewHolder card = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        assertEquals(View.GONE, card.emptyView.getVisibility());
        assertEquals(1, card.mListView.getAdapter().getCount());
        // The adapter builds the row directly, with no convertView.
        View row = card.mListView.getAdapter().getView(0, null, card.mListView);
        assertTrue(texts(row).toString(), texts(row).contains("部门周例会"));
        // performItemClick calls the ListView's item listener with position 0, which opens the
        // entry's detail screen.
        card.mListView.performItemClick(row, 0, 0);
        Activity screen = AppHost.follow();
        assertEquals("com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity", screen.getClass().getName());
        screen.finish();
    }

    /** Fills the create screen the host was asked to start, saves it and checks what it answers. */
    private long create(String text) {
        // Takes the next for-result intent that host started and launches it through AppHost. Each
        // create call consumes the one intent its startForResult queued.
        Intent started = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        Activity screen = AppHost.launch(started);
        AppHost.idle();
        // The first EditText in depth-first order is the one filled. A screen without one would
        // give null here.
        android.widget.EditText field = first(screen.getWindow().getDecorView(), android.widget.EditText.class);
        field.setText(text);
        // The first Button in the same order saves the entry, and the screen then finishes.
        first(screen.getWindow().getDecorView(), android.widget.Button.class).performClick();
        AppHost.waitFor(screen::isFinishing, WAIT);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // The saved entry comes back in the result intent as a ScheduleModel under "schedule".
        com.belrebex.miniapp.model.ScheduleModel saved = Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("schedule");
        // Gson turns the model into a JSON tree, so title and id are read by their field names.
        com.google.gson.JsonObject json = new com.google.gson.Gson().toJsonTree(saved).getAsJsonObject();
        assertEquals(text, json.get("title").getAsString());
        // getAsString works on a JSON number as well as a string, so the id parses either way. It
        // is returned so the caller can delete the item later.
        return Long.parseLong(json.get("id").getAsString());
    }

    /**
     * Preorder search: v itself is checked before its children, and null is returned when nothing
     * matches.
     */
    private static <V extends View> V first(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void itemsMadeOnTheirScreensAreKeptByTheServerAndShownOnTheScheduleCard() {
        // Org 8001 is set before the schedule card loads the team and its shifts.
        AccountManager.getInstance().setCurrentOrgId(8001);
        ScheduleViewHolder first = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        // the user's team and this week's shifts, from the stand-in
        AppHost.waitFor(() -> com.belrebex.qoffice.common.AppContext.getInstance().getTeamScheduleManager().getTeamDetail() != null, WAIT);
        // The team detail is filled asynchronously, so it is awaited before its name is read.
        assertEquals("市场一组", com.belrebex.qoffice.common.AppContext.getInstance().getTeamScheduleManager().getTeamDetail().getTeamName());
        // A shift name showing on the card means the week's shifts have been bound.
        AppHost.waitFor(() -> texts(first.itemView).toString().contains("白班"), WAIT);

        // Truncates to the whole minute: 125000 ms becomes 2 × 60000 = 120000.
        long now = System.currentTimeMillis() / 60000L * 60000L;
        // made collects each created id as soon as it exists, so the finally block deletes exactly
        // what was saved, even if a later step fails.
        List<Long> made = new ArrayList<>();
        try {
            // Each startForResult queues one intent on host, and the create call right after it
            // consumes that intent.
            com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity.startForResult(host, now, 10007);
            made.add(create("季度复盘"));
            com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity.startForResult(host, now, 10003);
            made.add(create("提交周报"));
            com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity.startForResult(host, 10009);
            made.add(create("团队拓展"));
            // The meeting creator is started for result from host as well, which create relies on.
            com.belrebex.qoffice.biz.workbench.WorkbenchNavigator.getInstance().createMeeting(host, 10005, now);
            made.add(create("产品评审会"));
            showTheKeptItems();
        } finally {
            // the stand-in lives on for this class's other tests: they see the user's day as it was
            for (long id : made) {
                // Each created item is deleted on the server by its id.
                com.belrebex.protocol.workbench.WorkbenchClient.get().delItem(id);
            }
            // The local store is emptied as well, including the rows showTheKeptItems would
            // otherwise have had cached again.
            app.core.common.component.AppComponent.getInstance().getDaoSession().getWorkbenchEntityDao().deleteAll();
        }
    }

    /**
     * Clearing the local store first means any row the card shows must come from the server.
     */
    private void showTheKeptItems() {

        // the device's store emptied: the card shows what the server kept
        app.core.common.component.AppComponent.getInstance().getDaoSession().getWorkbenchEntityDao().deleteAll();
        ScheduleViewHolder card = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        // Four rows, one for each item created above.
        AppHost.waitFor(() -> card.mListView.getAdapter().getCount() == 4, WAIT);
        int meeting = -1;
        // The last row whose texts include the meeting title is the one picked.
        for (int i = 0; i < 4; i++) {
            if (texts(card.mListView.getAdapter().getView(i, null, card.mListView)).contains("产品评审会")) {
                meeting = i;
            }
        }
        assertTrue(meeting >= 0);
        // Tapping the meeting row opens its detail screen. That screen fills in asynchronously, so
        // the test waits for the title before checking the creator line.
        card.mListView.performItemClick(card.mListView.getAdapter().getView(meeting, null, card.mListView), meeting, 0);
        Activity detail = AppHost.follow();
        AppHost.waitFor(() -> AppHost.texts(detail).toString().contains("产品评审会"), WAIT);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).toString().contains("创建人：王芳"));
    }

    @Test
    public void deletingATeamScheduleOnlyTheServerKeptSaysDeleted() throws Exception {
        // a team schedule of the user's team in a later week, as the card's team view loads it from the
        // server: the card keeps only this week's own items in the local store
        com.belrebex.base.core.rpc.holder.StringHolder team = new com.belrebex.base.core.rpc.holder.StringHolder();
        // getTeam returns 0 on success and fills team with JSON holding the teamId.
        assertEquals(0, com.belrebex.protocol.workbench.WorkbenchClient.get().getTeam(8001, team));
        // 30 × 86400000 ms is thirty days. The product, 2592000000, exceeds the int maximum of
        // 2147483647, so the L suffix keeps the arithmetic in long.
        long now = System.currentTimeMillis() + 30 * 86400000L;
        com.belrebex.base.core.rpc.holder.LongHolder id = new com.belrebex.base.core.rpc.holder.LongHolder();
        // Saves a type-7 team item one hour long on the server. saveItem returns 0 and puts the
        // new id in the holder.
        assertEquals(0, com.belrebex.protocol.workbench.WorkbenchClient.get().saveItem(new org.json.JSONObject()
                .put("type", 7).put("title", "团队拓展").put("startTime", now).put("endTime", now + 3600000L)
                .put("teamId", new org.json.JSONObject(team.get()).getLong("teamId")).toString(), id));
        ScheduleViewHolder card = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        try {
            // Opens the delete confirmation for that item directly, the way the card would.
            card.showDeleteConfirm(7, id.get(), 0);
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.confirm_ok_tv).performClick();
            // Waiting for either toast means a failure shows "删除失败" at once instead of running out
            // the time limit.
            AppHost.waitFor(() -> Arrays.asList("已删除", "删除失败")
                    .contains(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), WAIT);
            assertEquals("已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // the stand-in lives on for this class's other tests
            com.belrebex.protocol.workbench.WorkbenchClient.get().delItem(id.get());
        }
    }

    @Test
    public void scheduleCardsTitlePicksWhoseScheduleAndNewOffersTheKindsToCreate() {
        // The title opens the member picker that decides whose schedule is shown.
        ScheduleViewHolder card = show(p -> new ScheduleViewHolder(host, inflate(p, R.layout.layout_portal_schedule_view)), card("c17"));
        assertEquals("com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleMemberSelectActivity",
                tap(card.titleView).getClass().getName());
        // The picker is closed so the card's screen is in front again.
        AppHost.front().finish();

        assertEquals("新建", card.moreView.getText().toString());
        // More opens a popup menu rather than a screen, so the test reads the latest popup.
        card.moreView.performClick();
        AppHost.idle();
        android.widget.PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Activity screen = tap(menu.getContentView().findViewById(R.id.calendar_layout));
        assertEquals("com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity", screen.getClass().getName());
    }

    @Test
    public void multiStyleNewsCardShowsEachNewsWithItsPictureOpensOneAndMoreOpensTheList() {
        BaseFragment<Object> portal = fragment();
        // c121 has two news items; only the first carries a picture.
        NewsMultiStyleViewHolder card = show(p -> new NewsMultiStyleViewHolder(portal, inflate(p, R.layout.layout_portal_news_view)), card("c121"));
        AppHost.waitFor(() -> card.rvNews.getAdapter() != null && card.rvNews.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.rvNews);
        assertEquals("市民中心举办冬季运动会", text(rows.get(0), R.id.tv_title));
        // A news item without a picture hides its picture view.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_news_pic).getVisibility());
        assertEquals("新版移动办公平台上线", text(rows.get(1), R.id.tv_title));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_news_pic).getVisibility());
        Activity screen = tap(rows.get(0));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/news/4601", webUrl(screen));
        screen.finish();
        assertTrue(tap(card.moreView) instanceof PortalMultiNewsActivity);
    }

    @Test
    public void slideBannerShowsItsSourcesPicturesAndOpensTheTappedOne() {
        // The banner sets its adapter after loading, so null is checked first.
        SlideBannerViewHolder card = show(p -> new SlideBannerViewHolder(host, inflate(p, R.layout.layout_portal_slide_banner_view)), card("c26"));
        AppHost.waitFor(() -> card.rvBanner.getAdapter() != null && card.rvBanner.getAdapter().getItemCount() == 2, WAIT);
        List<View> cards = rows(card.rvBanner);
        assertEquals("冬季安全生产专项检查", text(cards.get(0), R.id.tv_title));
        Activity screen = tap(cards.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/banner/ydh", webUrl(screen));
    }

    @Test
    public void bannerAnnouncementLineAndChartCardsListTheirSourcesItemsAndOpenTheTappedOne() {
        // Five item cards, each bound to its own portal element. They all read the same items, so
        // each is expected to show two rows with the same first row.
        List<PortalItemsViewHolder> cards = Arrays.asList(
                show(p -> new BannerViewHolder(host, inflate(p, R.layout.layout_portal_banner_view)), card("c1")),
                show(p -> new BannerGridViewHolder(host, inflate(p, R.layout.layout_portal_banner_grid_view)), card("c110")),
                show(p -> new AnnounceLines2ViewHolder(host, inflate(p, R.layout.layout_portal_announce_lines2_view)), card("c108")),
                show(p -> new BarChartViewHolder(host, inflate(p, R.layout.layout_portal_bar_chart_view)), card("c10-bar")),
                show(p -> new LineChartViewHolder(host, inflate(p, R.layout.layout_portal_line_chart_view)), card("c10-line")));
        for (PortalItemsViewHolder card : cards) {
            // The loop variable is effectively final, so the lambda can capture it.
            AppHost.waitFor(() -> card.itemsLayout.getChildCount() == 2, WAIT);
            assertTrue(texts(card.itemView).contains("职工运动会报名开启"));
            Activity screen = tap(card.itemsLayout.getChildAt(0));
            assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
            assertEquals("https://portal.example/banner/aqjc", webUrl(screen));
            screen.finish();
        }
    }

    @Test
    public void theCardPortalRendersEveryCardWithItsOwnHolder() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        int count = PortalLoader.getInstance().getPortal(9004, false).blockingFirst().getElements().size();
        // Over thirty elements, so the check below covers most card types.
        assertTrue(count > 30);
        com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity.startActivity(host, 9004, "卡片门户", "");
        com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity screen =
                AppHost.awaitScreen(com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity.class, WAIT);
        // The portal screen holds a single fragment, and the card list is in its view.
        AppHost.waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 1, WAIT);
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView cards = page.findViewById(R.id.prv_portal_module);
        // A timeout is turned into a message giving the actual count and adapter class.
        try {
            AppHost.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == count, WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("cards " + (cards.getAdapter() == null ? "none" : cards.getAdapter().getItemCount() + " " + cards.getAdapter().getClass()) + ", expected " + count);
        }
        // the page made tall enough to lay every card out at once
        cards.getLayoutParams().height = 200000;
        // A 200000 px tall list lays out every card at once. findViewHolderForAdapterPosition only
        // finds holders that are laid out.
        cards.requestLayout();
        AppHost.idle();
        List<String> blank = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int position = i;
            try {
                // A position still missing after the wait fails at once, with the number of shown
                // children and the list height.
                AppHost.waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null, WAIT);
            } catch (AssertionError e) {
                throw new AssertionError("no card at " + position + " (" + cards.getChildCount() + " shown, "
                        + cards.getHeight() + "px high)");
            }
            // Positions whose holder is not a BaseViewHolder are collected so that a single
            // failure lists all of them.
            if (!(cards.findViewHolderForAdapterPosition(position) instanceof BaseViewHolder)) {
                blank.add(String.valueOf(position));
            }
        }
        assertTrue("positions without a card: " + blank, blank.isEmpty());
        // each with its data: a meeting, a news, a slide, a party entry, a navigation entry, a to-do tab
        List<String> shown = Arrays.asList("季度经营分析会", "公司荣获年度数字化转型优秀案例", "数字政府建设", "三会一课", "社保查询", "待我办理 3");
        // Each expected text comes from a different card type, so each of those cards has bound
        // its data.
        AppHost.waitFor(() -> texts(cards).containsAll(shown), WAIT);
    }

    @Test
    public void listCardListsItsSourcesArticlesOpensOneAndMoreOpensTheList() {
        BaseFragment<Object> portal = fragment();
        // The list card keeps its articles in the view named tvTodo.
        ListViewHolder card = show(p -> new ListViewHolder(portal, inflate(p, R.layout.layout_portal_list_view)), card("c6"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter() != null && card.tvTodo.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("关于元旦放假安排的通知", text(rows.get(0), R.id.tv_title));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://oa.example.com/portal/notice/4102", webUrl(screen));
        screen.finish();
        // More opens PortalListActivity.
        assertTrue(tap(card.moreView) instanceof com.belrebex.qoffice.biz.homepage.activity.PortalListActivity);
    }

    @Test
    public void imageTextCardShowsItsCardsOpensOneAndCollapsesWithoutCards() {
        // c103's cards are checked by title and description, then the second is opened.
        ImageTextViewHolder card = show(p -> new ImageTextViewHolder(host, inflate(p, R.layout.layout_portal_image_text_view)), card("c103"));
        List<View> cards = rows(card.recyclerView);
        assertEquals("智慧园区", text(cards.get(0), R.id.tv_title));
        assertEquals("节能减排倡议", text(cards.get(1), R.id.tv_desc));
        Activity screen = tap(cards.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/it/lsbg", webUrl(screen));

        // c103-empty collapses to 1 px.
        ImageTextViewHolder none = show(p -> new ImageTextViewHolder(host, inflate(p, R.layout.layout_portal_image_text_view)), card("c103-empty"));
        assertEquals(1, none.itemView.getLayoutParams().height);
    }

    @Test
    public void workCardListsTheWorkWithItsStatusOpensOneAndItsTitleOpensTheWorkList() {
        // Rows show a status text, and the list is filled asynchronously.
        WorkViewHolder card = show(p -> new WorkViewHolder(host, inflate(p, R.layout.layout_portal_work_view)), card("c109"));
        AppHost.waitFor(() -> card.rvList.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.rvList);
        assertEquals("道路积水处置", text(rows.get(0), R.id.tv_title));
        assertEquals("待处理", text(rows.get(0), R.id.tv_status));
        assertEquals("待核实", text(rows.get(1), R.id.tv_status));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/work/4802", webUrl(screen));
        screen.finish();
        // The title row opens the work list screen.
        assertEquals("com.belrebex.qoffice.biz.homepage.activity.PortalWorkActivity",
                tap(card.itemView.findViewById(R.id.ll_title)).getClass().getName());
    }

    @Test
    public void sortedNewsCardShowsItsCategoriesAndTheFirstOnesNewsAndOpensOne() {
        BaseFragment<Object> portal = fragment();
        // The category list is filled during the bind; its rows are plain TextViews.
        SortNewsViewHolder card = show(p -> new SortNewsViewHolder(portal, inflate(p, R.layout.layout_portal_sort_news_view)), card("c28"));
        List<View> categories = rows(card.rvType);
        assertEquals("行业动态", ((TextView) categories.get(0)).getText().toString());
        assertEquals("公司要闻", ((TextView) categories.get(1)).getText().toString());
        // the news of the first category, from the information service
        AppHost.waitFor(() -> card.rvNews.getAdapter().getItemCount() == 1, WAIT);
        // rows() measures again because the news list changed after the wait.
        View news = rows(card.rvNews).get(0);
        assertEquals("行业观察：协同办公的下一个十年", text(news, R.id.tv_title));
        Activity screen = tap(news);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://oa.example.com/portal/news/4004", webUrl(screen));
        screen.finish();
        // the second category's news: 4001's title in the colour and size its title style gives
        categories.get(1).performClick();
        // Clicking the second category loads its news, which replaces the list asynchronously.
        AppHost.idle();
        String styled = "公司荣获年度数字化转型优秀案例";
        // Each poll measures the list afresh before reading the titles.
        AppHost.waitFor(() -> rows(card.rvNews).stream().anyMatch(r -> text(r, R.id.tv_title).equals(styled)), WAIT);
        TextView title = rows(card.rvNews).stream().map(r -> (TextView) r.findViewById(R.id.tv_title))
                .filter(t -> t.getText().toString().equals(styled)).findFirst().get();
        // parseColor gives the opaque ARGB value 0xFFD32F2F for "#d32f2f".
        assertEquals(android.graphics.Color.parseColor("#d32f2f"), title.getCurrentTextColor());
        assertEquals("com.belrebex.qoffice.biz.homepage.activity.PortalSortNewsActivity", tap(card.moreView).getClass().getName());

        // c28-empty collapses to 1 px.
        SortNewsViewHolder none = show(p -> new SortNewsViewHolder(portal, inflate(p, R.layout.layout_portal_sort_news_view)), card("c28-empty"));
        assertEquals(1, none.itemView.getLayoutParams().height);
    }

    @Test
    public void dztTopBarAsAGridShowsItsGroupsAppsAndOpensOne() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        // c22-grid shows the function grid and hides the banner; its apps follow group 601's
        // order.
        DztTopBarViewHolder card = show(p -> new DztTopBarViewHolder(host, inflate(p, R.layout.layout_portal_dzt_topbar_view)), card("c22-grid"));
        assertEquals(View.VISIBLE, card.rvFunction.getVisibility());
        assertEquals(View.GONE, card.bannerView.getVisibility());
        List<View> apps = rows(card.rvFunction);
        assertEquals("考勤打卡", text(apps.get(0), R.id.tv_function_name));
        Activity screen = tap(apps.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/apps/bx", webUrl(screen));
    }

    /** The names a function card shows, in order. */
    private static List<String> names(FunctionViewHolder card) {
        // Names in row order, including the trailing "更多".
        List<String> names = new ArrayList<>();
        for (View app : rows(card.rvFunction)) {
            names.add(text(app, R.id.tv_function_name));
        }
        return names;
    }

    /** Taps the app named name in an editor's list (its shown or its other apps). */
    private static void pick(Activity editor, int listId, String name) {
        // The list is measured at an exact 1080 × 1920. Only rows laid out within that height are
        // children, so an app further down is reported as not found.
        RecyclerView list = editor.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_app_name);
            // contentEquals compares the characters, so styled text matches too.
            if (t != null && name.contentEquals(t.getText())) {
                list.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        // Fails the test when no laid-out row has the name.
        throw new AssertionError(name + " not in the editor's list");
    }

    @Test
    public void editableFunctionCardsShowTheAppsChosenInTheirEditorsAfterARestart() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        // showAppNum 2 on both cards, so each shows two apps followed by "更多".
        AppPortalElementVo apps = element(5, "我的应用", "{\"editable\":true,\"editableType\":1,\"showAppNum\":2,"
                + "\"editableApps\":[{\"appId\":3101},{\"appId\":3102},{\"appId\":1001}]}");
        AppPortalElementVo groups = element(18, "分组应用", "{\"editable\":true,\"editableType\":2,\"showAppNum\":2,"
                + "\"editableGroups\":[{\"groupId\":601}]}");
        FunctionViewHolder appCard = show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), apps);
        assertEquals(Arrays.asList("考勤打卡", "费用报销", "更多"), names(appCard));
        Activity appEditor = tap(appCard.moreView);
        assertTrue(appEditor.getClass().getName(), appEditor instanceof EditCustomAppActivity);
        // Tapping an app in the shown list removes it; tapping one in the other list adds it.
        // After the restart the app card shows 费用报销 and 会议室预订.
        pick(appEditor, R.id.rv_common_tools, "考勤打卡");
        pick(appEditor, R.id.rv_tools, "会议室预订");
        // right_tv saves the editor's choice.
        appEditor.findViewById(R.id.right_tv).performClick();
        AppHost.idle();

        FunctionViewHolder groupCard = show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), groups);
        assertEquals(Arrays.asList("考勤打卡", "费用报销", "更多"), names(groupCard));
        Activity groupEditor = tap(groupCard.moreView);
        assertTrue(groupEditor.getClass().getName(), groupEditor instanceof EditCustomGroupActivity);
        // Removing 费用报销 from group 601 leaves only 考勤打卡 on the group card after the restart.
        pick(groupEditor, R.id.rv_common_tools, "费用报销");
        groupEditor.findViewById(R.id.right_tv).performClick();
        AppHost.idle();

        // a restart: the main screen again, which loads the workbench anew
        AppHost.launch(AppHost.launcherIntent());
        // The relaunch replaces host, so the shows below build on the new main screen. The
        // elements are reused, so the cards read the saved choices.
        host = AppHost.awaitScreen(MainActivity.class, WAIT);
        assertEquals(Arrays.asList("费用报销", "会议室预订", "更多"),
                names(show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), apps)));
        assertEquals(Arrays.asList("考勤打卡", "更多"),
                names(show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), groups)));
    }

    @Test
    public void toolsFunctionCardEndsWithMoreAndOffersEditing() {
        AccountManager.getInstance().setCurrentOrgId(8001);
        // c18-tools fills its grid with two apps and ends with "更多", which opens the full function
        // list.
        FunctionViewHolder card = show(p -> new FunctionViewHolder(host, inflate(p, R.layout.layout_portal_function_view)), card("c18-tools"));
        List<View> apps = rows(card.rvFunction);
        assertEquals(3, apps.size());
        assertEquals("更多", text(apps.get(2), R.id.tv_function_name));
        assertEquals("com.belrebex.qoffice.biz.function.MoreFunctionActivity", tap(apps.get(2)).getClass().getName());

        // More on this card is an edit link to the tools editor.
        assertEquals("编辑", card.moreView.getText().toString());
        assertEquals("com.belrebex.qoffice.biz.function.EditToolsActivity", tap(card.moreView).getClass().getName());
    }

    @Test
    public void smallAppCardShowsItsFunctionsMiniAppInTheCard() {
        AppPortalElementVo element = card("c19-app");
        // the organisation's small-app function 25001 and the small app as the device keeps them
        FunctionEntity function = new FunctionEntity();
        // Function 25001 is saved as org 8001's only type-1 function, which the card looks up.
        function.setAppId(25001);
        function.setAppName("基础卡片");
        function.setType(1);
        AppComponent.getInstance().getFunctionDao().saveAll(8001, Arrays.asList(function));
        SmallAppEntity app = new SmallAppEntity();
        app.setAppId(25001);
        app.setAppName("基础卡片");
        app.setVersion("0.0.0");
        app.setAppUrl("http://127.0.0.1:" + MiniAppStubServer.DEFAULT_PORT + "/" + MiniAppStubServer.PACKAGE_PATH + "/25001/0.0.0.zip");
        AppComponent.getInstance().getSmallAppManager().saveAll(Arrays.asList(app));

        PageFragment portal = page();
        SmallAppViewHolder card = show(p -> new SmallAppViewHolder(portal, inflate(p, R.layout.layout_portal_miniapp_view), null),
                element, (ViewGroup) portal.getView());
        // The mini-app fragment is created asynchronously once the package is in place.
        AppHost.waitFor(() -> card.miniFragment != null, WAIT);
        assertEquals(View.GONE, card.emptyView.getVisibility());
        // homeUrl is a local file path for app 25001, ending with the index page and a
        // relativeUrl=today query.
        assertTrue(card.homeUrl, card.homeUrl.startsWith("file:") && card.homeUrl.contains("25001")
                && card.homeUrl.endsWith("index.html?relativeUrl=today"));
        // The mini-app page is the single child of flMiniApp.
        assertEquals(1, card.flMiniApp.getChildCount());
    }

    @Test
    public void smallAppCardOfAFunctionTheOrganisationLacksStaysWithoutAPage() {
        // With no functions saved for 8001, the card shows neither a page nor its empty view.
        AppComponent.getInstance().getFunctionDao().saveAll(8001, new ArrayList<>());
        PageFragment portal = page();
        SmallAppViewHolder card = show(p -> new SmallAppViewHolder(portal, inflate(p, R.layout.layout_portal_miniapp_view), null),
                card("c19-app"), (ViewGroup) portal.getView());
        assertEquals(View.GONE, card.emptyView.getVisibility());
        assertEquals(0, card.flMiniApp.getChildCount());
    }

    @Test
    public void miniCardLoadsItsCardFromTheMiniAppServerWithItsCardsSymbols() {
        // c25-cards loads app 25003. Its query names the app and the component symbol.
        PageFragment portal = page();
        MiniCardViewHolder card = show(p -> new MiniCardViewHolder(portal, inflate(p, R.layout.layout_portal_miniapp_view), null),
                card("c25-cards"), (ViewGroup) portal.getView());
        AppHost.waitFor(() -> card.miniFragment != null, WAIT);
        assertEquals(View.GONE, card.emptyView.getVisibility());
        assertTrue(card.homeUrl, card.homeUrl.startsWith("file:") && card.homeUrl.contains("25003"));
        assertTrue(card.homeUrl, card.homeUrl.contains("multiple=1&appId=25003&componentSymbol=clock"));
    }

    @Test
    public void compositeCardsListTheirLinksAndAppsAndOpenTheTappedOne() {
        // c104 shows its title and links, in any order among its texts.
        CompositeViewHolder links = show(p -> new CompositeViewHolder(host, inflate(p, R.layout.layout_portal_composite_view)), card("c104"));
        assertTrue(texts(links.itemView).containsAll(Arrays.asList("组合", "办事指南", "常见事项办理流程", "规章制度")));
        // Child 1 of itemsLayout is the second link.
        Activity screen = tap(links.itemsLayout.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/rules", webUrl(screen));
        screen.finish();

        CompositeV2ViewHolder titled = show(p -> new CompositeV2ViewHolder(host, inflate(p, R.layout.layout_portal_composite_view_v2)), card("c112"));
        // texts is compared as a whole, so the order and the absence of any other visible text
        // both matter.
        assertEquals(Arrays.asList("组合带标题", "服务大厅", "一站式办理", "考勤打卡"), texts(titled.itemView));
        screen = tap(titled.itemsLayout.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/apps/kq", webUrl(screen));
    }

    @Test
    public void compositeCardWithoutConfiguredLinksShowsTheEmptyView() {
        CompositeViewHolder card = show(p -> new CompositeViewHolder(host, inflate(p, R.layout.layout_portal_composite_view)), card("c104-empty"));
        assertTrue(texts(card.itemView).contains("暂无数据"));
        assertEquals(0, card.itemsLayout.getChildCount());
    }

    @Test
    public void bannerAppsCardShowsItsBannerAndAppsAndOpensAnApp() {
        // The exact texts: title, banner, then two apps. itemsLayout's child 2 is therefore the
        // second app.
        BannerAppsViewHolder card = show(p -> new BannerAppsViewHolder(host, inflate(p, R.layout.layout_portal_banner_apps_view)), card("c113"));
        assertEquals(Arrays.asList("应用横幅", "年度报告", "考勤打卡", "费用报销"), texts(card.itemView));
        Activity screen = tap(card.itemsLayout.getChildAt(2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/apps/bx", webUrl(screen));
    }

    @Test
    public void cockpitTopCardShowsItsTopLinkAndOpensIt() {
        // The top card shows its title, a heading and a link; child 0 of itemsLayout is the link.
        CockpitTopViewHolder card = show(p -> new CockpitTopViewHolder(host, inflate(p, R.layout.layout_cockpit_top_view)), card("c77"));
        assertTrue(texts(card.itemView).containsAll(Arrays.asList("经营驾驶舱", "本月经营指标", "收入分析")));
        Activity screen = tap(card.itemsLayout.getChildAt(0));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/cockpit", webUrl(screen));
    }

    @Test
    public void jctTopCardsShowTheirLinksAppsAndTheUserAndOpenTheTappedOne() {
        // The jct bar's child 0 opens its first link.
        JctTopBarViewHolder bar = show(p -> new JctTopBarViewHolder(host, inflate(p, R.layout.layout_portal_jct_topbar_view)), card("c100"));
        assertTrue(texts(bar.itemView).containsAll(Arrays.asList("政务服务", "在线办理", "费用报销")));
        Activity screen = tap(bar.itemsLayout.getChildAt(0));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/jct/zwfw", webUrl(screen));
        screen.finish();

        // The user row shows the account's nickname next to the to-do link.
        JctTopUserInfoViewHolder user = show(p -> new JctTopUserInfoViewHolder(host, inflate(p, R.layout.layout_portal_jct_top_userinfo_view)), card("c106"));
        String name = AccountManager.getInstance().getNickname();
        assertTrue(texts(user.itemView).containsAll(Arrays.asList(name, "我的待办")));
        // the user's own row opens nothing; the link opens its page
        assertEquals(null, startedBy(user.itemsLayout.getChildAt(0)));
        // Child 1, the link, opens its page.
        screen = tap(user.itemsLayout.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/jct/todo", webUrl(screen));
    }

    @Test
    public void bottomBarElementTakesNoRoomAmongTheCards() {
        // A real PortalAdapter given a single type-5005 element.
        com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter adapter = new com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter(
                fragment(), new ArrayList<>(Arrays.asList(new AppPortalElementVo(5005))));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Created and bound directly, with no layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.getClass().getName(), holder instanceof EmptyViewHolder);
        assertTrue(texts(holder.itemView).isEmpty());
        // The holder takes 0 px of height, unlike collapsed cards, which keep 1 px.
        assertEquals(0, holder.itemView.getLayoutParams().height);
    }
}
