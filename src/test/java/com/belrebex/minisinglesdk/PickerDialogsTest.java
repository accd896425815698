/*
 * Robolectric tests that open the SDK's date, column and list pickers through the JS API methods
 * of a JsApiHost, turn the PickerView wheels or tap rows as a user would, press confirm or cancel,
 * and check what the page was answered. call invokes an API by reflection under a fresh callback
 * id, shownDialog fetches the dialog it opened, turn and click act on it, and picked reads the
 * host's answer for that id and requires code 200. Each test switches the JVM's default time zone
 * to Asia/Shanghai before it runs and restores the previous zone afterwards.
 */
package com.belrebex.minisinglesdk;

import static com.belrebex.minisinglesdk.JsApiHost.json;
import static com.belrebex.minisinglesdk.JsApiHost.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;
import com.belrebex.minisinglesdk.widget.select.MiniMultiSelectDialog;
import com.belrebex.minisinglesdk.widget.timepicker.PickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The picker and select dialogs as the selectdate, customdataselect and picker JS APIs open them:
 * confirm answers the page with the picked value, cancel answers nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogsTest {
    /** 2024-03-05 10:00 in Shanghai, the time zone the pickers build their times in. */
    private static final long MARCH_5 = 1709604000000L;
    /**
     * The default zone before the test; TimeZone.setDefault is JVM-wide, so without restoring it
     * the Shanghai zone would leak into later tests.
     */
    private TimeZone zone;
    private JsApiHost host;
    /**
     * Numbers the callback ids so that two calls in one test never share an answer; JUnit builds a
     * new instance per test, so counting restarts at zero.
     */
    private int calls;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // MARCH_5 and every expected string below assume Shanghai wall-clock time; in another zone
        // the wheels could open on a different hour or day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        host = new JsApiHost();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Calls the JS API; returns the callback id it answers. */
    private String call(String method, JSONObject data) throws Exception {
        // For example, the first selectdate call of a test gets the id "selectdate1".
        String id = method + (++calls);
        // getMethod finds only public methods taking (callback id, data string); an exception
        // thrown by the API arrives wrapped in InvocationTargetException.
        host.api.getClass().getMethod(method, String.class, String.class).invoke(host.api, id, data.toString());
        return id;
    }

    /** Turns the wheel id of the shown dialog to text, as a user's scroll does. */
    private static void turn(Dialog dialog, int wheel, String text) {
        PickerView view = dialog.findViewById(wheel);
        // Selects the wheel entry by its displayed label, so text must match a label exactly,
        // units included, such as "06日".
        view.setSelected(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the queued main-looper tasks so the dismissal and any answer happen before the
        // dialog's state is checked.
        JsApiHost.idle();
        assertFalse("the dialog closes", dialog.isShowing());
    }

    private Object picked(String id) throws Exception {
        JSONObject answer = host.answer(id);
        // The whole answer serves as the message, so a failing code shows what the page actually
        // got.
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        return answer.get("data");
    }

    /** Opens selectdate in format, turns one wheel, presses button: the value the page got, null for none. */
    private Object date(String format, int wheel, String text, int button) throws Exception {
        String id = call("selectdate", json("format", format, "defaultValue", MARCH_5));
        Dialog dialog = shownDialog();
        turn(dialog, wheel, text);
        click(dialog, button);
        // host.answer gives null when the page was never answered, which is what cancel leaves;
        // otherwise picked reads the answer again and checks its code.
        return host.answer(id) == null ? null : picked(id);
    }

    @Test
    public void dateAndTimePickers() throws Exception {
        // The default day is 05; turning only the day wheel to 06 keeps the year and month, giving
        // 2024-03-06.
        assertEquals("2024-03-06", date("yyyy-MM-dd", R.id.day_pickview, "06日", R.id.confirm_tv));
        assertNull(date("yyyy-MM-dd", R.id.day_pickview, "06日", R.id.btnCancel));
        assertEquals("03-06", date("MM-dd", R.id.month_day_pickview, "3月06日", R.id.confirm_tv));

        String time = call("selectdate", json("format", "HH:mm", "defaultValue", MARCH_5));
        Dialog dialog = shownDialog();
        turn(dialog, R.id.hour_pickview, "15");
        turn(dialog, R.id.minute_pickview, "30");
        click(dialog, R.id.confirm_tv);
        assertEquals("15:30", picked(time));

        String dateTime = call("selectdate", json("format", "yyyy-MM-dd HH:mm", "defaultValue", MARCH_5));
        dialog = shownDialog();
        Calendar today = ShanghaiDateUtil.getShanghaiCalendar();
        // The date wheel of the date-time picker labels the real current day "今天" instead of its
        // date, so the label to turn to depends on the clock; only the month and day are compared.
        boolean march6IsToday = today.get(Calendar.MONTH) == Calendar.MARCH && today.get(Calendar.DAY_OF_MONTH) == 6;
        turn(dialog, R.id.pvDate, march6IsToday ? "今天" : "3月06日");
        turn(dialog, R.id.pvHour, "15");
        turn(dialog, R.id.pvMinute, "30");
        click(dialog, R.id.btnConfirm);
        assertEquals("2024-03-06 15:30", picked(dateTime));

        // Type 2 adds a custom column after the date, and the answer joins the date and the custom
        // value with a space.
        String custom = call("selectdate", json("type", 2, "defaultValue", MARCH_5,
                "customData", new JSONArray().put("上午").put("下午"), "defaultCustomValue", "上午"));
        dialog = shownDialog();
        turn(dialog, R.id.day_pickview, "06日");
        turn(dialog, R.id.custom_pickview, "下午");
        click(dialog, R.id.confirm_tv);
        assertEquals("2024-03-06 下午", picked(custom));
    }

    @Test
    public void yearMonthAndYearPickers() throws Exception {
        String month = call("selectdate", json("format", "yyyy-MM", "defaultValue", MARCH_5));
        Dialog dialog = shownDialog();
        turn(dialog, R.id.year_pickview, "2025年");
        turn(dialog, R.id.month_pickview, "07月");
        click(dialog, R.id.confirm_tv);
        assertEquals("2025-07", picked(month));

        // With format yyyy only the year wheel counts, so turning it to 2026年 gives "2026".
        assertEquals("2026", date("yyyy", R.id.year_pickview, "2026年", R.id.confirm_tv));
        assertNull(date("yyyy-MM", R.id.year_pickview, "2026年", R.id.btnCancel));
    }

    /** The values a column dialog confirmed, as the page got them. */
    private List<String> columns(JSONObject request, String... turns) throws Exception {
        String id = call("customdataselect", request);
        Dialog dialog = shownDialog();
        int[] wheels = {R.id.picker1_view, R.id.picker2_view, R.id.picker3_view};
        for (int i = 0; i < turns.length; i++) {
            if (turns[i] != null) {
                // A call with one turn targets the single-column view picker_view; otherwise turn
                // i goes to wheel i, and null leaves that column on its preselected value.
                turn(dialog, turns.length == 1 ? R.id.picker_view : wheels[i], turns[i]);
            }
        }
        click(dialog, R.id.confirm_tv);
        // Parses data's string form, so the list comes out whether data arrives as a JSONArray or
        // as a JSON string.
        JSONArray values = new JSONArray(picked(id).toString());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            list.add(values.getString(i));
        }
        return list;
    }

    @Test
    public void oneTwoAndThreeColumnPickers() throws Exception {
        JSONArray rooms = new JSONArray().put(new JSONArray(Arrays.asList("A101", "B202", "C303")));
        // Datatype 1 takes independent columns from idata; B202 is preselected, and the wheel is
        // turned to C303.
        assertEquals(Arrays.asList("C303"), columns(json("level", 1, "datatype", 1, "idata", rooms,
                "selected", new JSONArray().put("B202")), "C303"));

        JSONArray tree = new JSONArray()
                .put(json("title", "广东", "subdata", new JSONArray().put(json("title", "深圳")).put(json("title", "广州"))))
                .put(json("title", "浙江", "subdata", new JSONArray().put(json("title", "杭州"))));
        // With no turns, the confirmed values are exactly the preselected pair.
        assertEquals(Arrays.asList("广东", "广州"), columns(json("level", 2, "datatype", 0, "data", tree,
                "selected", new JSONArray().put("广东").put("广州")), null, null));
        // Turning the first column to 浙江 moves the second to its only child, 杭州, whatever was
        // selected before.
        assertEquals(Arrays.asList("浙江", "杭州"), columns(json("level", 2, "datatype", 0, "data", tree,
                "selected", new JSONArray().put("广东").put("广州")), "浙江", null));

        // a first-column entry without children clears the choices of the columns after it
        JSONArray regions = new JSONArray().put(json("title", "海外")).put(json("title", "广东", "subdata",
                new JSONArray().put(json("title", "深圳", "subdata", new JSONArray().put(json("title", "南山"))))));
        assertEquals(Arrays.asList("海外", ""), columns(json("level", 2, "datatype", 0, "data", regions,
                "selected", new JSONArray().put("广东").put("深圳")), "海外", null));
        assertEquals(Arrays.asList("海外", "", ""), columns(json("level", 3, "datatype", 0, "data", regions,
                "selected", new JSONArray().put("广东").put("深圳").put("南山")), "海外", null, null));

        JSONArray slots = new JSONArray().put(new JSONArray(Arrays.asList("2024", "2025")))
                .put(new JSONArray(Arrays.asList("上", "下"))).put(new JSONArray(Arrays.asList("A", "B", "C")));
        // Only the third column is turned, from B to C; the first two keep their selected values
        // 2025 and 下.
        assertEquals(Arrays.asList("2025", "下", "C"), columns(json("level", 3, "datatype", 1, "idata", slots,
                "selected", new JSONArray().put("2025").put("下").put("B")), null, null, "C"));

        String cancelled = call("customdataselect", json("level", 1, "datatype", 1, "idata", rooms));
        click(shownDialog(), R.id.cancel_tv);
        assertNull(host.answer(cancelled));
    }

    /** Taps the row showing text in the select dialog. */
    private static void tapRow(Dialog dialog, String text) {
        // Runs pending tasks first so the RecyclerView has its rows attached; only attached
        // children are searched.
        JsApiHost.idle();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.content_tv)).getText().toString())) {
                row.performClick();
                JsApiHost.idle();
                return;
            }
        }
        // Fails the test when no attached row shows the text.
        throw new AssertionError(text + " is not listed");
    }

    @Test
    public void singleAndMultiSelect() throws Exception {
        JSONArray list = new JSONArray()
                .put(json("text", "A101", "value", "1"))
                .put(json("text", "B202", "value", "2"))
                .put(json("text", "C303", "value", "3"));
        String wheel = call("picker", json("type", 0, "title", "Room", "defaultValue", "2", "list", list));
        Dialog dialog = shownDialog();
        turn(dialog, R.id.picker_view, "C303");
        click(dialog, R.id.dialog_confirm);
        // The wheel picker answers with the whole list entry, text and value, not with the value
        // alone.
        assertEquals("{\"text\":\"C303\",\"value\":\"3\"}", picked(wheel).toString());

        String cancelled = call("picker", json("type", 0, "title", "Room", "list", list));
        click(shownDialog(), R.id.dialog_cancel);
        assertNull(host.answer(cancelled));

        // Type 1 shows a list of rows: one tap both closes the dialog and answers, with no confirm
        // button.
        String tapped = call("picker", json("type", 1, "title", "Room", "defaultValue", "2", "list", list));
        dialog = shownDialog();
        tapRow(dialog, "A101");
        assertFalse(dialog.isShowing());
        assertEquals("{\"text\":\"A101\",\"value\":\"1\"}", picked(tapped).toString());

        // multiple choice: taps toggle rows, confirm gives the checked ones
        List<List<String>> confirmed = new ArrayList<>();
        // Built directly instead of through a JS API; each confirmed list is copied so the
        // assertion sees it as it was at confirm time.
        MiniMultiSelectDialog multi = new MiniMultiSelectDialog(host.activity, "Rooms",
                Arrays.asList("A101", "B202", "C303"), Arrays.asList("A101"), 1, v -> confirmed.add(new ArrayList<>(v)));
        multi.show();
        tapRow(multi, "B202");
        tapRow(multi, "A101");
        tapRow(multi, "C303");
        click(multi, R.id.confirm_tv);
        // A101 starts checked; the taps check B202, uncheck A101 and check C303, and the single
        // confirm yields one list of B202 and C303.
        assertEquals(Arrays.asList(Arrays.asList("B202", "C303")), confirmed);
    }
}
