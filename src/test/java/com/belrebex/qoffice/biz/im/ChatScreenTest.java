/*
 * Drives the chat detail screen, the message box and the chat and member pickers under
 * Robolectric, and checks each result both on screen and in the ChatMsg service that AppHost
 * hosts. Before each test, signIn signs in uid 10001 and starts the SDKs, so 10001 is the sending
 * side in every assertion. Chats open from an intent with the same extras startChatByCid puts. The
 * row helpers then read the message ListView's ChatMessageAdapter: they find a message by its
 * content and inflate its row through getView. Loading, sending and pushes run asynchronously, so
 * each test polls with AppHost.waitFor or awaitScreen, bounded by WAIT, before it asserts.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.stub.aace.ChatMsgService;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.component.AppComponent;

/**
 * The chat screen (ChatDetailActivity, as startChatByCid opens it) over the chat repository and the
 * message stand-in: a conversation opens with its messages in their rows; a text typed and sent
 * shows in a sent row and reaches the server for the other user; a message the other user sends
 * shows in a received row; a picture picked shows in a picture row with its image; the errors the
 * user sees. Then the two pickers: a chat to forward to, members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ChatScreenTest {

    /**
     * Upper bound in milliseconds passed to every waitFor and awaitScreen call in this class.
     */
    private static final long WAIT = 15000;

    /**
     * Runs before each test, in this order: services first, then the session for uid 10001, then
     * SDK start, which the screens opened later rely on.
     */
    @Before
    public void signIn() {
        AppHost.startStandIns();
        // Uid 10001 is the signed-in user: tests expect its messages in rows with send_avatar and
        // as getSenderUid on the server, and the member picker leaves it out.
        AppHost.seedSession(true, "10001", "13800000001");
        // as the splash screen does at start once the terms are agreed to
        YbApplication.getInstance().initSdks();
    }

    private static ChatMsgService server() {
        // Looks up the service AppHost registered under "ChatMsg"; the tests read its stored
        // messages to see what actually reached the server.
        return (ChatMsgService) AppHost.aaceServer().service("ChatMsg");
    }

    /** The chat as startChatByCid opens it from a screen. */
    private static ChatDetailActivity openChat(String cid, int chatType) {
        // Chat type follows the cid: the tests pass 1 with a user's uid, 2 with group 20001 and 3
        // with account 30001; the name is left empty and the time is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra(ChatDetailActivity.EXTRA_CID, cid)
                .putExtra(ChatDetailActivity.EXTRA_NAME, "")
                .putExtra(ChatDetailActivity.EXTRA_CHAT_TYPE, chatType)
                .putExtra(ChatDetailActivity.EXTRA_TIME, 0L);
        AppHost.launch(intent);
        // Returns the chat activity once AppHost reports it shown, waiting at most WAIT.
        return AppHost.awaitScreen(ChatDetailActivity.class, WAIT);
    }

    private static ChatMessageAdapter rows(ChatDetailActivity screen) {
        // The adapter behind message_list holds the MessageVo items in display order; the
        // positions below index into it.
        return (ChatMessageAdapter) ((ListView) screen.findViewById(R.id.message_list)).getAdapter();
    }

    /** The row the list draws for the message at position. */
    private static View row(ChatDetailActivity screen, int position) {
        ListView list = screen.findViewById(R.id.message_list);
        // A null convertView makes the adapter inflate a fresh row, so each call yields a new
        // view; the reuse tests pass an earlier row instead.
        return rows(screen).getView(position, null, list);
    }

    /** The position of the first message with this text, or -1. */
    private static int positionOf(ChatDetailActivity screen, String content) {
        ChatMessageAdapter rows = rows(screen);
        // Scans from position 0, so with duplicate contents the earliest row wins; calling equals
        // on the searched text means items with null content never throw.
        for (int i = 0; i < rows.getCount(); i++) {
            if (content.equals(rows.getItem(i).content)) {
                return i;
            }
        }
        // -1 means not shown; waitFor predicates test ">= 0" and the recall test expects -1 after
        // removal.
        return -1;
    }

    private static String rowText(View row) {
        // Every row kind used with this helper draws its text in message_text.
        return ((TextView) row.findViewById(R.id.message_text)).getText().toString();
    }

    private static ChatMsgService.Stored lastOnServer() {
        List<ChatMsgService.Stored> all = server().messages();
        // The newest stored message is the list's last element, which is why each send is awaited
        // by checking this entry's content.
        return all.get(all.size() - 1);
    }

    @Test
    public void conversationOpensWithItsMessagesInTheirRows() {
        ChatDetailActivity screen = openChat("10002", 1);
        // The seeded reply loads after the screen opens, so the test waits for it before reading
        // rows; the earlier seeded message is then present as well.
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);

        // The received row is recognised by its receive_avatar view, the sent one below by
        // send_avatar.
        View received = row(screen, positionOf(screen, "王芳，下午的会议改到三点。"));
        assertEquals("王芳，下午的会议改到三点。", rowText(received));
        assertNotNull(received.findViewById(R.id.receive_avatar));
        View sent = row(screen, positionOf(screen, "好的，我准时参加。"));
        assertEquals("好的，我准时参加。", rowText(sent));
        assertNotNull(sent.findViewById(R.id.send_avatar));
        // oldest first
        assertTrue(positionOf(screen, "王芳，下午的会议改到三点。") < positionOf(screen, "好的，我准时参加。"));
        // chat_empty is hidden once the conversation has messages; the unknown-user test expects
        // it VISIBLE when loading fails.
        assertEquals(View.GONE, screen.findViewById(R.id.chat_empty).getVisibility());
    }

    @Test
    public void groupChatOpensWithItsMessagesUnderTheSendersNames() {
        // Type 2 opens group 20001; the received row there shows the sender's name in
        // chat_receive_name and keeps the especially view GONE.
        ChatDetailActivity screen = openChat("20001", 2);
        AppHost.waitFor(() -> positionOf(screen, "项目周报已上传，请大家查看。") >= 0, WAIT);
        View row = row(screen, positionOf(screen, "项目周报已上传，请大家查看。"));
        assertEquals("项目周报已上传，请大家查看。", rowText(row));
        TextView sender = row.findViewById(R.id.chat_receive_name);
        assertEquals(View.VISIBLE, sender.getVisibility());
        assertEquals("赵磊", sender.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.especially).getVisibility());
    }

    @Test
    public void textTypedAndSentShowsAndReachesTheOtherUser() {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        EditText input = screen.findViewById(R.id.chat_input);
        input.setText("明天上午十点评审");
        screen.findViewById(R.id.chat_send).performClick();
        // idle runs the queued main-thread work, so the cleared input and the new sent row are in
        // place before the asserts.
        AppHost.idle();

        assertEquals("", input.getText().toString());
        int position = positionOf(screen, "明天上午十点评审");
        assertTrue(position >= 0);
        View row = row(screen, position);
        assertEquals("明天上午十点评审", rowText(row));
        assertNotNull(row.findViewById(R.id.send_avatar));

        // the server has it for 10002, and the row's message carries the server's id
        AppHost.waitFor(() -> "明天上午十点评审".equals(lastOnServer().msg.getContent()), WAIT);
        ChatMsg stored = lastOnServer().msg;
        assertEquals("10001", stored.getSenderUid());
        assertEquals("10002", stored.getToId());
        // The row's messageId changes only after the server answers, so it is polled; == compares
        // the two long ids by value.
        AppHost.waitFor(() -> rows(screen).getItem(positionOf(screen, "明天上午十点评审")).messageId == stored.getMsgId(), WAIT);
    }

    @Test
    public void messageTheOtherUserSendsShowsInAReceivedRow() {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        // the message service's push of 10002's message, as PushMessage hands it on
        ChatMsg msg = new ChatMsg();
        // A time-based msgId, so the pushed message gets an id other than those of the seeded
        // messages.
        msg.setMsgId(System.currentTimeMillis());
        msg.setChatType(1);
        msg.setToId("10001");
        msg.setSenderUid("10002");
        msg.setSenderName("李强");
        msg.setMsgType(ChatMessageRepository.TYPE_TEXT);
        msg.setContent("资料已经发你邮箱");
        // Passed straight into the IM data source as a received push; with sender 10002 in a type
        // 1 chat it belongs to the open conversation.
        AppContext.getInstance().getImDataSource().onMessageReceived(msg);

        AppHost.waitFor(() -> positionOf(screen, "资料已经发你邮箱") >= 0, WAIT);
        View row = row(screen, positionOf(screen, "资料已经发你邮箱"));
        assertEquals("资料已经发你邮箱", rowText(row));
        assertNotNull(row.findViewById(R.id.receive_avatar));
        // A pushed message goes to the end of the list, at position count - 1.
        assertEquals(rows(screen).getCount() - 1, positionOf(screen, "资料已经发你邮箱"));
    }

    @Test
    public void picturePickedShowsInAPictureRowWithItsImage() throws Exception {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        // The picture row must land at index before: with 5 rows it becomes row 5 and the count 6.
        int before = rows(screen).getCount();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meeting.png");
        // Width 64 is distinct and is checked against the bitmap the row ends up showing.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The picture button opens the selector; the test ends it itself with RESULT_OK and the
        // "bitmapUrls" path array, and follow hands that result back to the chat screen.
        screen.findViewById(R.id.chat_picture).performClick();
        MiniMultiPictureSelectorActivity picker = AppHost.awaitScreen(MiniMultiPictureSelectorActivity.class, WAIT);
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{file.getPath()}));
        picker.finish();
        AppHost.follow();

        AppHost.waitFor(() -> rows(screen).getCount() == before + 1, WAIT);
        MessageVo picture = rows(screen).getItem(before);
        // createMessage picked the item by type, so the new item reports TYPE_PICTURE.
        assertEquals(ChatMessageRepository.TYPE_PICTURE, picture.type);
        View row = row(screen, before);
        ImageView image = row.findViewById(R.id.message_picture);
        assertNotNull(image);
        Drawable shown = image.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertNotNull(row.findViewById(R.id.send_avatar));

        // uploaded and sent: the server has a picture message with the upload's address
        AppHost.waitFor(() -> lastOnServer().msg.getMsgType() == ChatMessageRepository.TYPE_PICTURE, WAIT);
        assertTrue(lastOnServer().msg.getContent().startsWith("http://127.0.0.1"));
    }

    @Test
    public void pictureRowReusedForAPictureOnThePhoneKeepsThatPicture() throws Exception {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.png");
        File onPhone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "on-phone.png");
        for (File file : new File[]{other, onPhone}) {
            // Widths 96 and 64 tell the two pictures apart: whichever bitmap the row ends with
            // shows which load won.
            Bitmap bitmap = Bitmap.createBitmap(file == other ? 96 : 64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Consecutive ids place the two inserted pictures in adjacent rows.
        long id = System.currentTimeMillis();
        // the first picture is loaded from its address, the second from the file it was sent from
        screen.getChatView().insertMessage(message(id, ChatMessageRepository.TYPE_PICTURE, "10002",
                other.toURI().toString(), "{}"));
        // The second message's content is placeholder text; its file comes from the "path" key
        // that handleExtra reads.
        screen.getChatView().insertMessage(message(id + 1, ChatMessageRepository.TYPE_PICTURE, "10002",
                "[图片]", "{\"path\":\"" + onPhone.getPath() + "\"}"));
        AppHost.idle();
        // The first picture's content is its file URI, so it is found by that string.
        int first = positionOf(screen, other.toURI().toString());
        ListView list = screen.findViewById(R.id.message_list);

        View row = rows(screen).getView(first, null, list);
        // Passing the first row as convertView for the next position must return the same view,
        // which makes this a reuse of one ImageView.
        assertTrue(row == rows(screen).getView(first + 1, row, list));
        // Gives any still-running load of the first picture time to finish; if it landed on the
        // reused view, the width would read 96 instead of 64.
        AppHost.settle(2000);

        Drawable shown = ((ImageView) row.findViewById(R.id.message_picture)).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) shown).getBitmap().getWidth());
    }

    /** A message of the kind as the repository makes it from a stored or pushed one. */
    private static MessageVo message(long id, int type, String sender, String content, String extra) {
        // createMessage(type) returns the MessageVo for that kind; handleExtra then fills
        // kind-specific fields from the JSON extra, and null is passed in the account test.
        MessageVo m = ChatMessageRepository.createMessage(type);
        m.messageId = id;
        m.cid = "10002";
        m.sendId = sender;
        // Sender 10001 gets the signed-in user's display name, any other sender the contact's.
        m.name = "10001".equals(sender) ? "王芳" : "李强";
        m.type = type;
        m.content = content;
        m.handleExtra(extra);
        return m;
    }

    private static String text(View row, int id) {
        // Reads a TextView by id from a row; it throws if that row kind has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMessageKindIsDrawnByItsRow() {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        long id = System.currentTimeMillis();
        // Six kinds with ids id to id+5; the third is TYPE_TEXT whose extra has title and content,
        // which draws it in the titled text layout.
        List<MessageVo> kinds = Arrays.asList(
                message(id, ChatMessageRepository.TYPE_MAIL, "10002", "[邮件]",
                        "{\"subject\":\"合同终稿\",\"fromName\":\"李强\",\"summary\":\"请在周五前确认\",\"time\":1765850400000}"),
                message(id + 1, ChatMessageRepository.TYPE_SCHEDULE, "10002", "[日程]",
                        "{\"title\":\"项目评审会\",\"name\":\"李强\",\"bizName\":\"会议\",\"time\":1765850400000,"
                                + "\"content\":[\"项目评审会\",\"14:00-15:00\"]}"),
                message(id + 2, ChatMessageRepository.TYPE_TEXT, "10002", "通知",
                        "{\"title\":\"放假通知\",\"content\":\"元旦放假一天\"}"),
                message(id + 3, ChatMessageRepository.TYPE_LINK, "10001", "季度总结",
                        "{\"url\":\"http://127.0.0.1/summary\",\"content\":\"第四季度工作总结\",\"from\":\"工作台\"}"),
                message(id + 4, ChatMessageRepository.TYPE_ADD_GROUP, "10002", "[入群邀请]",
                        "{\"groupId\":20001,\"groupName\":\"项目组\",\"optName\":\"李强\",\"title\":\"邀请你加入群聊\",\"state\":0}"),
                message(id + 5, ChatMessageRepository.TYPE_MULTI_IMAGE_TXT, "10002", "[图文]",
                        "{\"title\":\"园区开放日\",\"content\":\"本周六开放参观\",\"url\":\"http://127.0.0.1/open\"}"));
        for (MessageVo m : kinds) {
            screen.getChatView().insertMessage(m);
        }
        AppHost.idle();
        int first = positionOf(screen, "[邮件]");
        // Inserted messages go to the end, so the six occupy the last positions: with 8 rows
        // before, count is 14 and first is 8.
        assertEquals(rows(screen).getCount() - kinds.size(), first);

        View mail = row(screen, first);
        assertEquals("合同终稿", text(mail, R.id.mail_subject));
        assertEquals("李强", text(mail, R.id.mail_from));
        assertEquals("请在周五前确认", text(mail, R.id.mail_summary));
        View schedule = row(screen, first + 1);
        assertEquals("项目评审会", text(schedule, R.id.schedule_content));
        assertEquals("会议", text(schedule, R.id.message_type));
        assertEquals("14:00-15:00", text(schedule, R.id.schedule_time_between));
        View rich = row(screen, first + 2);
        assertEquals("放假通知", text(rich, R.id.tv_title));
        assertEquals("元旦放假一天", text(rich, R.id.tv_content));
        View link = row(screen, first + 3);
        assertEquals("季度总结", text(link, R.id.chat_link_title));
        assertEquals("第四季度工作总结", text(link, R.id.chat_link_content));
        assertEquals("工作台", text(link, R.id.chat_link_from));
        assertNotNull(link.findViewById(R.id.send_avatar));
        View addGroup = row(screen, first + 4);
        // The invitation title joins optName and the extra's title with nothing between them.
        assertEquals("李强邀请你加入群聊", text(addGroup, R.id.group_add_title));
        assertEquals("项目组", text(addGroup, R.id.add_group_name));
        View open = row(screen, first + 5);
        assertEquals("园区开放日", text(open, R.id.subject));
        assertEquals("本周六开放参观", text(open, R.id.content));
        // look_detail is shown for the picture-and-text kind, whose extra carries a url.
        assertEquals(View.VISIBLE, open.findViewById(R.id.look_detail).getVisibility());
    }

    @Test
    public void aReusedRowShowsOnlyTheNewMessagesTitleAndText() {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "好的，我准时参加。") >= 0, WAIT);
        long id = System.currentTimeMillis();
        // each kind twice: the second message reuses the first one's row
        screen.getChatView().insertMessage(message(id, ChatMessageRepository.TYPE_SCHEDULE, "10002", "日程一",
                "{\"name\":\"李强\",\"bizName\":\"会议\",\"time\":1765850400000}"));
        screen.getChatView().insertMessage(message(id + 1, ChatMessageRepository.TYPE_SCHEDULE, "10002", "日程二",
                "{\"title\":\"项目评审会\",\"name\":\"李强\",\"bizName\":\"会议\",\"time\":1765850400000}"));
        screen.getChatView().insertMessage(message(id + 2, ChatMessageRepository.TYPE_LINK, "10001", "季度总结",
                "{\"url\":\"http://127.0.0.1/summary\",\"content\":\"第四季度工作总结\",\"from\":\"工作台\"}"));
        screen.getChatView().insertMessage(message(id + 3, ChatMessageRepository.TYPE_LINK, "10001", "年度计划",
                "{\"url\":\"http://127.0.0.1/plan\"}"));
        screen.getChatView().insertMessage(message(id + 4, ChatMessageRepository.TYPE_TEXT, "10001", "通知",
                "{\"title\":\"放假通知\",\"content\":\"元旦放假一天\"}"));
        screen.getChatView().insertMessage(message(id + 5, ChatMessageRepository.TYPE_TEXT, "10001", "会议",
                "{\"title\":\"周会取消\"}"));
        AppHost.idle();
        ListView list = screen.findViewById(R.id.message_list);

        int schedule = positionOf(screen, "日程一");
        View row = rows(screen).getView(schedule, null, list);
        // Without a title, schedule_content starts GONE; after reuse for a titled schedule it must
        // be VISIBLE again.
        assertEquals(View.GONE, row.findViewById(R.id.schedule_content).getVisibility());
        assertTrue(row == rows(screen).getView(schedule + 1, row, list));
        assertEquals("项目评审会", text(row, R.id.schedule_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.schedule_content).getVisibility());

        int link = positionOf(screen, "季度总结");
        row = rows(screen).getView(link, null, list);
        assertEquals("第四季度工作总结", text(row, R.id.chat_link_content));
        assertTrue(row == rows(screen).getView(link + 1, row, list));
        assertEquals("年度计划", text(row, R.id.chat_link_title));
        // An empty string, not the previous link's text, shows the reused row reset the field.
        assertEquals("", text(row, R.id.chat_link_content));

        int richText = positionOf(screen, "通知");
        row = rows(screen).getView(richText, null, list);
        assertEquals("元旦放假一天", text(row, R.id.tv_content));
        assertTrue(row == rows(screen).getView(richText + 1, row, list));
        assertEquals("周会取消", text(row, R.id.tv_title));
        // Same rule for the titled text kind: a missing content clears tv_content.
        assertEquals("", text(row, R.id.tv_content));
    }

    @Test
    public void openAccountAvatarOpensTheAccountDetail() {
        ConversationImpl account = new ConversationImpl("30001", 3);
        account.setTitle("行政服务号");
        // Saved with its title before opening, so the detail screen has a title to show for 30001.
        AppComponent.getInstance().getConversationManager().save(account);
        ChatDetailActivity screen = openChat("30001", 3);
        MessageVo notice = message(System.currentTimeMillis(), ChatMessageRepository.TYPE_TEXT, "30001", "食堂今日供应夜宵", null);
        // The helper fixes cid to 10002; this notice belongs to account 30001.
        notice.cid = "30001";
        screen.getChatView().insertMessage(notice);
        AppHost.idle();

        View row = row(screen, positionOf(screen, "食堂今日供应夜宵"));
        // In an account chat (type 3), tapping the sender's avatar opens
        // OpenAccountDetailActivity.
        row.findViewById(R.id.receive_avatar).performClick();
        com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity detail =
                AppHost.awaitScreen(com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity.class, WAIT);
        assertTrue(AppHost.texts(detail).contains("行政服务号"));
        assertTrue(AppHost.texts(detail).contains("账号：30001"));
    }

    @Test
    public void ownMessageIsRecalledAndAnotherUsersIsNot() {
        ChatDetailActivity screen = openChat("10002", 1);
        AppHost.waitFor(() -> positionOf(screen, "王芳，下午的会议改到三点。") >= 0, WAIT);
        EditText input = screen.findViewById(R.id.chat_input);
        input.setText("发错了，请忽略");
        screen.findViewById(R.id.chat_send).performClick();
        // The text must reach the server first; its stored msgId is the id the recall must remove.
        AppHost.waitFor(() -> "发错了，请忽略".equals(lastOnServer().msg.getContent()), WAIT);
        long id = lastOnServer().msg.getMsgId();
        MessageVo own = rows(screen).getItem(positionOf(screen, "发错了，请忽略"));
        // Recall works on the row's message, so the test waits until that message carries the
        // server's id.
        AppHost.waitFor(() -> own.messageId == id, WAIT);
        // One slot per recall; a slot stays null until its callback runs, which is what the waits
        // poll.
        String[] answer = new String[2];
        screen.getChatView().recallMessage(own, false, callback(answer, 0));
        AppHost.waitFor(() -> answer[0] != null, WAIT);
        assertEquals("ok", answer[0]);
        assertEquals(-1, positionOf(screen, "发错了，请忽略"));
        // No stored message with the recalled id may remain on the server.
        for (ChatMsgService.Stored m : server().messages()) {
            assertTrue(m.msg.getMsgId() != id);
        }

        MessageVo theirs = rows(screen).getItem(positionOf(screen, "王芳，下午的会议改到三点。"));
        // Recalling a message another user sent fails through onException, and that row stays in
        // the list.
        screen.getChatView().recallMessage(theirs, false, callback(answer, 1));
        AppHost.waitFor(() -> answer[1] != null, WAIT);
        assertEquals("只能撤回自己发送的消息", answer[1]);
        assertTrue(positionOf(screen, "王芳，下午的会议改到三点。") >= 0);
    }

    private static com.belrebex.base.core.utils.DataCallback<Void> callback(String[] answer, int i) {
        // Success writes "ok" into slot i, failure writes the error message; progress is ignored.
        return new com.belrebex.base.core.utils.DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                answer[i] = "ok";
            }

            @Override
            public void onException(int code, String message) {
                answer[i] = message;
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
    }

    @Test
    public void messageBoxListsTheUsersNotices() {
        MessageBoxBaasActivity.startActivity(RuntimeEnvironment.getApplication());
        MessageBoxBaasActivity box = AppHost.awaitScreen(MessageBoxBaasActivity.class, WAIT);
        // The count line appears once both notices for 10001 have loaded, so the lookups after it
        // read a full list.
        AppHost.waitFor(() -> AppHost.texts(box).contains("共2条消息"), WAIT);
        List<String> texts = AppHost.texts(box);
        // newest first; another user's notice is not among them
        assertTrue(texts.indexOf("年终总结会12月20日下午两点召开。") < texts.indexOf("你本周有一次外勤打卡待审批。"));
        assertTrue(texts.indexOf("你本周有一次外勤打卡待审批。") >= 0);
        assertTrue(!texts.contains("请于周五前提交报销单。"));
    }

    @Test
    public void textToAUserTheServerDoesNotKnowSaysItFailed() {
        // The server does not know uid 99999, so loading fails with a toast and the empty view
        // stays visible.
        ChatDetailActivity screen = openChat("99999", 1);
        AppHost.waitFor(() -> "消息加载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), WAIT);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_empty).getVisibility());
        EditText input = screen.findViewById(R.id.chat_input);
        input.setText("你好");
        screen.findViewById(R.id.chat_send).performClick();
        // The send also fails with a toast, but the row stays and the data source marks that
        // message send-failed.
        AppHost.waitFor(() -> "消息发送失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), WAIT);
        // the message stays on the screen, marked failed in the repository
        MessageVo failed = rows(screen).getItem(positionOf(screen, "你好"));
        assertTrue(AppContext.getInstance().getImDataSource().isSendFailed(failed));
    }

    @Test
    public void chatPickedForAForwardOpensWithTheMessageSent() {
        // Saving the conversation makes the picker list it; its adapter items are conversation
        // titles, compared as strings.
        AppComponent.getInstance().getConversationManager().save(titled("10002", "李强"));
        ForwardMessageVo forward = new ForwardMessageVo();
        forward.setType(ChatMessageRepository.TYPE_TEXT);
        forward.content = "季度报告请查收";
        SelectChatActivity.startForward(RuntimeEnvironment.getApplication(), forward, true);
        SelectChatActivity picker = AppHost.awaitScreen(SelectChatActivity.class, WAIT);
        ListView chats = picker.findViewById(R.id.listview);
        int position = -1;
        // With duplicate titles the last match is the one kept.
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            if ("李强".equals(chats.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // Clicking a chat in single mode asks for confirmation; the positive button opens that
        // chat and sends the forwarded text to it.
        chats.performItemClick(null, position, position);
        AppHost.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ChatDetailActivity screen = AppHost.awaitScreen(ChatDetailActivity.class, WAIT);
        AppHost.waitFor(() -> positionOf(screen, "季度报告请查收") >= 0, WAIT);
        AppHost.waitFor(() -> "季度报告请查收".equals(lastOnServer().msg.getContent()), WAIT);
        assertEquals("10002", lastOnServer().msg.getToId());
    }

    @Test
    public void messageForwardedToSeveralChatsPickedGoesToEach() {
        AppComponent.getInstance().getConversationManager().save(titled("10002", "李强"));
        AppComponent.getInstance().getConversationManager().save(titled("10005", "赵磊"));
        ForwardMessageVo forward = new ForwardMessageVo();
        forward.setType(ChatMessageRepository.TYPE_TEXT);
        forward.content = "周五团建报名";
        SelectChatActivity.startForward(RuntimeEnvironment.getApplication(), forward, true);
        SelectChatActivity picker = AppHost.awaitScreen(SelectChatActivity.class, WAIT);
        // multi_select switches to multi-pick and shows the bottom bar with btn_confirm.
        picker.findViewById(R.id.multi_select).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.select_bottom_layout).getVisibility());
        // Confirming with nothing picked only shows a toast; the picker stays open.
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertEquals("请选择聊天", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ListView chats = picker.findViewById(R.id.listview);
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            Object title = chats.getAdapter().getItem(i);
            if ("李强".equals(title) || "赵磊".equals(title)) {
                // In multi mode each item click adds that chat to the selection, so both titles
                // end up picked.
                chats.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertTrue(picker.isFinishing());
        // Both sends run asynchronously, so the test waits until exactly two stored copies exist,
        // one per chat.
        AppHost.waitFor(() -> server().messages().stream()
                .filter(m -> "周五团建报名".equals(m.msg.getContent())).count() == 2, WAIT);
        List<String> to = new ArrayList<>();
        for (ChatMsgService.Stored m : server().messages()) {
            if ("周五团建报名".equals(m.msg.getContent())) {
                to.add(m.msg.getToId());
            }
        }
        assertTrue(to.containsAll(Arrays.asList("10002", "10005")));
    }

    @Test
    public void membersArePickedAndReturned() {
        // The open chat screen serves as the caller, because the picked members come back to it as
        // an activity result.
        Activity caller = openChat("10002", 1);
        SelectMemberActivity.startForUsers(caller, new ArrayList<>(Arrays.asList("10002", "10005", "10001")),
                new ArrayList<>(Arrays.asList("李强", "赵磊", "王芳")), 7);
        SelectMemberActivity picker = AppHost.awaitScreen(SelectMemberActivity.class, WAIT);
        ListView list = picker.findViewById(R.id.listview);
        // the user is not offered; names sorted by pinyin
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李强", list.getAdapter().getItem(0));
        // nothing picked: asked to pick
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertEquals("请选择成员", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Position 1 after sorting is uid 10005, so exactly that uid and its name come back.
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertTrue(picker.isFinishing());
        // The result intent carries the picked uids and names as parallel string lists.
        Intent result = org.robolectric.Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("10005"), result.getStringArrayListExtra(SelectMemberActivity.EXTRA_UIDS));
        assertEquals(Arrays.asList("赵磊"), result.getStringArrayListExtra(SelectMemberActivity.EXTRA_NAMES));
    }

    @Test
    public void aGroupsMembersComeFromTheGroupService() {
        Activity caller = openChat("20001", 2);
        // Group 20001's members come from the group service asynchronously, so the list is awaited
        // at two entries.
        SelectMemberActivity.startForGroup(caller, 20001, 8);
        SelectMemberActivity picker = AppHost.awaitScreen(SelectMemberActivity.class, WAIT);
        ListView list = picker.findViewById(R.id.listview);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2, WAIT);
        assertEquals(Arrays.asList("李强", "赵磊"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
    }

    private static ConversationImpl titled(String cid, String title) {
        // Type 1 user conversation with a title and the current update time, ready to be saved for
        // the picker.
        ConversationImpl c = new ConversationImpl(cid, 1);
        c.setTitle(title);
        c.setUpdateTime(System.currentTimeMillis());
        return c;
    }
}
