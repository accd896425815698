/*
 * Drives the mail settings, contact, template and compose screens under Robolectric. Before each
 * test, setUp seeds the session, clears every account from AccountManager and adds the single
 * account the tests run with. Each test launches a screen with that account as an extra, then acts
 * on its views and checks what was stored: MailAccountSetting values, AccountManager, the router
 * services, dialogs and activity results. Screens opened from another screen are reached with
 * AppHost.awaitScreen, and lists that refresh later are awaited with AppHost.waitFor, both limited
 * by WAIT. The helpers click and then call AppHost.idle, find popup rows by label, read list names
 * from adapters and deliver results through reflection.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailAccountSetting;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.mail.MailClearServiceImpl;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.model.IMailTemplate;
import com.belrebex.router.service.MailContactService;
import com.belrebex.router.service.MailService;
import com.belrebex.router.service.MailTemplateService;
import com.sankuai.waimai.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.core.common.component.AppComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The mail settings screens from their starts, with a mail account made for the run, and the mail
 * contacts and templates against the MailSetting stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MailSettingsFlowTest {
    /**
     * The limit passed to every awaitScreen and waitFor call in these tests.
     */
    private static final long WAIT = 15000;

    /**
     * Made fresh in setUp; tests pass it under the "Account" or "mail_account" extra.
     */
    private Account account;

    @Before
    public void setUp() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // Removing every existing account first leaves this test's account as the only one, which
        // the last-account deletion test relies on when it expects an empty list.
        for (Account a : AccountManager.getInstance().getAccounts()) {
            AccountManager.getInstance().removeAccount(a);
        }
        account = new Account("wangfang@example.com");
        AccountManager.getInstance().addAccount(account);
    }

    /**
     * Built on the application context because these screens are launched directly rather than
     * from another activity.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle();
    }

    private static void clickRow(ListView list, int position) {
        // getView builds a fresh row for the click, and the position is passed as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    /** Taps the entry labelled {@code label} in the popup menu on screen. */
    private static void popupItem(String label) {
        // Reads the latest popup, so it must be called right after the click that shows the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup menu is shown", popup);
        View row = find(popup.getContentView(), label);
        assertNotNull("menu entry " + label, row);
        row.performClick();
        AppHost.idle();
    }

    /**
     * Depth-first search that returns the first child which is a ViewGroup tagged with an Integer
     * and holding a TextView with the label among its direct children. A tagged row is therefore
     * returned before any of its descendants are searched.
     */
    private static View find(View v, String label) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getTag() instanceof Integer && c instanceof ViewGroup && containsText((ViewGroup) c, label)) {
                    return c;
                }
                View r = find(c, label);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at direct children; a label nested deeper inside the row is not found.
     */
    private static boolean containsText(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && label.contentEquals(((TextView) c).getText())) {
                return true;
            }
        }
        return false;
    }

    /** The names the list shows (its adapter's items). */
    private static List<String> names(ListView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Any item that is not an IMailContact is cast to IMailTemplate, so the lists read
            // here must hold one of these two types.
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof IMailContact ? ((IMailContact) item).getName() : ((IMailTemplate) item).getName());
        }
        return names;
    }

    /**
     * Hands the edit screen's result to the screen that asked for it with this request code, as
     * Android does. (Robolectric matches a result to its request by the intent without extras, and
     * the add and edit intents of one screen compare equal, so it would hand over the add's code.)
     */
    private static void deliverResult(Activity caller, int requestCode, Activity finished) throws Exception {
        // Reflection is needed because onActivityResult is protected on Activity. The call passes
        // the finished screen's result code and intent under the caller's own request code.
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppHost.idle();
    }

    /**
     * Confirms through tv_confirm from the mail resources, a different dialog from the
     * confirm_ok_tv one used when deleting an account.
     */
    private static void confirmCenterDialog() {
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertNotNull(dlg);
        dlg.findViewById(R.id.tv_confirm).performClick();
        AppHost.idle();
    }

    @Test
    public void accountSettingsAndOptions() {
        AccountSettingActivity screen = (AccountSettingActivity) AppHost.launch(
                intent(AccountSettingActivity.class).putExtra("Account", account));
        // The title shows the account's address.
        assertEquals("wangfang@example.com", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // Flipping the switch stores the setting at once; a new MailAccountSetting for the account
        // reads it back.
        screen.replyingSwbt.setChecked(true);
        assertTrue("auto-reply is stored", new MailAccountSetting(account).isReplying());

        click(screen, R.id.service_setting_layout);
        com.belrebex.mail.activity.setup.AccountSetting server =
                AppHost.awaitScreen(com.belrebex.mail.activity.setup.AccountSetting.class, WAIT);
        ((EditText) server.findViewById(R.id.et_outgoing)).setText("smtp.example.com:25");
        ((EditText) server.findViewById(R.id.et_password)).setText("mail-pass-1");
        // Saving finishes the server screen and writes the outgoing server and the password into
        // the stored account, which is looked up again by its address.
        click(server, R.id.btn_save);
        assertTrue(server.isFinishing());
        assertEquals("smtp.example.com:25", AccountManager.getInstance().getAccount("wangfang@example.com").getOutgoingServer());
        assertEquals("mail-pass-1", AccountManager.getInstance().getAccount("wangfang@example.com").getPassword());
        // Waits until the settings screen is back on top before its row is clicked again.
        AppHost.awaitScreen(AccountSettingActivity.class, WAIT);
        // opened again, the stored password is in its field (the settings screen hands in none)
        click(screen, R.id.service_setting_layout);
        server = AppHost.awaitScreen(com.belrebex.mail.activity.setup.AccountSetting.class, WAIT);
        assertEquals("mail-pass-1", ((EditText) server.findViewById(R.id.et_password)).getText().toString());
        // Closed without saving.
        server.finish();
        AppHost.awaitScreen(AccountSettingActivity.class, WAIT);

        click(screen, R.id.load_img_setting_layout);
        CommonSelectActivity select = AppHost.awaitScreen(CommonSelectActivity.class, WAIT);
        // Row 1 of the load-image list stores mode 1 and shows the text of the Wi-Fi option at the
        // bottom.
        clickRow(select.select_list, 1);
        assertEquals(1, new MailAccountSetting(account).getLoadImgMode());
        assertEquals(select.getString(R.string.load_img_type_for_wifi), select.bottomTip.getText().toString());

        // Type 2 is the update interval, read through a static getter, so it is not tied to this
        // account; row 2 stores 2.
        CommonSelectActivity interval = (CommonSelectActivity) AppHost.launch(
                intent(CommonSelectActivity.class).putExtra("type", 2).putExtra("Account", account));
        clickRow(interval.select_list, 2);
        assertEquals(2, MailAccountSetting.getUpdateInterval());

        // Type 3 is the receive mode, stored for this account; row 1 stores 1.
        CommonSelectActivity receive = (CommonSelectActivity) AppHost.launch(
                intent(CommonSelectActivity.class).putExtra("type", 3).putExtra("Account", account));
        clickRow(receive.select_list, 1);
        assertEquals(1, new MailAccountSetting(account).getReceiveMode());

        // without the account extra the screen closes at once
        Activity none = AppHost.launch(intent(AccountSettingActivity.class));
        // Passes whether the screen is finishing or the launch ended on some other screen.
        assertTrue(none.isFinishing() || !(none instanceof AccountSettingActivity));
    }

    @Test
    public void deletingTheLastAccountClearsTheMailConversation() {
        // Saved beforehand so that its removal can be checked after the account is deleted.
        AppComponent.getInstance().getConversationManager()
                .save(new ConversationImpl(MailClearServiceImpl.MAIL_CONVERSATION_ID, 0));
        // The service is looked up under the name "mail"; haveAccount shows that it sees the
        // account made in setUp.
        MailService mail = Router.getService(MailService.class, "mail");
        assertTrue(mail.haveAccount("wangfang@example.com"));

        AccountSettingActivity screen = (AccountSettingActivity) AppHost.launch(
                intent(AccountSettingActivity.class).putExtra("Account", account));
        // The delete row opens a confirm dialog whose OK button id comes from the minisinglesdk
        // resources.
        click(screen, R.id.del_layout);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(com.belrebex.minisinglesdk.R.id.confirm_ok_tv).performClick();
        AppHost.idle();

        assertTrue(screen.isFinishing());
        assertTrue(AccountManager.getInstance().getAccounts().isEmpty());
        // getLoaclAccountSize is the service's own count and must drop to 0 together with
        // AccountManager's list.
        assertEquals(0, mail.getLoaclAccountSize());
        assertNull("the mail conversation is gone", AppComponent.getInstance().getConversationManager()
                .getConversation(MailClearServiceImpl.MAIL_CONVERSATION_ID));
    }

    /**
     * The second half of M3: the screen BindOrgSelectActivity opens for an organisation (its list
     * needs the OrganizationService, not in the build yet) binds the address as a mail account.
     */
    @Test
    public void bindOrganisationMailbox() {
        // Starts with an empty address and organisation id 8001 as a long.
        MailSelectActivity select = (MailSelectActivity) AppHost.launch(intent(MailSelectActivity.class)
                .putExtra("email", "").putExtra("orgId", 8001L));
        click(select, R.id.btn_bind);
        // Tapping bind with an empty field leaves the screen open.
        assertFalse("an empty address is refused", select.isFinishing());
        ((EditText) select.findViewById(R.id.et_email)).setText("wangfang@org8001.example.com");
        click(select, R.id.btn_bind);
        assertTrue(select.isFinishing());
        assertNotNull(AccountManager.getInstance().getAccount("wangfang@org8001.example.com"));
        // The result returns the same orgId and carries the bound address under the
        // "com/fsck/k9/mail" key.
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(8001L, result.getLongExtra("orgId", -1));
        assertEquals("wangfang@org8001.example.com", result.getStringExtra("com/fsck/k9/mail"));
    }

    @Test
    public void mailContactsAddListEditDelete() throws Exception {
        MailContactActivity list = (MailContactActivity) AppHost.launch(
                intent(MailContactActivity.class).putExtra("mail_account", account));
        // The list fills from the service after launch, so the test waits until an existing
        // contact appears.
        AppHost.waitFor(() -> names(list.mContactsLv).contains("李明"), WAIT);

        // create
        click(list, R.id.action_create);
        MailContactEditActivity edit = AppHost.awaitScreen(MailContactEditActivity.class, WAIT);
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.et_contact_email)).setText("not-an-address");
        click(edit, R.id.btn_save);
        // An address that fails the check keeps the edit screen open.
        assertFalse("an invalid address is refused", edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_contact_email)).setText("zhaoliu@example.com");
        click(edit, R.id.btn_save);
        // After a valid save the list is back on top and waits for the new name to appear.
        AppHost.awaitScreen(MailContactActivity.class, WAIT);
        AppHost.waitFor(() -> names(list.mContactsLv).contains("赵六"), WAIT);

        // reopened: the database copy shows it before the server answers
        List<IMailContact> db = Router.getService(MailContactService.class, "app").getMailContactListFromDb();
        assertTrue(db.stream().anyMatch(c -> "赵六".equals(c.getName())));
        MailContactActivity again = (MailContactActivity) AppHost.launch(
                intent(MailContactActivity.class).putExtra("mail_account", account));
        assertTrue(names(again.mContactsLv).contains("赵六"));

        // detail, edit, write, delete
        int pos = -1;
        // Keeps the last matching index; the index stays -1 when no row has the name.
        for (int i = 0; i < again.mContactsLv.getAdapter().getCount(); i++) {
            if ("赵六".equals(((IMailContact) again.mContactsLv.getAdapter().getItem(i)).getName())) pos = i;
        }
        clickRow(again.mContactsLv, pos);
        MailContactDetailActivity detail = AppHost.awaitScreen(MailContactDetailActivity.class, WAIT);
        assertEquals("zhaoliu@example.com", detail.mTvContactEmail.getText().toString());
        click(detail, R.id.action_more);
        // Opening edit from the detail's popup menu; once it is saved and finished, deliverResult
        // hands its result to the detail under request code 101.
        popupItem(detail.getString(R.string.mail_contact_edit));
        MailContactEditActivity edit2 = AppHost.awaitScreen(MailContactEditActivity.class, WAIT);
        ((EditText) edit2.findViewById(R.id.et_contact_remarks)).setText("项目组");
        click(edit2, R.id.btn_save);
        AppHost.waitFor(edit2::isFinishing, WAIT);
        deliverResult(detail, 101, edit2);
        AppHost.awaitScreen(MailContactDetailActivity.class, WAIT);
        // The detail shows the new remark once the result has been handled.
        AppHost.waitFor(() -> "项目组".contentEquals(detail.mTvContactRemarks.getText()), WAIT);

        click(detail, R.id.btn_write_email);
        MailWriteActivity write = AppHost.awaitScreen(MailWriteActivity.class, WAIT);
        // The compose screen opened from the detail has the contact's address in its To field.
        assertEquals("zhaoliu@example.com", ((EditText) write.findViewById(R.id.et_to)).getText().toString());
        write.finish();
        AppHost.awaitScreen(MailContactDetailActivity.class, WAIT);

        click(detail, R.id.action_more);
        popupItem(detail.getString(R.string.mail_contact_delete));
        // Delete asks for confirmation; after it the contact list is back on top and loses the
        // name.
        confirmCenterDialog();
        AppHost.awaitScreen(MailContactActivity.class, WAIT);
        AppHost.waitFor(() -> !names(again.mContactsLv).contains("赵六"), WAIT);
        // The service's current list, taken with blockingFirst, must no longer hold the deleted
        // contact.
        List<IMailContact> after = Router.getService(MailContactService.class, "app").getMailContactList().blockingFirst();
        assertFalse(after.stream().anyMatch(c -> "赵六".equals(c.getName())));
    }

    @Test
    public void mailTemplatesAddUseEditDelete() throws Exception {
        // Carries a reference to message 42 in INBOX and the method "reply"; using a template
        // passes both on to the compose screen.
        MailTemplateActivity list = (MailTemplateActivity) AppHost.launch(intent(MailTemplateActivity.class)
                .putExtra("mail_account", account)
                .putExtra("mail_local_message", new MessageReference(account.getUuid(), "INBOX", "42"))
                .putExtra("to_mail_write_method", "reply"));
        AppHost.waitFor(() -> names(list.mTemplatesLv).contains("会议通知"), WAIT);

        // an empty name or content keeps save off
        click(list, R.id.btn_add);
        MailTemplateEditActivity edit = AppHost.awaitScreen(MailTemplateEditActivity.class, WAIT);
        edit.mEtTemplateName.setText("请假说明");
        // Save is clickable only while both the name and the content are non-empty; the three
        // checks below flip each field in turn.
        assertFalse("content is required", edit.mBtnSave.isClickable());
        edit.mEtTemplateContent.setText("因家中有事，申请请假一天。");
        assertTrue(edit.mBtnSave.isClickable());
        edit.mEtTemplateName.setText("");
        assertFalse("name is required", edit.mBtnSave.isClickable());
        edit.mEtTemplateName.setText("请假说明");
        click(edit, R.id.btn_save);
        AppHost.awaitScreen(MailTemplateActivity.class, WAIT);
        AppHost.waitFor(() -> names(list.mTemplatesLv).contains("请假说明"), WAIT);
        // The saved template is also in the database copy.
        List<IMailTemplate> db = Router.getService(MailTemplateService.class, "app").getMailTemplateListFromDb();
        assertTrue(db.stream().anyMatch(t -> "请假说明".equals(t.getName())));

        int pos = -1;
        for (int i = 0; i < list.mTemplatesLv.getAdapter().getCount(); i++) {
            if ("请假说明".equals(((IMailTemplate) list.mTemplatesLv.getAdapter().getItem(i)).getName())) pos = i;
        }
        clickRow(list.mTemplatesLv, pos);
        MailTemplateDetailActivity detail = AppHost.awaitScreen(MailTemplateDetailActivity.class, WAIT);

        // used in a reply: the compose screen opens with the template as the body
        click(detail, R.id.btn_use_template);
        MailWriteActivity write = AppHost.awaitScreen(MailWriteActivity.class, WAIT);
        // The compose screen keeps the reply action and the referenced message uid handed to the
        // list.
        assertEquals("reply", write.getAction());
        assertEquals("42", write.getReference().getUid());
        assertEquals("因家中有事，申请请假一天。", ((EditText) write.findViewById(R.id.et_content)).getText().toString());
        write.finish();
        AppHost.awaitScreen(MailTemplateDetailActivity.class, WAIT);

        click(detail, R.id.action_more);
        popupItem(detail.getString(R.string.mail_template_edit));
        MailTemplateEditActivity edit2 = AppHost.awaitScreen(MailTemplateEditActivity.class, WAIT);
        edit2.mEtTemplateRemarks.setText("人事");
        click(edit2, R.id.btn_save);
        AppHost.waitFor(edit2::isFinishing, WAIT);
        // Same hand-over as for contacts, under request code 101.
        deliverResult(detail, 101, edit2);
        AppHost.awaitScreen(MailTemplateDetailActivity.class, WAIT);
        // (under Robolectric a Serializable extra is not copied, so the edit screen changed the
        // detail's own template and the detail sees nothing to redraw: the saved copy is checked)
        assertTrue(Router.getService(MailTemplateService.class, "app").getMailTemplateList().blockingFirst().stream()
                .anyMatch(t -> "请假说明".equals(t.getName()) && "人事".equals(t.getRemark())));

        click(detail, R.id.action_more);
        popupItem(detail.getString(R.string.mail_template_delete));
        confirmCenterDialog();
        AppHost.awaitScreen(MailTemplateActivity.class, WAIT);
        AppHost.waitFor(() -> !names(list.mTemplatesLv).contains("请假说明"), WAIT);
        // After the delete, the service's list no longer has the template.
        List<IMailTemplate> after = Router.getService(MailTemplateService.class, "app").getMailTemplateList().blockingFirst();
        assertFalse(after.stream().anyMatch(t -> "请假说明".equals(t.getName())));
    }

    /** The compose screen as the mini app's writeMail opens it, sent to the stand-in mail endpoint. */
    @Test
    public void composeSendsToTheMailEndpoint() throws Exception {
        com.belrebex.stub.mail.MailStubServer endpoint = new com.belrebex.stub.mail.MailStubServer();
        // Started on port 0; start returns the port it actually listens on.
        int port = endpoint.start(0);
        try {
            // Points the account's outgoing server at the local endpoint, then adds the account
            // again with that change.
            account.setOutgoingServer("127.0.0.1:" + port);
            AccountManager.getInstance().addAccount(account);
            // Opens compose the way the mini app's writeMail does: one empty recipient, a subject
            // and a body, with the other arguments null.
            Router.getService(MailService.class, "mail").writeMail(RuntimeEnvironment.getApplication(),
                    java.util.Collections.singletonList(""), null, null, "周报", "本周完成了邮件模块。", null);
            MailWriteActivity write = AppHost.awaitScreen(MailWriteActivity.class, WAIT);
            assertEquals("本周完成了邮件模块。", ((EditText) write.findViewById(R.id.et_content)).getText().toString());

            click(write, R.id.btn_send);
            // With the To field empty, send leaves the screen open.
            assertFalse("no recipient: not sent", write.isFinishing());
            ((EditText) write.findViewById(R.id.et_to)).setText("liming@example.com");
            click(write, R.id.btn_send);
            AppHost.waitFor(write::isFinishing, WAIT);

            // Exactly one message must arrive, sent from the account's address with the typed
            // recipient, subject and body.
            List<com.belrebex.stub.mail.MailStubServer.Received> got = endpoint.received();
            assertEquals(1, got.size());
            assertEquals("wangfang@example.com", got.get(0).from);
            assertEquals(java.util.Collections.singletonList("liming@example.com"), got.get(0).to);
            assertEquals("周报", got.get(0).subject);
            assertEquals("本周完成了邮件模块。", got.get(0).text);
        } finally {
            // Stopped in finally so the endpoint closes even when an assertion fails.
            endpoint.stop();
        }
    }
}
