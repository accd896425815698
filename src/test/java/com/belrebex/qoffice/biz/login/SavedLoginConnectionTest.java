package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.protocol.chatmsg.ChatMsgClient;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.aace.Session;
import com.belrebex.uban.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * The server connection of a saved login: it is logged in as the saved user after the start and
 * after the server dropped it, and a saved token the server refuses ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SavedLoginConnectionTest {

    /**
     * Time limit passed to every AppHost wait in this class.
     */
    private static final long WAIT = 15000;

    /** Whether the stand-in's open connections are all logged in as uid (and there is one). */
    private static boolean connectedAs(long uid) {
        // Works on a copy of the session list. An empty list gives false, so a moment with no
        // connection does not count as logged in.
        List<Session> open = new java.util.ArrayList<>(AppHost.aaceServer().sessions());
        return !open.isEmpty() && open.stream().allMatch(s -> s.userId() == uid);
    }

    @Test
    public void aSavedLoginOfLiQiangIsServedAsLiQiang() {
        AppHost.seedSession(true, "10002", "13800000002");
        AppHost.launch(AppHost.launcherIntent());
        AppHost.awaitScreen(MainActivity.class, WAIT);
        AppHost.waitFor(() -> connectedAs(10002), WAIT);

        Activity devices = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GuardDevicesActivity.class));
        // The devices listed are 10002's and not 10001's, so the requests ran as the seeded user.
        AppHost.waitFor(() -> AppHost.texts(devices).contains("李强的手机"), WAIT);
        assertFalse(AppHost.texts(devices).contains("王芳的手机"));

        // offline the screen sends nothing and leaves no progress dialog over itself
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GuardDevicesActivity.class));
        // The latest dialog may be null or one from earlier; the check passes as long as it is not
        // showing.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(shown != null && shown.isShowing());
    }

    @Test
    public void afterTheServerRestartsWhileIdleAPushReachesTheApp() throws IOException {
        AppHost.seedSession(true, "10001", "13800000001");
        AppHost.launch(AppHost.launcherIntent());
        AppHost.awaitScreen(MainActivity.class, WAIT);
        AppHost.waitFor(() -> connectedAs(10001), WAIT);

        AaceStubServer server = AppHost.aaceServer();
        server.stop();
        server.start(AaceStubServer.DEFAULT_PORT);
        AppHost.waitFor(() -> connectedAs(10001), WAIT);

        liQiangSends("服务器重启后的消息");
        // The message is looked up under chat id 10002, the sender's uid.
        AppHost.waitFor(() -> received("10002", "服务器重启后的消息"), WAIT);
    }

    @Test
    public void aSavedTokenTheServerRefusesReturnsToTheLoginScreen() {
        AppHost.seedSession(true, "10001", "13800000001");
        AccountManager.getInstance().saveAccountInfo("13800000001", "10001", "13800000001", "login-revoked", "");
        AppHost.launch(AppHost.launcherIntent());
        AppHost.awaitScreen(LoginActivity.class, WAIT);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    private static boolean received(String chatId, String content) {
        // Scans the chat's local messages and returns true on the first whose content matches
        // exactly.
        for (MessageVo m : AppContext.getInstance().getImDataSource().getLocalMessages(chatId)) {
            if (content.equals(m.content)) {
                return true;
            }
        }
        return false;
    }

    /** 李强 (10002), logged in on a connection of his own (plain frames), sends 王芳 (10001) a text. */
    private static void liQiangSends(String text) throws IOException {
        String token = AppHost.standInLogin("10002")[0];
        ChatMsg msg = new ChatMsg();
        msg.setChatType(1);
        msg.setToId("10001");
        msg.setContent(text);
        try (Socket socket = new Socket("127.0.0.1", AaceStubServer.DEFAULT_PORT)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Frames numbered 1 and 2 go out in order: first the token login, then sendMsg, so the
            // message is sent as 10002.
            AppHost.sendFrame(out, 1, "IMLogin", "uidTokenLogin",
                    IMLoginClient.__packUidTokenLogin("10002", token, "2.0.0", ServerConfig.cloudType, -1, "other"));
            AppHost.sendFrame(out, 2, ChatMsgClient.SERVICE, "sendMsg", ChatMsgClient.__packSendMsg(msg));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Reads both replies, each a length int followed by that many bytes, so the socket is
            // not closed before the server has answered both frames.
            for (int reply = 0; reply < 2; reply++) {
                in.readFully(new byte[in.readInt()]);
            }
        }
    }
}
