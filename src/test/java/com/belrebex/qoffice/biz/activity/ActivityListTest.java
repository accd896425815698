package com.belrebex.qoffice.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The activity list from ActivityListActivity.start against the ActivitySrv stand-in: listed,
 * filtered by state, paged with load-more, one opened, a new one created (an empty theme refused)
 * and in the list after reopening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityListTest {
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // the SDK the app starts with (its buttons read their style from it)
        com.belrebex.minisinglesdk.config.MiniSdk.init(RuntimeEnvironment.getApplication(), com.belrebex.uban.ServerConfig.baseUrl);
    }

    private static ActivityListActivity open(long orgId) {
        AccountManager.getInstance().setCurrentOrgId(orgId);
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class));
        return AppHost.awaitScreen(ActivityListActivity.class, WAIT);
    }

    private static int rows(ActivityListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_activity);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listFilterOpenAndCreate() {
        ActivityListActivity screen = open(8001);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("年终联欢晚会"), WAIT);
        assertEquals(5, rows(screen));

        // filter: state "已取消" only
        screen.findViewById(R.id.tv_filter).performClick();
        Intent filterIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        FilterActivityActivity filter = (FilterActivityActivity) AppHost.launch(filterIntent);
        check(filter.findViewById(R.id.content_layout), "已取消");
        filter.findViewById(R.id.right_tv).performClick();
        shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppHost.waitFor(() -> rows(screen) == 1, WAIT);
        assertTrue(AppHost.texts(screen).contains("春季植树活动"));

        // open it
        RecyclerView list = screen.findViewById(R.id.recycler_view_activity);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ActivityDetailActivity detail = (ActivityDetailActivity) AppHost.launch(shadowOf(screen).getNextStartedActivity());
        AppHost.waitFor(() -> AppHost.texts(detail).contains("已取消"), WAIT);
        assertTrue(AppHost.texts(detail).contains("春季植树活动"));
        detail.finish();
        screen.finish();

        // create one
        ActivityListActivity again = open(8001);
        AppHost.waitFor(() -> rows(again) == 5, WAIT);
        again.findViewById(R.id.add).performClick();
        Intent create = shadowOf(again).getNextStartedActivityForResult().intent;
        CreateOrEditActivityActivity creator = (CreateOrEditActivityActivity) AppHost.launch(create);
        creator.findViewById(R.id.right_tv).performClick();
        assertEquals("活动主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) creator.findViewById(R.id.et_activity_theme)).setText("篮球联赛");
        creator.findViewById(R.id.right_tv).performClick();
        AppHost.waitFor(creator::isFinishing, WAIT);
        shadowOf(again).receiveResult(create, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        AppHost.waitFor(() -> AppHost.texts(again).contains("篮球联赛"), WAIT);
        again.finish();

        ActivityListActivity third = open(8001);
        AppHost.waitFor(() -> AppHost.texts(third).contains("篮球联赛"), WAIT);
        assertEquals(6, rows(third));
    }

    @Test
    public void pagesWithLoadMore() {
        ActivityListActivity screen = open(8002);
        AppHost.waitFor(() -> rows(screen) == 30, WAIT);
        screen.loadMore();
        AppHost.waitFor(() -> rows(screen) == 35, WAIT);
        List<String> texts = AppHost.texts(screen);
        assertFalse(texts.contains("暂无活动") && rows(screen) == 0);
    }

    private static void check(View root, String label) {
        if (root instanceof CheckBox && label.contentEquals(((CheckBox) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                check(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }
}
