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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The portal's cards on the main screen of a logged-in user (10001): each card made from its
 * layout and bound to an element as PortalAdapter does, in a list on the screen; what it shows,
 * and what a tap on it starts, followed as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PortalCardsTest {

    private static final long WAIT = 15000;

    private MainActivity host;

    @Before
    public void seed() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.launch(AppHost.launcherIntent());
        host = AppHost.awaitScreen(MainActivity.class, WAIT);
    }

    /** An element of the type with config JSON and, when items are given, its content in the portal cache. */
    private static AppPortalElementVo element(int type, String name, String config, ItemDTOVo... items) {
        AppPortalElementVo element = new AppPortalElementVo(type);
        element.setElementName(name);
        element.setElementId("e" + type);
        element.setConfig(config);
        element.setSettings("{\"id\":" + (700 + type) + "}");
        if (items != null) {
            PortalContentVo content = new PortalContentVo();
            content.setItems(new ArrayList<>(Arrays.asList(items)));
            content.setCount(items.length);
            PortalCache.getInstance().putContent(element, content);
        }
        return element;
    }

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
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<T> made = new ArrayList<>();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                T holder = create.apply(parent);
                made.add(holder);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((BaseViewHolder) holder).bindElement(element);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        host.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AppHost.idle();
        assertEquals(1, made.size());
        return made.get(0);
    }

    /**
     * The to-do cards ask the AACE stand-in's TodoTaskSrv; they run when this host started the
     * stand-in (not when another process already serves its port with other services).
     */
    private static void assumeOwnStandIn() {
        Assume.assumeTrue("AACE stand-in served by another process", AppHost.aaceServer() != null);
    }

    /** The portal fragment the cards that take one are made with, added to the main screen. */
    private BaseFragment<Object> fragment() {
        BaseFragment<Object> fragment = new BaseFragment<>();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "portal").commitNow();
        return fragment;
    }

    /** The rows a card's list shows, laid out. */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.getLayoutManager().findViewByPosition(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(host).inflate(layout, parent, false);
    }

    /** The texts shown inside the card. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        view.performClick();
        return AppHost.follow();
    }

    /** The url an in-app web page was started with (the first http extra). */
    private static String webUrl(Activity screen) {
        Bundle extras = screen.getIntent().getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && ((String) value).startsWith("http")) {
                return (String) value;
            }
        }
        return null;
    }

    @Test
    public void announcementCardListsItemsAndOpensTheTappedOne() {
        AnnounceViewHolder card = show(p -> new AnnounceViewHolder(host, inflate(p, R.layout.layout_portal_announce_view)),
                element(3, "通知公告", "{\"showTitle\":true,\"showMore\":true,\"moreAction\":{\"url\":\"https://portal.example/notices\"}}",
                        item("关于元旦放假的通知", "行政部", "https://portal.example/notices/1"),
                        item("食堂菜单调整", "后勤部", "https://portal.example/notices/2")));
        List<String> texts = texts(card.itemView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("通知公告", "关于元旦放假的通知", "行政部", "食堂菜单调整", "后勤部")));

        Activity screen = tap(card.itemsLayout.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/notices/2", webUrl(screen));
    }

    @Test
    public void announcementCardWithoutItemsShowsTheEmptyView() {
        AnnounceViewHolder card = show(p -> new AnnounceViewHolder(host, inflate(p, R.layout.layout_portal_announce_view)),
                element(3, "通知公告", "{\"showTitle\":true}"));
        assertTrue(texts(card.itemView).contains("暂无数据"));
        assertEquals(0, card.itemsLayout.getChildCount());
    }

    @Test
    public void tableCardShowsEachRowsColumns() {
        TableViewHolder card = show(p -> new TableViewHolder(host, inflate(p, R.layout.layout_portal_table_view)),
                element(9, "本月考勤", "{\"showTitle\":true}",
                        item("王芳", null, null, "22", "0"), item("李雷", null, null, "20", "2")));
        List<String> texts = texts(card.itemView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("本月考勤", "王芳", "22  0", "李雷", "20  2")));
    }

    @Test
    public void moreOnAPlainCardOpensItsMoreAction() {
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
        AppHost.idle();
        assertEquals("2", card.tvUnread.getText().toString());
        assertEquals(3, card.rvTask.getAdapter().getItemCount());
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
    public void imageCardOpensItsUrl() {
        ImageViewHolder card = show(p -> new ImageViewHolder(host, inflate(p, R.layout.layout_portal_image_view)),
                element(15, "图片", "{\"cover\":\"https://portal.example/a.png\",\"url\":\"https://portal.example/campaign\"}"));
        Activity screen = tap(card.sdvImage);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/campaign", webUrl(screen));
    }

    @Test
    public void imageCardWithoutConfigCollapses() {
        ImageViewHolder card = show(p -> new ImageViewHolder(host, inflate(p, R.layout.layout_portal_image_view)),
                element(15, "图片", null));
        assertEquals(1, card.itemView.getLayoutParams().height);
    }

    @Test
    public void myInfoCardShowsTheUserOrAsksAGuestToLogIn() {
        MyInfoViewHolder card = show(p -> new MyInfoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(101, "我的", null));
        assertEquals(AccountManager.getInstance().getNickname(), card.tvName.getText().toString());
        assertFalse(card.tvName.hasOnClickListeners());

        AccountManager.getInstance().forceLogout(false);
        card.bindElement(element(101, "我的", "{\"showTitle\":false}"));
        assertEquals("未登录", card.tvName.getText().toString());
        Activity screen = tap(card.tvName);
        assertEquals("com.belrebex.qoffice.biz.login.LoginActivity", screen.getClass().getName());
    }

    @Test
    public void topMyInfoSettingOpensSettings() {
        TopMyInfoViewHolder card = show(p -> new TopMyInfoViewHolder(host, inflate(p, R.layout.layout_portal_top_my_info_view)),
                element(115, "我的", null));
        Activity screen = tap(card.itemView.findViewById(R.id.fi_setting));
        assertTrue(screen.getClass().getName(), screen instanceof SettingActivity);
    }

    @Test
    public void topBarSearchOpensSearch() {
        TopBarViewHolder card = show(p -> new TopBarViewHolder(host, inflate(p, R.layout.layout_portal_topbar_view)),
                element(5004, "", null));
        Activity screen = tap(card.itemView.findViewById(R.id.search_bar));
        assertEquals("com.belrebex.qoffice.biz.search.SearchActivity", screen.getClass().getName());
    }

    @Test
    public void pieChartCardCollapsesAsTheCodeSays() {
        PieChartViewHolder card = show(p -> new PieChartViewHolder(host, inflate(p, R.layout.layout_portal_pie_chart_view)),
                element(10, "收入构成", "{\"chartType\":\"1\"}",
                        item("工资", null, null, "60"), item("奖金", null, null, "40")));
        assertEquals(1, card.itemView.getLayoutParams().height);
    }

    @Test
    public void myInfoTwoCardPagesItsAppsFourAPageAndOpensOne() {
        String apps = "{\"apps\":[{\"appName\":\"考勤\",\"action\":\"https://portal.example/kq\"},"
                + "{\"appName\":\"报销\",\"action\":\"https://portal.example/bx\"},"
                + "{\"appName\":\"请假\",\"action\":\"https://portal.example/qj\"},"
                + "{\"appName\":\"会议室\",\"action\":\"https://portal.example/hys\"},"
                + "{\"appName\":\"通讯录\",\"action\":\"https://portal.example/txl\"}]}";
        MyInfoTwoViewHolder card = show(p -> new MyInfoTwoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(105, "我的", apps));
        assertEquals(View.VISIBLE, card.cardLayout.getVisibility());
        assertEquals(2, card.viewPager.getAdapter().getCount());
        ViewGroup firstPage = (ViewGroup) card.viewPager.getChildAt(0);
        assertEquals("考勤", ((TextView) firstPage.getChildAt(0).findViewById(R.id.tv_function_name)).getText().toString());
        Activity screen = tap(firstPage.getChildAt(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/bx", webUrl(screen));
    }

    @Test
    public void myInfoTwoCardWithoutAppsHidesTheAppCard() {
        MyInfoTwoViewHolder card = show(p -> new MyInfoTwoViewHolder(host, inflate(p, R.layout.layout_portal_my_info_view)),
                element(105, "我的", "{\"apps\":[]}"));
        assertEquals(View.GONE, card.cardLayout.getVisibility());
    }

    @Test
    public void todoCardShowsTheNewestTasksAndTheOpenCountAndOpensATask() {
        assumeOwnStandIn();
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        TodoViewHolder card = show(p -> new TodoViewHolder(portal, inflate(p, R.layout.layout_portal_todo_view)),
                element(24, "我的待办", "{\"style\":1,\"showItemNum\":2,\"showTitle\":true,\"showImage\":false}"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 2 && card.moreView.getText().toString().equals("待处理(3)"), WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("季度预算审批", text(rows.get(0), R.id.tv_title));
        assertEquals("年终总结会议纪要确认", text(rows.get(1), R.id.tv_title));
        Activity screen = tap(rows.get(1));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/todo/3002", webUrl(screen));
    }

    @Test
    public void sortedTodoCardCountsTasksPerBusinessType() {
        assumeOwnStandIn();
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        SortTodoViewHolder card = show(p -> new SortTodoViewHolder(portal, inflate(p, R.layout.layout_portal_todo_view)),
                element(72, "待办分类", "{\"showTitle\":true,\"appId\":20001}"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 2, WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("审批", text(rows.get(0), R.id.tv_title));
        assertEquals("2", text(rows.get(0), R.id.tv_unread));
        assertEquals("公文", text(rows.get(1), R.id.tv_title));
        assertEquals("1", text(rows.get(1), R.id.tv_unread));
        AppHost.waitFor(() -> card.moreView.getText().toString().equals("待处理(3)"), WAIT);
    }

    @Test
    public void newTodoCardOpensATaskAndAnOrgWithoutTasksShowsTheEmptyView() {
        assumeOwnStandIn();
        AccountManager.getInstance().setCurrentOrgId(8001);
        BaseFragment<Object> portal = fragment();
        NewTodoViewHolder card = show(p -> new NewTodoViewHolder(portal, inflate(p, R.layout.layout_portal_new_todo_view)),
                element(24, "待办", "{\"style\":2,\"showItemNum\":5,\"showTitle\":true}"));
        AppHost.waitFor(() -> card.tvTodo.getAdapter().getItemCount() == 3, WAIT);
        List<View> rows = rows(card.tvTodo);
        assertEquals("差旅报销单", text(rows.get(2), R.id.tv_title));
        assertEquals("2026-12-13 11:20", text(rows.get(2), R.id.tv_date));
        Activity screen = tap(rows.get(2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/todo/3003", webUrl(screen));

        AccountManager.getInstance().setCurrentOrgId(8003);
        NewTodoViewHolder empty = show(p -> new NewTodoViewHolder(portal, inflate(p, R.layout.layout_portal_new_todo_view)),
                element(24, "待办", "{\"style\":2,\"showItemNum\":5,\"showTitle\":true}"));
        // The empty view and the hidden list are set by the answer; wait for both.
        AppHost.waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE
                && empty.tvTodo.getVisibility() == View.GONE, WAIT);
    }

    @Test
    public void workbenchCardShowsItsScenesAppsAndOpensOne() {
        BaseFragment<Object> portal = fragment();
        String config = "{\"workPlatformDataSource\":[{\"mainConfig\":{\"title\":\"行政服务\",\"url\":\"https://portal.example/xz\"},"
                + "\"dsItems\":[{\"title\":\"用车申请\",\"url\":\"https://portal.example/car\"},"
                + "{\"title\":\"会议室预订\",\"url\":\"https://portal.example/room\"}]}]}";
        WorkbenchViewHolder card = show(p -> new WorkbenchViewHolder(portal, inflate(p, R.layout.layout_portal_workbench_view)),
                element(73, "工作台", config));
        List<View> rows = rows(card.rvWorkbench);
        assertEquals(1, rows.size());
        assertEquals("行政服务", text(rows.get(0), R.id.tv_scene_name));
        assertEquals("用车申请", text(rows.get(0), R.id.tv_name1));
        assertEquals("会议室预订", text(rows.get(0), R.id.tv_name2));
        Activity screen = tap(rows.get(0).findViewById(R.id.ll_container2));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/room", webUrl(screen));
    }

    @Test
    public void workbenchCardWithoutScenesCollapses() {
        BaseFragment<Object> portal = fragment();
        WorkbenchViewHolder card = show(p -> new WorkbenchViewHolder(portal, inflate(p, R.layout.layout_portal_workbench_view)),
                element(73, "工作台", "{\"workPlatformDataSource\":[]}"));
        assertEquals(1, card.itemView.getLayoutParams().height);
    }

    @Test
    public void navigationCardListsPlacesAndItsButtonOpensOne() {
        String config = "{\"dsItems\":[{\"title\":\"政务服务中心\",\"subTitle\":\"福田区深南大道1号\",\"btnText\":\"导航\",\"url\":\"https://portal.example/nav/1\"},"
                + "{\"title\":\"社保服务点\",\"subTitle\":\"罗湖区人民南路2号\",\"btnText\":\"导航\",\"url\":\"https://portal.example/nav/2\"}]}";
        NavigationViewHolder card = show(p -> new NavigationViewHolder(host, inflate(p, R.layout.layout_portal_bm_navigation)),
                element(79, "便民导航", config));
        RecyclerView list = card.itemView.findViewById(R.id.navigation_rcv);
        List<View> rows = rows(list);
        assertEquals("政务服务中心", text(rows.get(0), R.id.tv_title));
        assertEquals("罗湖区人民南路2号", text(rows.get(1), R.id.tv_content));
        Activity screen = tap(rows.get(1).findViewById(R.id.tv_action));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/nav/2", webUrl(screen));
    }

    @Test
    public void threeImageCardOpensTheTappedPicturesUrl() {
        String config = "{\"leftImage\":{\"cover\":\"https://portal.example/l.png\",\"url\":\"https://portal.example/left\"},"
                + "\"rightTopImage\":{\"cover\":\"https://portal.example/t.png\",\"url\":\"https://portal.example/top\"},"
                + "\"rightBottomImage\":{\"cover\":\"https://portal.example/b.png\",\"url\":\"https://portal.example/bottom\"}}";
        ThreeImageViewHolder card = show(p -> new ThreeImageViewHolder(host, inflate(p, R.layout.layout_portal_three_image_view)),
                element(114, "专题", config));
        Activity screen = tap(card.bottomPic);
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/bottom", webUrl(screen));
    }

    @Test
    public void webCardLoadsItsPageAndATapOpensIt() {
        BaseFragment<Object> portal = fragment();
        WebCardViewHolder card = show(p -> new WebCardViewHolder(portal, inflate(p, R.layout.layout_portal_h5_view)),
                element(200, "H5", "{\"height\":160,\"url\":\"https://portal.example/h5card\"}"));
        android.webkit.WebView web = card.itemView.findViewById(R.id.common_webview);
        AppHost.waitFor(() -> "https://portal.example/h5card".equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()), WAIT);
        Activity screen = tap(card.itemView.findViewById(R.id.view_cover));
        assertTrue(screen.getClass().getName(), screen instanceof CommonWebViewActivity);
        assertEquals("https://portal.example/h5card", webUrl(screen));
    }

    @Test
    public void educationMyInfoCardAsksAGuestToLogIn() {
        AccountManager.getInstance().forceLogout(false);
        EducationMyInfoViewHolder card = show(p -> new EducationMyInfoViewHolder(host, inflate(p, R.layout.layout_portal_education_my_info_view)),
                element(119, "我的", "{\"apps\":[{\"appName\":\"课表\",\"action\":\"https://portal.example/kb\"}]}"));
        assertEquals("未登录", card.tvName.getText().toString());
        Activity screen = tap(card.tvName);
        assertEquals("com.belrebex.qoffice.biz.login.LoginActivity", screen.getClass().getName());
    }
}
