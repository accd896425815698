package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.im.chat.GroupExitPresenter;
import com.belrebex.qoffice.biz.im.chat.GroupExitView;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.protocol.chatmsg.ChatMsgClient;
import com.belrebex.stub.aace.ChatMsgService;
import com.belrebex.stub.aace.GroupChatService;
import com.belrebex.stub.aace.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.common.component.AppComponent;

/**
 * The chat message jobs through the chat repository (AppContext.getImDataSource()) and the
 * message service: a text sent by 10001 reaches 10002's connection as a push and 10002's answer
 * is stored on this phone; a picture, a video and a cloud-disk file are sent; a conversation loads its messages and
 * they are marked read; leaving a group; the errors the service gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ChatMessageFlowTest {

    /**
     * Polling limit in milliseconds; awaitPush scales it by AppHost.LOADED_MACHINE_FACTOR before
     * use.
     */
    private static final long WAIT = 15000;

    /**
     * Set only by tests that need a second user; it stays null otherwise, so close skips it.
     */
    private OtherUser lee;

    @Before
    public void signIn() {
        AppHost.startStandIns();
        // Every test runs as user 10001, and the other parties it addresses are 10002 and the
        // groups numbered 2000x or 29999.
        AppHost.seedSession(true, "10001", "13800000001");
        // as after the start with the privacy terms agreed (the mini-app SDK uploads pictures)
        ((com.belrebex.qoffice.YbApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    @After
    public void close() throws IOException {
        if (lee != null) {
            lee.close();
        }
    }

    /**
     * Fetched through AppContext on every call; no field keeps it between tests.
     */
    private static ChatMessageRepository repository() {
        return AppContext.getInstance().getImDataSource();
    }

    private static ChatMsgService messages() {
        return (ChatMsgService) AppHost.aaceServer().service("ChatMsg");
    }

    /**
     * Linear search by exact content; the first match in list order wins, and null means not (yet)
     * present, which the waitFor conditions rely on.
     */
    private static MessageVo find(List<MessageVo> list, String content) {
        for (MessageVo m : list) {
            if (content.equals(m.content)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void textReachesTheOtherUserAndTheAnswerIsStoredHere() throws Exception {
        lee = OtherUser.connect(10002);
        // sendText returns the local MessageVo at once; its messageId only later equals the
        // server's id, hence the wait below.
        MessageVo sent = repository().sendText("10002", "下午三点会议室见");

        // Blocks up to the scaled WAIT, running main-looper work meanwhile, and fails the test if
        // nothing arrives.
        ChatMsg pushed = lee.awaitPush(WAIT);
        assertEquals("下午三点会议室见", pushed.getContent());
        assertEquals("10001", pushed.getSenderUid());
        assertEquals("10002", pushed.getToId());
        // stored on the server and, under the server's id, here
        AppHost.waitFor(() -> sent.messageId == pushed.getMsgId(), WAIT);
        ChatMsgService.Stored last = messages().messages().get(messages().messages().size() - 1);
        assertEquals(pushed.getMsgId(), last.msg.getMsgId());
        // The local copy is polled by content, then checked to carry the server's id instead of a
        // local one.
        AppHost.waitFor(() -> find(repository().getLocalMessages("10002"), "下午三点会议室见") != null, WAIT);
        assertEquals(pushed.getMsgId(), find(repository().getLocalMessages("10002"), "下午三点会议室见").messageId);

        // Only chat type, target and content are set; the assertions below expect the sender
        // 10002, which the server can only take from the uid given to this socket's session in
        // connect.
        ChatMsg answer = new ChatMsg();
        answer.setChatType(1);
        answer.setToId("10001");
        answer.setContent("好的，准时到");
        // Packed with the generated client's packer but written over the raw socket, not through
        // the app's own connection.
        lee.send(ChatMsgClient.SERVICE, "sendMsg", ChatMsgClient.__packSendMsg(answer));
        AppHost.waitFor(() -> find(repository().getLocalMessages("10002"), "好的，准时到") != null, WAIT);
        MessageVo received = find(repository().getLocalMessages("10002"), "好的，准时到");
        assertEquals("10002", received.sendId);
        // The stored answer must carry the sender's display name, not only the uid.
        assertEquals("李强", received.name);
        // Receiving the answer must also leave a conversation for 10002.
        assertNotNull(AppComponent.getInstance().getConversationManager().getConversation("10002"));
    }

    @Test
    public void pictureIsUploadedAndSentAsAPictureMessage() throws Exception {
        lee = OtherUser.connect(10002);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A PNG signature plus three filler bytes, written to a file named photo.png in the cache.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        PictureVo picture = new PictureVo();
        picture.setPath(file.getAbsolutePath());
        // The count is taken before sending, so the check below proves exactly one new upload.
        int uploads = AppHost.miniAppServer().uploads().size();
        ImageMessageVo sent = repository().sendPicture("10002", picture);

        ChatMsg pushed = lee.awaitPush(WAIT);
        assertEquals(ChatMessageRepository.TYPE_PICTURE, pushed.getMsgType());
        // The content is the upload URL on the local mini-app server, and the same URL is written
        // back into the PictureVo.
        assertTrue(pushed.getContent().startsWith("http://127.0.0.1"));
        assertEquals(pushed.getContent(), picture.getUrl());
        // The extra data, read as UTF-8, carries the original file name.
        assertTrue(new String(pushed.getMsg().getExtdata(), "UTF-8").contains("photo.png"));
        assertEquals(uploads + 1, AppHost.miniAppServer().uploads().size());
        AppHost.waitFor(() -> sent.messageId == pushed.getMsgId(), WAIT);
    }

    @Test
    public void videoAndCloudFileReachTheOtherUser() throws Exception {
        lee = OtherUser.connect(10002);
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Begins like an MP4 ftyp box with size 24.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VedioVo vedio = new VedioVo();
        vedio.setPicturePath(cover.getAbsolutePath());
        vedio.setVedioPath(video.getAbsolutePath());
        // Cover and video are both uploaded; their URLs are written into vedio and then looked for
        // in the push's extra data.
        repository().sendVideo("10002", vedio);

        ChatMsg pushed = lee.awaitPush(WAIT);
        assertEquals(ChatMessageRepository.TYPE_VEDIO, pushed.getMsgType());
        String extra = new String(pushed.getMsg().getExtdata(), "UTF-8");
        // extra is the failure message, so a failing check prints the extra data.
        assertTrue(extra, vedio.getPictureUrl().contains("cover.png") && extra.contains(vedio.getPictureUrl()));
        assertTrue(extra, vedio.getVedioUrl().contains("clip.mp4") && extra.contains(vedio.getVedioUrl()));

        // A cloud-disk message needs only the file name here; it becomes the pushed content.
        DiskVo disk = new DiskVo();
        disk.setFileName("季度报告.pdf");
        repository().sendDiskFile("10002", disk);
        // Reads the next push from the same queue; the video push was already taken.
        pushed = lee.awaitPush(WAIT);
        assertEquals(ChatMessageRepository.TYPE_DISK, pushed.getMsgType());
        assertEquals("季度报告.pdf", pushed.getContent());
    }

    @Test
    public void conversationLoadsItsMessagesAndMarksThemRead() {
        // Page 0 of 10002's conversation; blockingFirst waits for the first list emitted, whose
        // order the indexes assume.
        List<MessageVo> single = repository().loadMessages("10002", 0).blockingFirst();
        assertEquals("王芳，下午的会议改到三点。", single.get(0).content);
        assertEquals("好的，我准时参加。", single.get(1).content);
        // stored here too
        Set<Long> stored = new HashSet<>();
        for (MessageVo m : repository().getLocalMessages("10002")) {
            stored.add(m.messageId);
        }
        for (MessageVo m : single) {
            assertTrue(stored.contains(m.messageId));
        }

        // The conversation for 20001 is saved with 2 as its second argument, as for the other
        // groups in these tests.
        AppComponent.getInstance().getConversationManager().save(new ConversationImpl("20001", 2));
        List<MessageVo> group = repository().loadMessages("20001", 0).blockingFirst();
        assertEquals(1, group.size());
        assertEquals("赵磊", group.get(0).name);

        // markRead sets isReadSuccess on the very objects passed in, which the condition below
        // polls.
        repository().markRead("10002", single);
        AppHost.waitFor(() -> single.get(0).isReadSuccess && single.get(1).isReadSuccess, WAIT);
        assertTrue(messages().messages().get(0).readBy.contains(10001L));
    }

    @Test
    public void leavingAGroupAndLeavingItAgain() {
        // The conversation exists beforehand, so its removal after the exit can be checked.
        AppComponent.getInstance().getConversationManager().save(new ConversationImpl("20003", 2));
        ExitView view = new ExitView();
        GroupExitPresenter presenter = new GroupExitPresenter();
        // The view is attached before exitGroup so both callbacks reach it.
        presenter.attachView(view);
        presenter.exitGroup(20003, "10001");
        AppHost.waitFor(() -> view.exited == 20003, WAIT);
        GroupChatService groups = (GroupChatService) AppHost.aaceServer().service("GroupChat");
        // The server dropped 10001 from the group, and the local conversation is gone.
        assertFalse(groups.group(20003).members.contains(10001L));
        assertEquals(null, AppComponent.getInstance().getConversationManager().getConversation("20003"));

        // Leaving the same group again must reach showError with the service's reason.
        presenter.exitGroup(20003, "10001");
        AppHost.waitFor(() -> view.error != null, WAIT);
        assertEquals("群不存在或你已不在该群", view.error);
    }

    @Test
    public void blankTextFailsAndAnUnknownGroupGivesTheServiceReason() {
        // A whitespace-only text does not throw; it ends up marked as failed and kept in the
        // failed list.
        MessageVo blank = repository().sendText("10002", "  ");
        AppHost.waitFor(() -> repository().isSendFailed(blank), WAIT);
        assertTrue(repository().getFailedMessages().contains(blank));

        AppComponent.getInstance().getConversationManager().save(new ConversationImpl("29999", 2));
        try {
            repository().loadMessages("29999", 0).blockingFirst();
            // AssertionError is not a RuntimeException, so it escapes the catch and fails the
            // test.
            throw new AssertionError("loaded an unknown group");
        } catch (RuntimeException e) {
            // The service error may arrive wrapped, so its cause is used when there is one.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertEquals("群不存在或你已不在该群", cause.getMessage());
        }
    }

    /** The screen side of GroupExitPresenter. */
    private static final class ExitView implements GroupExitView {
        /**
         * volatile so the test thread polling these fields sees writes made by the callbacks.
         */
        volatile long exited;
        volatile String error;

        @Override
        public void onGroupExited(long groupId) {
            exited = groupId;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String message) {
            error = message;
        }
    }

    /**
     * Another user's connection to the stand-in (plain frames, no key exchange): the server's
     * session of this socket is made to act as uid; pushes to it are collected.
     */
    private static final class OtherUser {
        private final Socket socket;
        private final DataOutputStream out;
        /**
         * Filled by the reader thread and drained by awaitPush; unbounded.
         */
        private final BlockingQueue<ChatMsg> pushes = new LinkedBlockingQueue<>();
        /**
         * Incremented per frame; send is synchronized so ids and frame writes stay in step.
         */
        private long requestId = 1;

        private OtherUser(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        static OtherUser connect(long uid) throws IOException {
            // the app's own connection is made first, so that the new session is this socket's
            ChatMsgClient.get().getMsgs(1, "10005", 0, 1, new java.util.ArrayList<>(),
                    new com.belrebex.base.core.rpc.holder.StringHolder());
            // Sessions seen before this socket opens; any session appearing afterwards is taken as
            // this socket's and given uid, so a connection made at the same moment would get it
            // too.
            Set<Session> before = new HashSet<>(AppHost.aaceServer().sessions());
            OtherUser user = new OtherUser(new Socket("127.0.0.1", 13000));
            // Waits until the server has registered at least one more session.
            AppHost.waitFor(() -> AppHost.aaceServer().sessions().size() > before.size(), WAIT);
            for (Session s : AppHost.aaceServer().sessions()) {
                if (!before.contains(s)) {
                    s.setUserId(uid);
                }
            }
            // Daemon, so a reader blocked on the socket does not keep the JVM alive.
            Thread reader = new Thread(user::read, "other-user");
            reader.setDaemon(true);
            reader.start();
            return user;
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    // Frame layout: a 4-byte length n that also counts one byte after it; that
                    // byte is skipped and n - 1 packet bytes follow, e.g. n = 100 gives 99.
                    int n = in.readInt();
                    in.readUnsignedByte();
                    byte[] packet = new byte[n - 1];
                    in.readFully(packet);
                    ByteWriter r = new ByteWriter();
                    r.setInput(packet);
                    // The header holds a field count, then type, a long, appId and attachment;
                    // fields past these four are skipped, so longer headers still parse.
                    int count = r.readCount();
                    r.readTag();
                    int type = r.readInt();
                    r.readTag();
                    r.readLong();
                    r.readTag();
                    String appId = r.readString();
                    r.readTag();
                    String attachment = r.readString();
                    for (int i = 4; i < count; i++) {
                        r.skipField();
                    }
                    // Only frames of type 3 naming ChatMsg and newMsg are kept as pushes; every
                    // other frame is read and dropped.
                    if (type == 3 && "ChatMsg".equals(appId) && "newMsg".equals(attachment)) {
                        // The body is its own field count and tag followed by the ChatMsg data.
                        r.readCount();
                        r.readTag();
                        ChatMsg msg = new ChatMsg();
                        msg.unpackData(r);
                        pushes.add(msg);
                    }
                }
            } catch (Exception e) {
                // closed
            }
        }

        ChatMsg awaitPush(long millis) throws InterruptedException {
            // The deadline is scaled, e.g. WAIT 15000 with a factor of 2 gives 30 seconds.
            long end = System.currentTimeMillis() + millis * com.belrebex.qoffice.AppHost.LOADED_MACHINE_FACTOR;
            ChatMsg msg = null;
            while (msg == null && System.currentTimeMillis() < end) {
                // The main looper is idled each round so work posted to the app's main thread runs
                // while waiting, with 50 ms polls in between.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                msg = pushes.poll(50, TimeUnit.MILLISECONDS);
            }
            assertNotNull("no push reached the other user", msg);
            return msg;
        }

        synchronized void send(String service, String method, byte[] body) throws IOException {
            // Each frame gets the next request id.
            AppHost.sendFrame(out, requestId++, service, method, body);
        }

        void close() throws IOException {
            // Closing the socket makes the blocked read throw, which ends the reader loop through
            // its catch.
            socket.close();
        }
    }
}
