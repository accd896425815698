package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "ChatMsg": the chat messages of the data set's users, seeded from {@value #RESOURCE} (section
 * {@code messages}: msgId, chatType 1 single / 2 group, toId, senderUid, senderName, msgType,
 * content, time, optional extra JSON) and kept in memory. Groups are {@link GroupChatService}'s.
 * <ul>
 * <li>{@code sendMsg(ChatMsg msg)}: stores the message as the connection's user's (sender, id and
 * time set here) and pushes it ({@code newMsg}, one struct field ChatMsg) to every open
 * connection of the chat's other members (the other user of a single chat; the group's members).
 * Fields: msgId, time.</li>
 * <li>{@code getMsgs(int chatType, string chatId, long beforeMsgId, int count)}: the newest count
 * messages of the caller's chat chatId (the other user's uid, or the group id) older than
 * beforeMsgId (0: all), oldest first. One field, the list of ChatMsg.</li>
 * <li>{@code recallMsg(int chatType, string chatId, long msgId)}: the caller's own message of that
 * chat is taken back (no longer stored or given). No fields.</li>
 * <li>{@code getNotices(long beforeId, int count)}: the platform's notices to the caller (section
 * {@code notices}: noticeId, toUid, source, content, time) older than beforeId (0: all), the
 * newest count, newest first. One field, the list of ChatMsg (msgId the notice's id, senderName
 * its source, content, time).</li>
 * <li>{@code getShareFileUrl(string userId, string code)}: a personal file that userId shares by
 * a code (section {@code shareFiles}: userId, code, name, resource). One field, its address
 * (as GroupChat's file addresses).</li>
 * <li>GroupChat {@code ackReadMsg(string chatId, list<long> msgIds)} (answered here, over these
 * messages): marks the messages read by the caller; one field, the ids that are not messages of
 * that chat of the caller.</li>
 * </ul>
 * A failed call answers one string field, the reason. Retcodes: {@value #RET_NO_CHAT} no such user
 * or group (or the caller is not in the group), {@value #RET_EMPTY} a text message without text,
 * {@value #RET_BAD_TYPE} a chat type other than 1 and 2, {@value #RET_NO_MSG} no such message of the
 * caller's in that chat, {@value #RET_NO_FILE} no file shared under that code,
 * {@value #RET_NOT_LOGGED_IN} a connection that has not logged in.
 */
public final class ChatMsgService extends Service {
    public static final String RESOURCE = "/aace-stub-chatdata.json";

    static final int RET_NO_CHAT = 1;
    static final int RET_EMPTY = 2;
    static final int RET_BAD_TYPE = 3;
    static final int RET_NO_MSG = 4;
    static final int RET_NO_FILE = 5;
    static final int RET_NOT_LOGGED_IN = 6;

    /** A seeded message as the data file gives it. */
    private static final class Seed {
        long msgId;
        int chatType;
        String toId;
        String senderUid;
        String senderName;
        int msgType;
        String content;
        long time;
        String extra;
    }

    /** A notice of the platform to one user. */
    private static final class Notice {
        long noticeId;
        long toUid;
        String source;
        String content;
        long time;
    }

    /** A personal file shared by its owner under a code. */
    private static final class ShareFile {
        String userId;
        String code;
        String name;
        String resource;
    }

    /** A stored message and the users who have read it. */
    public static final class Stored {
        public final ChatMsg msg;
        public final Set<Long> readBy = new HashSet<>();

        Stored(ChatMsg msg) {
            this.msg = msg;
        }
    }

    private final StubData data;
    private final GroupChatService groups;
    private final AaceStubServer server;
    private final List<Stored> messages = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<ShareFile> shares = new ArrayList<>();
    private long lastId;

    ChatMsgService(StubData data, GroupChatService groups, AaceStubServer server) {
        super("ChatMsg");
        this.data = data;
        this.groups = groups;
        this.server = server;
        load();
        on("sendMsg", (s, a) -> {
            ChatMsg msg = a.readStruct(new ChatMsg());
            List<Long> to;
            synchronized (this) {
                if (msg.getChatType() != 1 && msg.getChatType() != 2)
                    return fail(RET_BAD_TYPE, "不支持的会话类型");
                to = recipients(s.userId(), msg.getChatType(), msg.getToId());
                if (to == null)
                    return fail(RET_NO_CHAT, msg.getChatType() == 2 ? "群不存在或你已不在该群" : "对方不存在");
                if (msg.getMsgType() == 0 && (msg.getContent() == null || msg.getContent().trim().isEmpty()))
                    return fail(RET_EMPTY, "不能发送空白消息");
                msg.setMsgId(Math.max(++lastId, System.currentTimeMillis()));
                lastId = msg.getMsgId();
                msg.setTime(System.currentTimeMillis());
                msg.setSenderUid(String.valueOf(s.userId()));
                msg.setSenderName(nameOf(s.userId()));
                Stored stored = new Stored(msg);
                stored.readBy.add(s.userId());
                messages.add(stored);
            }
            push(msg, to);
            return Reply.ok().intField(msg.getMsgId()).intField(msg.getTime());
        });
        on("getMsgs", (s, a) -> {
            int chatType = a.readInt();
            String chatId = a.readString();
            long before = a.readLong();
            int count = a.readInt();
            synchronized (this) {
                if (chatType != 1 && chatType != 2)
                    return fail(RET_BAD_TYPE, "不支持的会话类型");
                if (recipients(s.userId(), chatType, chatId) == null)
                    return fail(RET_NO_CHAT, chatType == 2 ? "群不存在或你已不在该群" : "对方不存在");
                List<ChatMsg> page = new ArrayList<>();
                for (Stored m : messages)
                    if (inChat(m.msg, s.userId(), chatType, chatId) && (before <= 0 || m.msg.getMsgId() < before))
                        page.add(m.msg);
                if (count > 0 && page.size() > count)
                    page = new ArrayList<>(page.subList(page.size() - count, page.size()));
                return Reply.ok().structList(page);
            }
        });
        on("recallMsg", (s, a) -> {
            int chatType = a.readInt();
            String chatId = a.readString();
            long msgId = a.readLong();
            synchronized (this) {
                for (Stored m : messages)
                    if (m.msg.getMsgId() == msgId && inChat(m.msg, s.userId(), chatType, chatId)
                            && String.valueOf(s.userId()).equals(m.msg.getSenderUid())) {
                        messages.remove(m);
                        return Reply.ok();
                    }
                return fail(RET_NO_MSG, "只能撤回自己发送的消息");
            }
        });
        on("getNotices", (s, a) -> {
            long before = a.readLong();
            int count = a.readInt();
            List<ChatMsg> page = new ArrayList<>();
            for (Notice n : notices) {
                if (n.toUid != s.userId() || (before > 0 && n.noticeId >= before))
                    continue;
                ChatMsg m = new ChatMsg();
                m.setMsgId(n.noticeId);
                m.setSenderName(n.source);
                m.setContent(n.content);
                m.setTime(n.time);
                page.add(m);
            }
            page.sort((x, y) -> Long.compare(y.getMsgId(), x.getMsgId()));
            return Reply.ok().structList(count > 0 && page.size() > count ? page.subList(0, count) : page);
        });
        on("getShareFileUrl", (s, a) -> {
            String userId = a.readString();
            String code = a.readString();
            if (s.userId() <= 0)
                return fail(RET_NOT_LOGGED_IN, "请先登录");
            for (ShareFile f : shares)
                if (f.userId.equals(userId) && f.code.equals(code))
                    return Reply.ok().stringField(groups.fileUrl(f.resource));
            return fail(RET_NO_FILE, "分享的文件不存在或已失效");
        });
        groups.on("ackReadMsg", (s, a) -> {
            String chatId = a.readString();
            List<Long> ids = a.readLongList();
            List<Long> noRead = new ArrayList<>();
            synchronized (this) {
                for (Long id : ids) {
                    Stored found = null;
                    for (Stored m : messages)
                        if (m.msg.getMsgId() == id && (inChat(m.msg, s.userId(), 1, chatId) || inChat(m.msg, s.userId(), 2, chatId)))
                            found = m;
                    if (found == null)
                        noRead.add(id);
                    else
                        found.readBy.add(s.userId());
                }
            }
            return Reply.ok().intList(noRead);
        });
    }

    /** The stored messages, in order (tests read them). */
    public synchronized List<Stored> messages() {
        return new ArrayList<>(messages);
    }

    /**
     * Who gets a message the user sends to the chat (chatType, toId), or null when there is no such
     * chat for the user: the other user of a single chat; the group's other members.
     */
    private List<Long> recipients(long uid, int chatType, String toId) {
        long id;
        try {
            id = Long.parseLong(toId == null ? "" : toId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        List<Long> to = new ArrayList<>();
        if (chatType == 1) {
            if (data.user(id) == null)
                return null;
            to.add(id);
            return to;
        }
        GroupChatService.Group g = groups.group(id);
        if (g == null)
            return null;
        synchronized (groups) {
            if (!g.members.contains(uid))
                return null;
            for (long m : g.members)
                if (m != uid)
                    to.add(m);
        }
        return to;
    }

    /** Whether the message belongs to the user's chat (chatType, chatId). */
    private static boolean inChat(ChatMsg m, long uid, int chatType, String chatId) {
        if (m.getChatType() != chatType)
            return false;
        if (chatType == 2)
            return chatId.equals(m.getToId());
        String me = String.valueOf(uid);
        return me.equals(m.getSenderUid()) && chatId.equals(m.getToId())
                || chatId.equals(m.getSenderUid()) && me.equals(m.getToId());
    }

    private void push(ChatMsg msg, List<Long> to) {
        byte[] body = new byte[1 + 1 + msg.size()];
        ByteWriter w = new ByteWriter();
        w.setBuffer(body);
        w.writeByte((byte) 1);
        w.writeByte(ByteWriter.TYPE_STRUCT);
        msg.packData(w);
        for (Session s : server.sessions()) {
            if (to.contains(s.userId())) {
                try {
                    s.push(name(), "newMsg", body);
                } catch (IOException e) {
                    // the connection is gone: the user reads the chat with getMsgs
                }
            }
        }
    }

    private String nameOf(long uid) {
        StubData.User u = data.user(uid);
        return u == null ? String.valueOf(uid) : u.name;
    }

    private static Reply fail(int retcode, String message) {
        return Reply.error(retcode).stringField(message);
    }

    private void load() {
        InputStream in = ChatMsgService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            return;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            if (root.has("notices"))
                notices.addAll(java.util.Arrays.asList(new Gson().fromJson(root.get("notices"), Notice[].class)));
            if (root.has("shareFiles"))
                shares.addAll(java.util.Arrays.asList(new Gson().fromJson(root.get("shareFiles"), ShareFile[].class)));
            if (!root.has("messages"))
                return;
            for (Seed seed : new Gson().fromJson(root.get("messages"), Seed[].class)) {
                ChatMsg m = new ChatMsg();
                m.setMsgId(seed.msgId);
                m.setChatType(seed.chatType);
                m.setToId(seed.toId);
                m.setSenderUid(seed.senderUid);
                m.setSenderName(seed.senderName);
                m.setMsgType(seed.msgType);
                m.setContent(seed.content);
                m.setTime(seed.time);
                ImMessage payload = new ImMessage();
                payload.setExtdata(seed.extra == null ? null : seed.extra.getBytes(StandardCharsets.UTF_8));
                m.setMsg(payload);
                messages.add(new Stored(m));
                lastId = Math.max(lastId, seed.msgId);
            }
        } catch (Exception e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }
}
