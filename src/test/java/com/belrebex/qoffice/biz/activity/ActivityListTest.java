/*
 * Robolectric tests that drive the activity list screen with a saved, agreed login and check what
 * it shows through AppHost's text and wait helpers. Each test opens the list for an organisation
 * id, waits for its rows, then acts on it. The list's sub-screens (filter, create, detail) are
 * started by the list but not run by Robolectric, so the test launches each captured intent
 * itself, taps its controls, and hands its result code and intent back with receiveResult, as
 * Android would on return. The private helpers lay out the filter screen's rows so their views
 * exist before they are searched and tapped.
 */
package com.belrebex.qoffice.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

/**
 * The activity list from ActivityListActivity.start against the ActivitySrv stand-in: listed,
 * filtered by state (a tag of the filter screen) and by a date range (its date pickers; a begin
 * after the end refused, "重置" clearing it), paged with load-more, one opened, a new one created (an empty theme and a too large limit refused)
 * and in the list after reopening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityListTest {
    /**
     * Bound passed to every AppHost.waitFor and awaitScreen here.
     */
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        // A saved login for user 10001, so the screen opens as for a logged-in user rather than
        // going to login.
        AppHost.seedSession(true, "10001", "13800000001");
        // the SDK the app starts with (its buttons read their style from it)
        com.belrebex.minisinglesdk.config.MiniSdk.init(RuntimeEnvironment.getApplication(), com.belrebex.uban.ServerConfig.baseUrl);
    }

    /**
     * Sets the current organisation before the launch: the list depends on it (8001 gives five
     * activities, 8002 enough to page). Returns the screen found by awaitScreen, not the launch
     * result.
     */
    private static ActivityListActivity open(long orgId) {
        AccountManager.getInstance().setCurrentOrgId(orgId);
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class));
        return AppHost.awaitScreen(ActivityListActivity.class, WAIT);
    }

    /**
     * Counts the adapter's items, not the laid-out children, so it needs no layout and includes
     * rows off screen.
     */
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
        // The filter screen is only recorded as started for a result; the test runs it and later
        // feeds its result back to the list.
        Intent filterIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        FilterActivityActivity filter = (FilterActivityActivity) AppHost.launch(filterIntent);
        tapTag(filter, "已取消");
        filter.findViewById(R.id.right_tv).performClick();
        shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Under "已取消" only one of the five remains.
        AppHost.waitFor(() -> rows(screen) == 1, WAIT);
        assertTrue(AppHost.texts(screen).contains("春季植树活动"));

        // open it
        RecyclerView list = screen.findViewById(R.id.recycler_view_activity);
        // Without a measure and layout the RecyclerView has no child views and getChildAt(0) would
        // be null; measure(0, 0) passes unspecified sizes.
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
        // The reopened list shows all five again: the earlier state filter is not kept across
        // opens.
        AppHost.waitFor(() -> rows(again) == 5, WAIT);
        again.findViewById(R.id.add).performClick();
        Intent create = shadowOf(again).getNextStartedActivityForResult().intent;
        CreateOrEditActivityActivity creator = (CreateOrEditActivityActivity) AppHost.launch(create);
        creator.findViewById(R.id.right_tv).performClick();
        // With the theme empty the save tap is refused with a toast.
        assertEquals("活动主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) creator.findViewById(R.id.et_activity_theme)).setText("篮球联赛");
        // a limit too large for a number is refused with the field's hint, nothing created
        ((EditText) creator.findViewById(R.id.et_activity_limit)).setText("99999999999");
        // 99999999999 has eleven digits, above 2147483647, the largest int; the screen stays open
        // and nothing is sent.
        creator.findViewById(R.id.right_tv).performClick();
        assertEquals("报名人数上限（不填为不限）", ShadowToast.getTextOfLatestToast());
        assertFalse(creator.isFinishing());
        ((EditText) creator.findViewById(R.id.et_activity_limit)).setText("");
        // An empty limit is accepted (no limit), and the screen finishes once the create succeeds.
        creator.findViewById(R.id.right_tv).performClick();
        AppHost.waitFor(creator::isFinishing, WAIT);
        // Returning the result lets the list refresh and show the new activity.
        shadowOf(again).receiveResult(create, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        AppHost.waitFor(() -> AppHost.texts(again).contains("篮球联赛"), WAIT);
        again.finish();

        ActivityListActivity third = open(8001);
        AppHost.waitFor(() -> AppHost.texts(third).contains("篮球联赛"), WAIT);
        // Five seeded plus the created one: six rows on a fresh open, so the new activity was kept
        // by the server side.
        assertEquals(6, rows(third));
    }

    @Test
    public void pagesWithLoadMore() {
        ActivityListActivity screen = open(8002);
        // The first page holds 30 items; loadMore fetches the remaining 5, giving 35.
        AppHost.waitFor(() -> rows(screen) == 30, WAIT);
        screen.loadMore();
        AppHost.waitFor(() -> rows(screen) == 35, WAIT);
        List<String> texts = AppHost.texts(screen);
        assertFalse(texts.contains("暂无活动") && rows(screen) == 0);
    }

    @Test
    public void filterByTimeRangeAndReset() {
        TimeZone zone = TimeZone.getDefault();
        // Dates are shown as days in the default time zone, so it is fixed here for the expected
        // day strings and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            ActivityListActivity screen = open(8001);
            AppHost.waitFor(() -> rows(screen) == 5, WAIT);

            // created up to the day of "新员工培训" (2025-12-04): the two older ones
            screen.findViewById(R.id.tv_filter).performClick();
            Intent filterIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
            FilterActivityActivity filter = (FilterActivityActivity) AppHost.launch(filterIntent);
            pickDate(filter, R.id.tv_end_date, 1764827200000L);
            assertTrue(AppHost.texts(filter).contains("2025-12-04"));
            // a begin date after the end date is refused
            pickDate(filter, R.id.tv_begin_date, 1765000000000L);
            assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
            assertFalse(AppHost.texts(filter).contains("2025-12-06"));
            filter.findViewById(R.id.right_tv).performClick();
            shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            // Only the two activities created on or before the end day remain.
            AppHost.waitFor(() -> rows(screen) == 2, WAIT);
            assertTrue(AppHost.texts(screen).contains("读书分享会"));
            assertTrue(AppHost.texts(screen).contains("春季植树活动"));

            // "重置" drops the range: all five again
            AppHost.idle();
            screen.findViewById(R.id.tv_filter).performClick();
            filterIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
            FilterActivityActivity again = (FilterActivityActivity) AppHost.launch(filterIntent);
            layOut(again);
            // The reopened filter screen still shows the end day chosen before.
            assertTrue(AppHost.texts(again).contains("2025-12-04"));
            again.findViewById(R.id.tv_reset).performClick();
            AppHost.idle();
            // Laid out again so the rows are rebound after the reset before their texts are read.
            layOut(again);
            assertFalse(AppHost.texts(again).contains("2025-12-04"));
            again.findViewById(R.id.right_tv).performClick();
            shadowOf(screen).receiveResult(filterIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
            AppHost.waitFor(() -> rows(screen) == 5, WAIT);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Exact 1080 by 1920 specs make the RecyclerView create and bind its visible rows; returns the
     * list for the caller to search.
     */
    private static RecyclerView layOut(FilterActivityActivity filter) {
        RecyclerView rows = filter.findViewById(R.id.recycler_filters);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** Taps the filter screen's tag with this label. */
    private static void tapTag(FilterActivityActivity filter, String label) {
        RecyclerView rows = layOut(filter);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup tags = rows.getChildAt(i).findViewById(R.id.linear_filter_datas);
            // A row whose tag container is hidden is skipped; the first tag whose text equals the
            // label is clicked.
            for (int j = 0; tags.getVisibility() == View.VISIBLE && j < tags.getChildCount(); j++) {
                if (label.contentEquals(((TextView) tags.getChildAt(j)).getText())) {
                    tags.getChildAt(j).performClick();
                    AppHost.idle();
                    return;
                }
            }
        }
        // Fails the test when no visible tag matches.
        throw new AssertionError(label + " not among the tags");
    }

    /** Opens the date picker behind this field, turns it to the day and confirms. */
    private static void pickDate(FilterActivityActivity filter, int field, long day) {
        RecyclerView rows = layOut(filter);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View date = rows.getChildAt(i).findViewById(field);
            // Only a row that holds the field and shows its date input is used; the first such row
            // is the one tapped.
            if (date != null && rows.getChildAt(i).findViewById(R.id.linear_date_input).getVisibility() == View.VISIBLE) {
                date.performClick();
                AppHost.idle();
                // The tap opens the picker as the latest dialog; setCurrentTime takes the day in
                // epoch milliseconds before confirm applies it.
                TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
                assertTrue(picker.isShowing());
                picker.setCurrentTime(day);
                picker.findViewById(com.belrebex.minisinglesdk.R.id.confirm_tv).performClick();
                AppHost.idle();
                return;
            }
        }
        // Fails the test when no visible row carries this date field.
        throw new AssertionError("no date row");
    }
}
