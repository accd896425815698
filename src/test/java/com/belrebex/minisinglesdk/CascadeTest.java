/*
 * Drives the cascade picker that the cascadedataselect call starts. open builds a two-province
 * tree with node, calls the API on a JsApiHost, checks the started intent and builds the picker
 * from it. The pager holds one page per chosen level plus a trailing select page, and titles joins
 * the page titles so a test can check the whole path at once. tap idles the looper, finds the row
 * titled on the current page and clicks it, then idles again so the pager updates before the next
 * step.
 */
package com.belrebex.minisinglesdk;

import static com.belrebex.minisinglesdk.JsApiHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.cascade.MiniCascadeActivity;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** B3: the cascade picker the cascadedataselect JS API opens, picking level by level from its data tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CascadeTest {

    /**
     * Leaves get no subdata key; a node with children holds them as a JSONArray under subdata.
     */
    private static JSONObject node(String title, JSONObject... children) throws Exception {
        JSONObject o = json("title", title);
        if (children.length > 0) {
            o.put("subdata", new JSONArray(Arrays.asList(children)));
        }
        return o;
    }

    /** Opens the picker as the JS API does, with the Guangdong/Zhejiang tree and the given preset. */
    private static MiniCascadeActivity open(JSONArray selected) throws Exception {
        JSONArray data = new JSONArray()
                .put(node("广东", node("深圳", node("南山"), node("福田")), node("广州", node("天河"))))
                .put(node("浙江", node("杭州")));
        JsApiHost host = new JsApiHost();
        // The preset is passed as selected alongside the tree.
        host.api.cascadedataselect("cascade", json("data", data, "selected", selected).toString());
        Intent start = host.startedForResult();
        assertEquals(MiniCascadeActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(MiniCascadeActivity.class, start).setup().get();
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.view_pager);
    }

    /** Taps the row titled title on the level page shown. */
    private static void tap(MiniCascadeActivity a, String title) {
        JsApiHost.idle();
        ViewPager pager = pager(a);
        // instantiateItem at the current position is used to reach the fragment of the shown page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView rows = page.getView().findViewById(R.id.all_group_member_recyclerView);
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.name_tv)).getText().toString())) {
                row.performClick();
                JsApiHost.idle();
                return;
            }
        }
        throw new AssertionError(title + " is not listed on page " + pager.getCurrentItem());
    }

    private static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder();
        // For example, three pages give 广东/深圳/ followed by the select title.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : "/").append(pager.getAdapter().getPageTitle(i));
        }
        return sb.toString();
    }

    @Test
    public void picksLevelByLevelFromThePresetAndReturnsThePath() throws Exception {
        MiniCascadeActivity picker = open(new JSONArray().put("广东").put("深圳"));
        ViewPager pager = pager(picker);
        View confirm = picker.findViewById(R.id.confirm_tv);
        String select = picker.getString(R.string.miniapp_select);
        // The preset fills two levels and adds a select page for the third.
        assertEquals("广东/深圳/" + select, titles(pager));
        assertFalse("the preset ends above a leaf", confirm.isEnabled());

        pager.setCurrentItem(1);
        tap(picker, "广州"); // changing level 1 drops the deeper choice
        assertEquals("广东/广州/" + select, titles(pager));
        // After the tap, the pager moves to the new select page at index 2.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(confirm.isEnabled());
        tap(picker, "天河");
        // Confirm is enabled only once the chosen node has no children.
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the picked titles under cascadeSelected, top level first.
        assertEquals(Arrays.asList("广东", "广州", "天河"),
                IntentBundleUtils.getIntentExtra(shadow.getResultIntent(), "cascadeSelected"));
    }

    @Test
    public void tappingOutsideCancelsWithoutAPick() throws Exception {
        // With an empty preset, only the select page is shown.
        MiniCascadeActivity picker = open(new JSONArray());
        assertEquals(picker.getString(R.string.miniapp_select), titles(pager(picker)));
        tap(picker, "浙江");
        // Tapping the background after a partial pick cancels, and the result has no intent.
        picker.findViewById(R.id.bg_view).performClick();
        JsApiHost.idle();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertNull(shadow.getResultIntent());
    }
}
