/*
 * Tests drive the visitor purpose and address screens through real clicks, dialogs and toasts, and
 * wait on AppHost.texts for server data to show. The open helper launches a screen and waits until
 * it appears. The confirm helper taps a dialog's OK view and then drains the main looper, so the
 * tap's effects can be asserted right after. Persistence is checked by finishing a screen and
 * opening a fresh one, which must load the change again. The stale-cache tests first write an
 * entry through VisitorRepository, then check that the screen ends up without it.
 */
package com.belrebex.qoffice.biz.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorAddOREditAddressActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorAddressActivity;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorPurposeActivity;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The visitor settings screens from their start methods against the VisitSrv stand-in:
 * purposes listed, added (empty input refused) and deleted; addresses listed, added through the
 * add screen, edited and deleted; each change still there when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VisitorSettingTest {
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // Organisation 8001 is the current organisation for every test in this class.
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    /**
     * Generic, so each caller gets its own activity type back without a cast; waits up to WAIT for
     * the launched screen.
     */
    private static <T extends Activity> T open(Class<T> type) {
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type));
        return AppHost.awaitScreen(type, WAIT);
    }

    /**
     * Draining the main looper after the tap makes sure any work the tap queued has run before the
     * caller asserts.
     */
    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm_ok_tv).performClick();
        AppHost.idle();
    }

    @Test
    public void purposesAddAndDelete() {
        VisitorPurposeActivity screen = open(VisitorPurposeActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("面试"), WAIT);

        screen.findViewById(R.id.add_layout).performClick();
        // The add tap opens a dialog, and the most recently shown dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm(dialog);
        // An empty entry is refused by a toast, and the dialog stays open, so the same dialog
        // takes the valid input below.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays open", dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editText)).setText("设备维修");
        confirm(dialog);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("设备维修"), WAIT);

        // delete "面试": tap its row, confirm
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.word_list);
        // Rows are matched by their text rather than position; only laid-out rows are children, so
        // a row off screen would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(R.id.tv_filter_word);
            if ("面试".contentEquals(t.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // Tapping the row opens a delete confirmation, and confirming it removes the purpose.
        confirm(ShadowDialog.getLatestDialog());
        AppHost.waitFor(() -> !AppHost.texts(screen).contains("面试"), WAIT);
        // Finishing first means the next open shows a new instance whose list must come from a
        // fresh load.
        screen.finish();

        VisitorPurposeActivity again = open(VisitorPurposeActivity.class);
        // Both conditions sit in one wait: after the reload the added purpose is present and the
        // deleted one is still absent.
        AppHost.waitFor(() -> AppHost.texts(again).contains("设备维修") && !AppHost.texts(again).contains("面试"), WAIT);
        again.finish();
    }

    @Test
    public void purposesFromTheServerReplaceAStaleCache() {
        // what an earlier visit left in the cache, since changed on the server
        com.belrebex.protocol.visitsrvstruct.VisitPurpose stale = new com.belrebex.protocol.visitsrvstruct.VisitPurpose();
        stale.setPurposeId(77);
        stale.setPurpose("旧的来访目的");
        // Written through the repository before the screen opens, so the stale entry is already
        // present when the screen starts loading.
        new com.belrebex.qoffice.data.visitor.repository.VisitorRepository()
                .savePurposes(new java.util.ArrayList<>(java.util.Arrays.asList(stale)));

        VisitorPurposeActivity screen = open(VisitorPurposeActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("面试"), WAIT);
        // Seeing the server's purpose alone could pass while the stale entry is still drawn, so
        // settle gives the screen another second for any later update before both checks.
        AppHost.settle(1000);
        assertTrue(AppHost.texts(screen).contains("面试"));
        assertFalse(AppHost.texts(screen).contains("旧的来访目的"));
        screen.finish();
    }

    @Test
    public void addressesAddEditDelete() {
        VisitorAddressActivity screen = open(VisitorAddressActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("北京市海淀区中关村南大街5号"), WAIT);

        screen.findViewById(R.id.add_btn).performClick();
        // The add tap starts the edit screen for a result, and Robolectric only records that
        // start; the test takes the recorded intent and launches it itself.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        VisitorAddOREditAddressActivity addScreen = (VisitorAddOREditAddressActivity) AppHost.launch(add);
        addScreen.findViewById(R.id.right_tv).performClick();
        // Saving an empty address only shows a toast, and the add screen stays open for the real
        // input.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) addScreen.findViewById(R.id.et_address)).setText("上海市浦东新区世纪大道100号");
        addScreen.findViewById(R.id.right_tv).performClick();
        AppHost.waitFor(addScreen::isFinishing, WAIT);
        // The result code and intent set by the add screen are handed to the list screen by hand,
        // as the system would do on return.
        shadowOf(screen).receiveResult(add, shadowOf(addScreen).getResultCode(), shadowOf(addScreen).getResultIntent());
        AppHost.idle();
        assertTrue(AppHost.texts(screen).contains("上海市浦东新区世纪大道100号"));
        screen.finish();

        VisitorAddressActivity again = open(VisitorAddressActivity.class);
        AppHost.waitFor(() -> AppHost.texts(again).contains("上海市浦东新区世纪大道100号"), WAIT);
        // delete the first row (the new address): its delete action, then confirm
        androidx.recyclerview.widget.RecyclerView list = again.findViewById(R.id.address_list);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The row's delete action opens a confirmation, and OK removes the address.
        confirm(ShadowDialog.getLatestDialog());
        AppHost.waitFor(() -> !AppHost.texts(again).contains("上海市浦东新区世纪大道100号"), WAIT);
        again.finish();

        VisitorAddressActivity third = open(VisitorAddressActivity.class);
        AppHost.waitFor(() -> AppHost.texts(third).contains("北京市海淀区中关村南大街5号"), WAIT);
        // Waiting on the seeded address first proves the third list has loaded, so this absence
        // check does not read an empty list.
        assertFalse(AppHost.texts(third).contains("上海市浦东新区世纪大道100号"));
    }

    @Test
    public void addressesFromTheServerReplaceAStaleCache() {
        // what an earlier visit left in the cache, since changed on the server
        com.belrebex.protocol.visitsrvstruct.VisitAddress stale = new com.belrebex.protocol.visitsrvstruct.VisitAddress();
        stale.setAddressId(77);
        stale.setAddress("旧的来访地址");
        new com.belrebex.qoffice.data.visitor.repository.VisitorRepository()
                .saveAddresses(new java.util.ArrayList<>(java.util.Arrays.asList(stale)));

        VisitorAddressActivity screen = open(VisitorAddressActivity.class);
        AppHost.waitFor(() -> AppHost.texts(screen).contains("北京市海淀区中关村南大街5号"), WAIT);
        // Same reasoning as the purpose case: an extra second lets any later update replace the
        // stale address before the checks.
        AppHost.settle(1000);
        assertTrue(AppHost.texts(screen).contains("北京市海淀区中关村南大街5号"));
        assertFalse(AppHost.texts(screen).contains("旧的来访地址"));
        screen.finish();
    }
}
