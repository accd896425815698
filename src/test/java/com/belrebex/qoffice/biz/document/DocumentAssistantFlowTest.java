/*
 * Drives the document assistant through its screens under Robolectric, signed in as user 10001 in
 * org 8001. Each flow opens the new-document screen from the launcher screen and attaches a
 * picture by answering the picker's activity result by hand. It then saves and checks the list
 * screen, the history screen or the state the DocumentAsst service recorded. The helpers idle the
 * main looper after each click, so a check sees the screen's reaction rather than a pending task.
 * The last test bypasses the screens: it drives DocAsstDetailPresenter through a bare Activity
 * that records what the presenter hands back.
 */
package com.belrebex.qoffice.biz.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The document assistant from its screens, against the DocumentAsst stand-in: a new document with
 * a picture attachment, a title taken from it and an urgency, listed afterwards, and its history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DocumentAssistantFlowTest {

    /**
     * Milliseconds given to every AppHost wait and screen lookup in this class.
     */
    private static final long WAIT = 15000;

    /**
     * Launcher screen opened in signedIn; it is the caller that starts the new-document screen for
     * a result.
     */
    private Activity main;

    /**
     * Services are started and the session seeded before launch, so the launched screen already
     * sees user 10001 signed in. The org id is set after launch but before any test body runs.
     */
    @Before
    public void signedIn() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        main = AppHost.launch(AppHost.launcherIntent());
        // 王芳 works in 总部 (8001), as chosen at login.
        AccountManager.getInstance().setCurrentOrgId(8001);
    }

    /**
     * Request code 100 belongs to this caller; the test never reads the result back. The returned
     * instance is the one AppHost.awaitScreen finds within WAIT.
     */
    private NewCreateActivity newDocument() {
        NewCreateActivity.startCreateForResult(main, 100);
        return AppHost.awaitScreen(NewCreateActivity.class, WAIT);
    }

    /**
     * AppHost.idle after the click lets posted work such as a toast, a dialog or a started
     * activity run before the caller asserts on it.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }

    /** Picks a picture through the source dialog's "照片" (the picker answers with its path). */
    private static void attachPicture(NewCreateActivity screen, String name) throws Exception {
        // The file name is chosen by the caller because the title is later filled from it:
        // 会议纪要.png yields 会议纪要. Files.copy throws FileAlreadyExistsException on an existing
        // target, so each call within one test needs a new name.
        File picture = new File(screen.getCacheDir(), name);
        Files.copy(Paths.get("stubs/miniapp/disk-files/scheme.png"), picture.toPath());
        click(screen, R.id.add_attach_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "照片");
        // Picking 照片 must start MultiPictureSelectorActivity with request code 10001. It is only
        // inspected here, never run.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(picker.intent.getComponent().getClassName().endsWith("MultiPictureSelectorActivity"));
        assertEquals(10001, picker.requestCode);
        // The picker's reply is faked as RESULT_OK with a bitmapUrls array holding the single
        // copied path.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[] {picture.getAbsolutePath()}));
        LinearLayout list = screen.findViewById(R.id.attach_list_ll);
        // One attachment row per picture is expected. If the wait fails, the latest toast goes
        // into the message to show what the screen reported instead.
        try {
            AppHost.waitFor(() -> list.getChildCount() == 1, WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("no attachment row; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first over the view tree, it clicks the first TextView whose text equals text exactly,
     * idles, and returns true. Later matches are never reached, and false means no view matched.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            AppHost.idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joining with " | " lets neighbouring texts be checked as one substring, e.g. the title
     * followed by its summary line in the first test.
     */
    private static String joined(Activity screen) {
        return String.join(" | ", AppHost.texts(screen));
    }

    @Test
    public void documentWithPictureTitleAndUrgencyIsListedWithItsHistory() throws Exception {
        NewCreateActivity screen = newDocument();
        attachPicture(screen, "会议纪要.png");
        // Automatic acquisition fills the title from the attachment; the next line pins it to the
        // file name without .png.
        click(screen, R.id.automatic_acquisition_tv);
        assertEquals("会议纪要", ((EditText) screen.findViewById(R.id.automatic_acquisition_name_tv)).getText().toString());
        click(screen, R.id.urgent_rb);
        click(screen, R.id.save_bt);

        // Saving returns to the list screen; rows load asynchronously, hence the wait on
        // doc_list_ll.
        DocumentAssistantActivity list = AppHost.awaitScreen(DocumentAssistantActivity.class, WAIT);
        LinearLayout rows = list.findViewById(R.id.doc_list_ll);
        AppHost.waitFor(() -> rows.getChildCount() > 0, WAIT);
        String texts = joined(list);
        assertTrue(texts, texts.contains("会议纪要 | 紧急 · 1个附件 · 待签批"));
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());

        // The first row is taken to be the new document; the history screen's records and
        // attachment count are each waited on separately.
        rows.getChildAt(0).performClick();
        HistoryDetailsActivity history = AppHost.awaitScreen(HistoryDetailsActivity.class, WAIT);
        LinearLayout records = history.findViewById(R.id.document_history_records_ll);
        AppHost.waitFor(() -> records.getChildCount() > 0, WAIT);
        AppHost.waitFor(() -> "1个附件".contentEquals(((TextView) history.findViewById(R.id.attachment_count)).getText()), WAIT);
        List<String> shown = AppHost.texts(history);
        assertTrue(shown.toString(), shown.contains("会议纪要"));
        assertTrue(shown.toString(), shown.contains("紧急"));
        assertTrue(shown.toString(), shown.contains("王芳"));
        assertTrue(shown.toString(), joined(history).contains("王芳 创建：会议纪要"));
    }

    @Test
    public void saveNeedsAnAttachmentThenATitle() throws Exception {
        NewCreateActivity screen = newDocument();
        click(screen, R.id.save_bt);
        assertEquals("请上传文档附件", ShadowToast.getTextOfLatestToast());

        attachPicture(screen, "通知.png");
        click(screen, R.id.save_bt);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.front() instanceof NewCreateActivity);
    }

    @Test
    public void aReceiverSwitchedOffBeforeSavingIsNotSentTheDocument() throws Exception {
        NewCreateActivity screen = newDocument();
        attachPicture(screen, "周报.png");
        // The title is filled so that saving passes validation and only the receiver choice is
        // under test.
        click(screen, R.id.automatic_acquisition_tv);
        CompoundButton forward = screen.findViewById(R.id.whether_give_other_sb);
        forward.setChecked(true);
        // The receiver row starts a picker with request code 30000. Its reply is built by hand: a
        // one-element userList with 李强 (uid 10002, org 8001), wrapped with IntentWrapper.
        click(screen, R.id.document_people_cl);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(30000, pick.requestCode);
        com.belrebex.qoffice.biz.contacts.model.UserVo liQiang = new com.belrebex.qoffice.biz.contacts.model.UserVo();
        liQiang.uid = 10002;
        liQiang.orgId = 8001;
        liQiang.name = "李强";
        Intent picked = new Intent();
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", new java.util.ArrayList<>(java.util.Arrays.asList(liQiang)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The forward switch goes off after the pick but before save, so the picked receiver is
        // still on the screen when saving.
        forward.setChecked(false);
        click(screen, R.id.save_bt);

        AppHost.awaitScreen(DocumentAssistantActivity.class, WAIT);
        com.belrebex.stub.aace.DocumentAsstService service =
                (com.belrebex.stub.aace.DocumentAsstService) AppHost.aaceServer().service("DocumentAsst");
        // The service must report 0 rather than 10002 as the receiver of the document titled 周报.
        assertEquals(0, service.receiverOf("周报"));
    }

    /** The signing screen's part that the detail presenter talks to (the screen itself is not in the app). */
    public static class SignScreen extends Activity implements com.belrebex.qoffice.biz.document.docasst.DocAsstDetailView {
        /**
         * Set only by submitFields; the other view methods are empty. The test polls it for
         * non-null to know the presenter's save has come back.
         */
        java.util.Map<String, String> submitted;

        public void showDetail(com.belrebex.protocol.documentasst.DocAsstDetail detail) { }
        public void showMessage(String m) { }
        public void submitFields(java.util.Map<String, String> map, String newRemark) {
            submitted = map;
        }
        public void showLoading() { }
        public void hideLoading() { }
        public void showError(String message) { }
    }

    @Test
    public void aSigningFormsFieldsAreSavedOnTheServer() {
        // setup drives the activity through create, start and resume so it can serve as a live
        // view for the presenter.
        SignScreen screen = org.robolectric.Robolectric.buildActivity(SignScreen.class).setup().get();
        com.belrebex.qoffice.biz.document.docasst.DocAsstDetailPresenter presenter =
                new com.belrebex.qoffice.biz.document.docasst.DocAsstDetailPresenter(screen);
        java.util.HashMap<String, String> fields = new java.util.HashMap<>();
        fields.put("opinion", "同意，请按计划执行");
        // The remark 已阅 is passed with the fields; only the opinion field is checked afterwards.
        presenter.saveFields(fields, "已阅");
        AppHost.waitFor(() -> screen.submitted != null, WAIT);
        assertEquals("同意，请按计划执行", screen.submitted.get("opinion"));
        com.belrebex.stub.aace.DocumentAsstService service =
                (com.belrebex.stub.aace.DocumentAsstService) AppHost.aaceServer().service("DocumentAsst");
        // Both ends are checked: the map reached the view, and the service stored the same opinion
        // under 10001 and "opinion".
        assertEquals("同意，请按计划执行", service.field(10001, "opinion"));
    }
}
