package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * "OfflineMsg": the connection user's mailbox from the data file's {@code offlineMsg} section:
 * {@code messages} (each owned by one user, of kind single/group/app/assistant/business/org),
 * {@code chats} (the chat list: single chats by peer uid, group chats by group id, with unread
 * count and update time), {@code deleted} (the deletion log checkDelData reads) and
 * {@code groups} (group id -> name; single chat names are the users' names).
 * <ul>
 * <li>Paged fetches (getOfflineMessage, getAppMsg, getAssistantMsg, getAsstMsg, getBusinessMsgs,
 * getOrgMsg, getOrgsMsg): ids above startMsgId, oldest first, at most count (count <= 0: none);
 * getAsstMsgBySenderDesc: ids below beforeMsgId (0: no bound), newest first. hasMore says whether
 * more matched than were sent.</li>
 * <li>getOfflineMessage / getOfflineMsgCount see the messages still marked offline;
 * finishGetOfflineMsg(lastMsgId) unmarks those up to lastMsgId.</li>
 * <li>delSingleMsg / delGroupMsg / clearSingleMsg / clearGroupMsg remove messages and log each
 * in the deletion log; checkDelData(t) returns the deletions logged after t, and as checkTime the
 * latest such time (t when there is none).</li>
 * <li>getChatList(t): the chats updated after t and the latest update time;
 * clearSingleUnreadMsgCount zeroes a chat's unread count; del*Chat remove it from the list.</li>
 * </ul>
 * The records go out as OfflineMsgRecord / ChatRecord / DelMessage pack themselves (no fields
 * yet), one per message, chat or deletion. Service retcodes: {@value #RET_NO_MSG} no such message
 * (del*Msg), {@value #RET_NO_CHAT} no such chat (del*Chat, clearSingleUnreadMsgCount).
 */
final class OfflineMsgService extends Service {
    static final int RET_NO_MSG = 1;
    static final int RET_NO_CHAT = 2;

    static final class Msg {
        long id;
        long owner;
        /** single, group, app, assistant, business or org */
        String kind;
        /** single: the other user's uid */
        String peer;
        long groupId, appId, asstId, orgId;
        String sender;
        long time;
        String text;
        boolean offline;
    }

    static final class Chat {
        long owner;
        /** single or group */
        String kind;
        String peer;
        long groupId;
        int unread;
        long updateTime;
    }

    static final class Del {
        long owner;
        long msgId;
        long time;
    }

    private static final class Section {
        Map<Long, String> groups;
        List<Msg> messages;
        List<Chat> chats;
        List<Del> deleted;
    }

    private final StubData data;
    private final Map<Long, String> groups = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();
    private final List<Del> deleted = new ArrayList<>();
    private long clock;

    OfflineMsgService(StubData data) {
        super("OfflineMsg");
        this.data = data;
        Section sec = data.section("offlineMsg", Section.class);
        if (sec != null) {
            if (sec.groups != null) groups.putAll(sec.groups);
            if (sec.messages != null) messages.addAll(sec.messages);
            if (sec.chats != null) chats.addAll(sec.chats);
            if (sec.deleted != null) deleted.addAll(sec.deleted);
        }
        messages.sort(Comparator.comparingLong(m -> m.id));
        for (Msg m : messages) clock = Math.max(clock, m.time);
        for (Chat c : chats) clock = Math.max(clock, c.updateTime);
        for (Del d : deleted) clock = Math.max(clock, d.time);

        // ---- reads ----
        sync("getOfflineMessage", (s, a) -> pageReply(s, m -> m.offline, a.readLong(), a.readInt(), true));
        sync("getOfflineMsgCount", (s, a) ->
                Reply.ok().intField(mine(s, m -> m.offline).size()));
        sync("getAppMsg", (s, a) -> {
            long appId = a.readLong();
            return pageReply(s, m -> "app".equals(m.kind) && m.appId == appId, a.readLong(), a.readInt(), false);
        });
        sync("getAssistantMsg", (s, a) -> pageReply(s, m -> "assistant".equals(m.kind), a.readLong(), a.readInt(), false));
        sync("getAsstMsg", (s, a) -> {
            long asstId = a.readLong();
            return pageReply(s, m -> "assistant".equals(m.kind) && m.asstId == asstId, a.readLong(), a.readInt(), false);
        });
        sync("getAsstMsgBySenderDesc", (s, a) -> {
            long asstId = a.readLong();
            String sender = a.readString();
            long before = a.readLong();
            int count = a.readInt();
            List<Msg> list = mine(s, m -> "assistant".equals(m.kind) && m.asstId == asstId
                    && m.sender != null && m.sender.equals(sender) && (before == 0 || m.id < before));
            Collections.reverse(list);
            return Reply.ok().structList(records(list.subList(0, Math.min(list.size(), Math.max(count, 0)))));
        });
        sync("getBusinessMsgs", (s, a) -> pageReply(s, m -> "business".equals(m.kind), a.readLong(), a.readInt(), true));
        sync("getOrgMsg", (s, a) -> {
            long orgId = a.readLong();
            return pageReply(s, m -> "org".equals(m.kind) && m.orgId == orgId, a.readLong(), a.readInt(), false);
        });
        sync("getOrgsMsg", (s, a) -> {
            List<Long> orgIds = a.readLongList();
            return pageReply(s, m -> "org".equals(m.kind) && orgIds.contains(m.orgId), a.readLong(), a.readInt(), false);
        });
        sync("getChatList", (s, a) -> {
            long since = a.readLong();
            long latest = since;
            List<ChatRecord> out = new ArrayList<>();
            for (Chat c : chats)
                if (c.owner == s.userId() && c.updateTime > since) {
                    out.add(new ChatRecord());
                    latest = Math.max(latest, c.updateTime);
                }
            return Reply.ok().structList(out).intField(latest);
        });
        sync("checkDelData", (s, a) -> {
            long since = a.readLong();
            long latest = since;
            List<DelMessage> out = new ArrayList<>();
            for (Del d : deleted)
                if (d.owner == s.userId() && d.time > since) {
                    out.add(new DelMessage());
                    latest = Math.max(latest, d.time);
                }
            return Reply.ok().intField(latest).structList(out);
        });
        sync("getSingleChatName", (s, a) -> singleNames(Reply.ok(), a.readStringList()));
        sync("getGroupChatName", (s, a) -> groupNames(Reply.ok(), a.readLongList()));
        sync("getChatName", (s, a) -> {
            List<String> peers = a.readStringList();
            return groupNames(singleNames(Reply.ok(), peers), a.readLongList());
        });

        // ---- changes ----
        sync("finishGetOfflineMsg", (s, a) -> {
            long last = a.readLong();
            for (Msg m : messages)
                if (m.owner == s.userId() && m.id <= last)
                    m.offline = false;
            return Reply.ok();
        });
        sync("delSingleMsg", (s, a) -> {
            String peer = a.readString();
            long id = a.readLong();
            return remove(s, m -> isSingle(m, peer) && m.id == id) == 0 ? Reply.error(RET_NO_MSG) : Reply.ok();
        });
        sync("delGroupMsg", (s, a) -> {
            long groupId = a.readLong();
            long id = a.readLong();
            return remove(s, m -> isGroup(m, groupId) && m.id == id) == 0 ? Reply.error(RET_NO_MSG) : Reply.ok();
        });
        sync("clearSingleMsg", (s, a) -> {
            String peer = a.readString();
            remove(s, m -> isSingle(m, peer));
            Chat c = chat(s, "single", peer, 0);
            if (c != null) markRead(c);
            return Reply.ok();
        });
        sync("clearGroupMsg", (s, a) -> {
            long groupId = a.readLong();
            remove(s, m -> isGroup(m, groupId));
            Chat c = chat(s, "group", null, groupId);
            if (c != null) markRead(c);
            return Reply.ok();
        });
        sync("clearSingleUnreadMsgCount", (s, a) -> {
            Chat c = chat(s, "single", a.readString(), 0);
            if (c == null) return Reply.error(RET_NO_CHAT);
            markRead(c);
            return Reply.ok();
        });
        sync("delSingleChat", (s, a) -> chats.remove(chat(s, "single", a.readString(), 0)) ? Reply.ok() : Reply.error(RET_NO_CHAT));
        sync("delGroupChat", (s, a) -> chats.remove(chat(s, "group", null, a.readLong())) ? Reply.ok() : Reply.error(RET_NO_CHAT));
    }

    private void sync(String method, Handler h) {
        on(method, (s, a) -> {
            synchronized (this) {
                return h.handle(s, a);
            }
        });
    }

    /** A time after every time handed out or in the data (epoch milliseconds). */
    private long tick() {
        return clock = Math.max(clock + 1, System.currentTimeMillis());
    }

    private static boolean isSingle(Msg m, String peer) {
        return "single".equals(m.kind) && m.peer != null && m.peer.equals(peer);
    }

    private static boolean isGroup(Msg m, long groupId) {
        return "group".equals(m.kind) && m.groupId == groupId;
    }

    /** The connection user's messages that match, by id ascending. */
    private List<Msg> mine(Session s, Predicate<Msg> p) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages)
            if (m.owner == s.userId() && p.test(m))
                out.add(m);
        return out;
    }

    private Reply pageReply(Session s, Predicate<Msg> p, long startMsgId, int count, boolean withHasMore) {
        List<Msg> all = mine(s, p.and(m -> m.id > startMsgId));
        int n = Math.min(all.size(), Math.max(count, 0));
        Reply r = Reply.ok().structList(records(all.subList(0, n)));
        return withHasMore ? r.boolField(all.size() > n) : r;
    }

    private static List<OfflineMsgRecord> records(List<Msg> list) {
        List<OfflineMsgRecord> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++)
            out.add(new OfflineMsgRecord());
        return out;
    }

    /** Removes the connection user's matching messages, logging each deletion; returns how many. */
    private int remove(Session s, Predicate<Msg> p) {
        int n = 0;
        long now = tick();
        for (Iterator<Msg> it = messages.iterator(); it.hasNext(); ) {
            Msg m = it.next();
            if (m.owner == s.userId() && p.test(m)) {
                it.remove();
                Del d = new Del();
                d.owner = m.owner;
                d.msgId = m.id;
                d.time = now;
                deleted.add(d);
                n++;
            }
        }
        return n;
    }

    private Chat chat(Session s, String kind, String peer, long groupId) {
        for (Chat c : chats)
            if (c.owner == s.userId() && kind.equals(c.kind)
                    && ("single".equals(kind) ? c.peer != null && c.peer.equals(peer) : c.groupId == groupId))
                return c;
        return null;
    }

    /** Zeroes the chat's unread count; the chat counts as updated now. */
    private void markRead(Chat c) {
        c.unread = 0;
        c.updateTime = tick();
    }

    private Reply singleNames(Reply r, List<String> peers) {
        Map<String, String> names = new LinkedHashMap<>();
        for (String uid : peers) {
            StubData.User u = uid == null ? null : data.user(parseUid(uid));
            if (u != null && u.name != null)
                names.put(uid, u.name);
        }
        r.field(ByteWriter.TYPE_MAP, ByteWriter.TYPE_STRING, ByteWriter.TYPE_STRING).writeLength(names.size());
        for (Map.Entry<String, String> e : names.entrySet())
            r.writeString(e.getKey()).writeString(e.getValue());
        return r;
    }

    private Reply groupNames(Reply r, List<Long> ids) {
        Map<Long, String> names = new LinkedHashMap<>();
        for (Long id : ids)
            if (groups.containsKey(id))
                names.put(id, groups.get(id));
        r.field(ByteWriter.TYPE_MAP, ByteWriter.TYPE_INT, ByteWriter.TYPE_STRING).writeLength(names.size());
        for (Map.Entry<Long, String> e : names.entrySet())
            r.writeLong(e.getKey()).writeString(e.getValue());
        return r;
    }

    private static long parseUid(String uid) {
        try {
            return Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
