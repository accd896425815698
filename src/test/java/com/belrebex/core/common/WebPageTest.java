/*
 * Drives CommonWebViewActivity under Robolectric, opened from the main screen that startApp
 * launches with a seeded session before each test. Each test opens the page at URL and checks what
 * the page leaves behind: the loaded URL, the clipboard, a chat message and the favourites read
 * back through the protocol clients. Menu entries are found by their label text in the latest
 * popup window, then clicked through the nearest ancestor whose tag is an Integer. Results that
 * arrive late are awaited with AppHost.waitFor.
 */
package com.belrebex.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-app web page from the app's main screen: a URL with its title, the menu's copy-link, and
 * the online-edit exit that closes the page after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WebPageTest {

    /**
     * Serves as the address the page opens and as the expected value in every check: the loaded
     * URL, the copied clip, the tail of the sent chat message and the favourites entry.
     */
    private static final String URL = "http://127.0.0.1:21006/statics/page.html";

    /**
     * Launched in startApp before each test and used as the context that starts the web page.
     */
    private Activity main;

    @Before
    public void startApp() {
        // Services start and the session is seeded before the launch, so the launched screen
        // starts with both already in place.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        main = AppHost.launch(AppHost.launcherIntent());
    }

    @Test
    public void aUrlOpensWithItsTitleAndTheMenuCopiesItsLink() {
        // The third argument is the title, which the next assertion looks for among the page's
        // texts.
        CommonWebViewActivity.startWithTitle(main, URL, "通知公告");
        CommonWebViewActivity page = AppHost.awaitScreen(CommonWebViewActivity.class, 5000);
        assertTrue(AppHost.texts(page).contains("通知公告"));
        View web = page.findViewById(R.id.common_webview);
        // X5 is the default engine; its view loads through the system WebView it holds.
        String loaded = web instanceof WebView ? shadowOf((WebView) web).getLastLoadedUrl()
                : ((com.tencent.smtt.sdk.WebView) web).getUrl();
        assertEquals(URL, loaded);

        page.findViewById(R.id.common_webview_right).performClick();
        AppHost.idle();
        // The menu is read back as the application's latest popup window, so the click and the
        // idle above must come first.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        View copy = find(menu.getContentView(), page.getString(R.string.webview_copy));
        // The match is the label text view; the climb stops at the first ancestor tagged with an
        // Integer, and that ancestor is the view that gets clicked.
        while (!(copy.getTag() instanceof Integer)) {
            copy = (View) copy.getParent();
        }
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry must leave the page URL as the first item of the primary clip.
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theOnlineEditExitClosesThePageAfterTheConfirm() {
        // Built by hand rather than through startWithTitle so it can carry bizCode 1. With that
        // extra, the back press below shows a confirm dialog and leaves the page open.
        Intent intent = new Intent(main, CommonWebViewActivity.class).putExtra("url", URL).putExtra("bizCode", 1);
        main.startActivity(intent);
        CommonWebViewActivity page = AppHost.awaitScreen(CommonWebViewActivity.class, 5000);
        page.onBackPressed();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!page.isFinishing());
        // The confirm button's id comes from the minisinglesdk resources, not the app's own R.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.minisinglesdk.R.id.confirm_ok_tv).performClick();
        AppHost.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMenuSendsThePageToAColleagueAndCollectsIt() {
        CommonWebViewActivity.startWithTitle(main, URL, "通知公告");
        CommonWebViewActivity page = AppHost.awaitScreen(CommonWebViewActivity.class, 5000);
        menu(page, page.getString(R.string.webview_send));
        // The send entry starts a picker for a result, and the test checks that the picker is
        // SelectPersonActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class.getName(), pick.intent.getComponent().getClassName());
        com.belrebex.qoffice.biz.contacts.model.UserVo colleague = new com.belrebex.qoffice.biz.contacts.model.UserVo();
        colleague.uid = 10002;
        Intent picked = new Intent();
        // Hands the page a list with one UserVo, uid 10002, under "userList" as if the picker had
        // returned RESULT_OK; the chat checked next is the one for that same id.
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", new java.util.ArrayList<>(java.util.Arrays.asList(colleague)));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        AppHost.waitFor(() -> chatTexts("10002").contains("通知公告\n" + URL), 15000);

        menu(page, page.getString(R.string.webview_collect));
        java.util.List<String> urls = new java.util.ArrayList<>();
        AppHost.waitFor(() -> {
            // Cleared on each try so that entries from an earlier read cannot satisfy the check.
            urls.clear();
            com.belrebex.protocol.usersetting.UserSettingClient.get().getFavorites(new java.util.ArrayList<>(), urls);
            // kept on the server, and the page has heard so
            return urls.contains(URL) && "已收藏".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }, 15000);
        // the menu now offers to take it out again
        menu(page, page.getString(R.string.webview_cancel_collect));
        AppHost.waitFor(() -> {
            urls.clear();
            com.belrebex.protocol.usersetting.UserSettingClient.get().getFavorites(new java.util.ArrayList<>(), urls);
            return !urls.contains(URL);
        }, 15000);
    }

    /**
     * Returns the content of each message that getMsgs fills in for the given conversation id; the
     * StringHolder is passed in and never read here.
     */
    private static java.util.List<String> chatTexts(String cid) {
        java.util.List<com.belrebex.protocol.chatmsg.ChatMsg> msgs = new java.util.ArrayList<>();
        com.belrebex.protocol.chatmsg.ChatMsgClient.get().getMsgs(1, cid, 0, 50, msgs,
                new com.belrebex.base.core.rpc.holder.StringHolder());
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (com.belrebex.protocol.chatmsg.ChatMsg m : msgs) {
            texts.add(m.getContent());
        }
        return texts;
    }

    /**
     * Opens the menu anew on each call before looking up the entry; the assertion carries the
     * label as its message, so a missing entry is named in the failure.
     */
    private static void menu(Activity page, String label) {
        page.findViewById(R.id.common_webview_right).performClick();
        AppHost.idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = find(menu.getContentView(), label);
        assertNotNull(label, item);
        while (!(item.getTag() instanceof Integer)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppHost.idle();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * when none matches. contentEquals compares the characters of any CharSequence, so styled text
     * still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
