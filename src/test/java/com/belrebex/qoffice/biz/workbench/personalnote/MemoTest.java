/*
 * Tests open the memo detail screen by id with user 10001 signed in, and reach its actions through
 * the "more" popup. The menu helper gets that popup by reflection on the activity's moreMenu
 * field. find walks the popup's view tree for an Integer-tagged view that has the label text
 * somewhere beneath it, so the whole row is clicked. The edit flow launches the editor from the
 * recorded intent and hands its result back by hand. The last test replaces RxJava's io scheduler
 * with a TestScheduler so the memo load can only finish after the screen is destroyed.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The memo detail screen from MemoDetailActivity.createMemoIntent against the Memo stand-in:
 * shown, edited through its "编辑" menu (an empty memo refused), the change there on reopening,
 * then deleted through its "删除" menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MemoTest {
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
    }

    private static MemoDetailActivity open(long id) {
        AppHost.launch(MemoDetailActivity.createMemoIntent(RuntimeEnvironment.getApplication(), id));
        return AppHost.awaitScreen(MemoDetailActivity.class, WAIT);
    }

    /** Opens the detail's "more" menu and taps the item with this label. */
    private static void menu(MemoDetailActivity screen, String label) {
        screen.findViewById(R.id.more_fi).performClick();
        AppHost.idle();
        // moreMenu is private and read by name, so renaming that field breaks this helper only at
        // run time.
        PopupWindow popup = ReflectionHelpers.getField(screen, "moreMenu");
        assertNotNull(popup);
        View row = find(popup.getContentView(), label);
        assertNotNull("menu item " + label, row);
        row.performClick();
        AppHost.idle();
    }

    private static View find(View v, String label) {
        // Only a view with an Integer tag counts as a row; its label may sit on any descendant, so
        // the tagged container is returned rather than the inner TextView.
        if (v.getTag() instanceof Integer && hasText(v, label)) {
            return v;
        }
        // Depth-first search in child order; the first matching row found is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), label);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * True if this view or any descendant is a TextView whose text equals the label exactly.
     */
    private static boolean hasText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showEditAndDelete() {
        MemoDetailActivity screen = open(601);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("周五前提交季度预算"), WAIT);

        menu(screen, screen.getString(R.string.edit_meetinvite));
        // The edit item starts the editor for a result, and Robolectric only records that start,
        // so the test launches the recorded intent itself.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        CreateOrEditMemoActivity editor = (CreateOrEditMemoActivity) AppHost.launch(edit);
        EditText content = editor.findViewById(R.id.content_et);
        // Text made only of spaces is refused with the same toast as empty text.
        content.setText("   ");
        editor.findViewById(R.id.right_tv).performClick();
        AppHost.idle(); // ButterKnife takes the next click only after this frame
        assertEquals("请输入备忘内容", ShadowToast.getTextOfLatestToast());
        content.setText("周四前提交季度预算和说明");
        editor.findViewById(R.id.right_tv).performClick();
        AppHost.waitFor(editor::isFinishing, WAIT);
        // Checked before forwarding the result, so a cancelled edit fails here rather than at the
        // later text wait.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppHost.waitFor(() -> AppHost.texts(screen).contains("周四前提交季度预算和说明"), WAIT);
        screen.finish();

        MemoDetailActivity again = open(601);
        AppHost.waitFor(() -> AppHost.texts(again).contains("周四前提交季度预算和说明"), WAIT);
        menu(again, again.getString(R.string.delete));
        // The delete item opens a confirmation dialog; confirming it deletes the memo and makes
        // the detail screen finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_tv).performClick();
        AppHost.waitFor(again::isFinishing, WAIT);

        // gone: the detail of a deleted memo shows no content
        MemoDetailActivity third = open(601);
        AppHost.idle();
        assertTrue(!AppHost.texts(third).contains("周四前提交季度预算和说明"));
    }

    @Test
    public void aScreenClosedWhileItsMemoLoadsTakesNoLateAnswer() {
        // the load waits on a scheduler of the test's own until the screen is closed
        TestScheduler io = new TestScheduler();
        // Every Schedulers.io() request now gets this scheduler, whose queued actions run only
        // when triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            ActivityController<MemoDetailActivity> controller = Robolectric.buildActivity(MemoDetailActivity.class,
                    MemoDetailActivity.createMemoIntent(RuntimeEnvironment.getApplication(), 601L)).setup();
            // The screen is fully destroyed before triggerActions, so the load's answer arrives
            // only after onDestroy.
            controller.pause().stop().destroy();
            io.triggerActions();
            AppHost.idle();
            // The root view still being GONE shows the late answer did not make the content
            // visible.
            assertEquals(View.GONE, controller.get().findViewById(R.id.root_layout).getVisibility());
        } finally {
            // Passing null restores RxJava's default io scheduler; doing it in finally keeps a
            // failed assertion from leaking the TestScheduler into later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
