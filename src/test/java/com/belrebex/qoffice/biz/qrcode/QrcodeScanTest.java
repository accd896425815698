/*
 * Robolectric tests that feed scanned strings straight into QrcodeActivity.onScanned and check
 * where each one lands: the QR login screen, a toast with the scanner kept open, a meeting sign-in
 * event, a group join, a web page, a text dialog, the router, or a PC authorisation confirm
 * dialog. Each test registers itself on the default EventBus beforehand and unregisters
 * afterwards. Its two onEvent methods collect EventQrcodeSuccess and MeetChangeEvent posts into
 * events, which the tests poll to know that an asynchronous step has finished. collectTexts walks
 * a dialog's view tree to read the texts it shows.
 */
package com.belrebex.qoffice.biz.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.stub.aace.GroupChatService;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.component.AppComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Scanned codes from the app's scanner through QrcodeScanHandler, each where the code sends it:
 * a web-login code confirmed on the QR login screen reaches the stand-in's transfer service, a
 * meeting door code signs in, a web address opens the web page, plain text shows the text dialog,
 * an app link goes to the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class QrcodeScanTest {

    /**
     * Timeout for every wait in this class.
     */
    private static final long WAIT = 15000;

    /**
     * Filled by the EventBus handlers in the order the events are posted; JUnit makes a new
     * instance for each test, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus of this generation finds handlers by the method name onEvent and the parameter
     * type, so both handlers must keep that name to receive posts.
     */
    public void onEvent(EventQrcodeSuccess e) {
        events.add(e);
    }

    public void onEvent(MeetChangeEvent e) {
        events.add(e);
    }

    @Before
    public void session() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // Registration comes before any scan so no event is missed, and done unregisters so the
        // default bus keeps no finished test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void done() {
        EventBus.getDefault().unregister(this);
    }

    private static QrcodeActivity scanner() {
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), QrcodeActivity.class));
        return AppHost.awaitScreen(QrcodeActivity.class, WAIT);
    }

    @Test
    public void webLoginCodeConfirmedLogsTheWebClientIn() {
        QrcodeActivity scanner = scanner();
        // A weblogin address must open the confirm screen and finish the scanner.
        scanner.onScanned("http://base.example/weblogin?token=QRLOGIN-0001");
        QrcodeLoginActivity confirm = AppHost.awaitScreen(QrcodeLoginActivity.class, WAIT);
        assertTrue(scanner.isFinishing());

        confirm.findViewById(R.id.btnConfirm).performClick();
        // Confirming posts EventQrcodeSuccess with isSuccess set; after that, token QRLOGIN-0001
        // must be in the server's web login record for 10001, and conversation 19999 must exist
        // locally.
        AppHost.waitFor(() -> !events.isEmpty(), WAIT);
        assertTrue(((EventQrcodeSuccess) events.get(0)).isSuccess);
        assertTrue(confirm.isFinishing());
        assertEquals("QRLOGIN-0001", AppHost.aaceServer().data().webLogin(10001).token);
        IConversation assistant = AppComponent.getInstance().getConversationManager().getConversation("19999");
        assertNotNull(assistant);
    }

    @Test
    public void refusedPcLoginConfirmHidesTheLoadingAndStays() {
        // 李强 has no PC login waiting: the service refuses the confirm
        AppHost.seedSession(true, "10002", "13800000002");
        // The session is seeded again for 10002, replacing the one from setup, before the confirm
        // screen opens with type 2.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), QrcodeLoginActivity.class).putExtra("type", 2));
        QrcodeLoginActivity confirm = AppHost.awaitScreen(QrcodeLoginActivity.class, WAIT);
        confirm.findViewById(R.id.btnConfirm).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, WAIT);
        // idle lets the dismissal that follows the toast run; the loading dialog must then be
        // hidden and the screen left open.
        AppHost.idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void usedWebLoginCodeShowsTheErrorAndKeepsScanning() {
        QrcodeActivity scanner = scanner();
        scanner.onScanned("http://base.example/weblogin?token=NO-SUCH-CODE");
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, WAIT);
        // When follow returns the same scanner, nothing new was started.
        assertSame(scanner, AppHost.follow());
    }

    @Test
    public void meetingDoorCodeSignsIn() {
        QrcodeActivity scanner = scanner();
        // The id parameter 7001 comes back as the meetId of MeetChangeEvent.
        scanner.onScanned("http://base.example/s?cmd=meetsign&id=7001&code=K7001");
        AppHost.waitFor(() -> !events.isEmpty(), WAIT);
        assertEquals(7001, ((MeetChangeEvent) events.get(0)).meetId);
        assertTrue(scanner.isFinishing());
        // idle lets the pending toast show; its text must start with the sign-in success message.
        AppHost.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
    }

    @Test
    public void meetingCodeWithANonNumericIdKeepsScanning() {
        QrcodeActivity scanner = scanner();
        // A non-numeric id is turned away with no event, no new screen and no finishing of the
        // scanner.
        scanner.onScanned("http://base.example/s?cmd=meetsign&id=abc&code=K7001");
        assertSame(scanner, AppHost.follow());
        assertTrue(!scanner.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void groupCodeLetsTheUserJoinAndOneWhoseInviterLeftDoesNot() {
        GroupChatService groups = (GroupChatService) AppHost.aaceServer().service("GroupChat");
        // With inviter 10003 the join is refused with the expired-code toast and 10001 is not
        // added; that screen is finished before the second scan.
        scanner().onScanned("http://base.example/g?groupId=20005&userId=10003&token=m3Vp8Lw");
        AddGroupActivity stale = AppHost.awaitScreen(AddGroupActivity.class, WAIT);
        stale.findViewById(R.id.add_group_join).performClick();
        AppHost.waitFor(() -> "该二维码已失效".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertTrue(!groups.group(20005).members.contains(10001L));
        stale.finish();

        // With inviter 10002 the join succeeds: it opens the chat for 20005, adds 10001 to the
        // group and stores the conversation under the group's title.
        scanner().onScanned("http://base.example/g?groupId=20005&userId=10002&token=q7Kd2xR");
        AddGroupActivity join = AppHost.awaitScreen(AddGroupActivity.class, WAIT);
        join.findViewById(R.id.add_group_join).performClick();
        ChatDetailActivity chat = AppHost.awaitScreen(ChatDetailActivity.class, WAIT);
        assertEquals("20005", chat.getChatView().getCurrentUserId());
        assertTrue(groups.group(20005).members.contains(10001L));
        assertEquals("读书会", AppComponent.getInstance().getConversationManager().getConversation("20005").getTitle());
    }

    @Test
    public void webAddressOpensTheWebPage() {
        QrcodeActivity scanner = scanner();
        scanner.onScanned("https://www.example.org/page");
        CommonWebViewActivity web = AppHost.awaitScreen(CommonWebViewActivity.class, WAIT);
        // The scanned address must reach the web screen unchanged in the url extra.
        assertEquals("https://www.example.org/page", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void plainTextShowsTheTextDialog() {
        QrcodeActivity scanner = scanner();
        // Text that is neither an address nor a known code goes into a dialog; idle lets that
        // dialog show before it is read.
        scanner.onScanned("会议室 302");
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(collectTexts(dialog).contains("会议室 302"));
    }

    @Test
    public void unknownAppLinkGoesToTheRouterAndOpensNothing() {
        QrcodeActivity scanner = scanner();
        scanner.onScanned("belrebex://app/noSuchPage?x=1");
        assertSame(scanner, AppHost.follow());
        // Besides follow returning the scanner, no dialog may have been shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Scans an auth code and answers the confirm dialog it shows with the button id. */
    private static void scanAuthCode(QrcodeActivity scanner, String content, int button) {
        scanner.onScanned(content);
        // idle lets the confirm dialog show before it is read as the latest dialog.
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(collectTexts(dialog).contains("电脑端登录确认，请确认是本人操作"));
        dialog.findViewById(button).performClick();
        // idle runs the button's handling before the caller checks the result.
        AppHost.idle();
    }

    @Test
    public void authCodeIsBoundThroughSyncContacts() {
        QrcodeActivity scanner = scanner();
        // cancelled: nothing is bound and the scanner scans again
        scanAuthCode(scanner, "getAuthCode?code=PC-AUTH-1", R.id.confirm_cancel_tv);
        // After cancelling, the scanner stays open and no toast has appeared; the same code is
        // then scanned again and confirmed this time.
        assertTrue(!scanner.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        scanAuthCode(scanner, "getAuthCode?code=PC-AUTH-1", R.id.confirm_ok_tv);
        // Confirming finishes the scanner once the binding returns and shows the success toast.
        AppHost.waitFor(scanner::isFinishing, WAIT);
        assertEquals("扫码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usedAuthCodeShowsTheErrorAndKeepsScanning() {
        QrcodeActivity scanner = scanner();
        // USED01 is reported as already used, so the error toast shows and the scanner stays open.
        scanAuthCode(scanner, "getAuthCode?code=USED01", R.id.confirm_ok_tv);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, WAIT);
        assertEquals("授权码已使用", ShadowToast.getTextOfLatestToast());
        assertTrue(!scanner.isFinishing());
    }

    /**
     * Returns the text of every TextView in the dialog's window, in depth-first order with each
     * parent before its children.
     */
    private static List<String> collectTexts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
