package com.belrebex.stub.aace;

import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.protocol.documentasst.DocAsstDetail;
import com.belrebex.protocol.documentasst.DocAsstInfo;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.protocol.documentasst.DocAsstRecord;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "DocumentAsst": documents sent for signing, seeded from {@code aace-stub-docasst.json} and kept
 * in memory with what clients change. Every call acts for the connection's user.
 * <ul>
 * <li>{@code uploadAttach(String fileName, bytes data)}: keeps the bytes; field fileCode.</li>
 * <li>{@code createDoc(DocAsstInfo info, long orgId, String receiver)}: a new document (waiting to
 * be signed) in orgId (0: the creator's first organisation), for receiver (a uid of that
 * organisation; null: none); field docId. Records "created".</li>
 * <li>{@code editDoc(DocAsstInfo)} (creator), {@code approve(DocAsstInfo)} (receiver: signed),
 * {@code dismissDoc(long)} (receiver: sent back), {@code finishDoc(long)} (creator),
 * {@code sendForSign(long docId, long ruleId, String content)} (creator): each records what was
 * done and raises the version. No fields.</li>
 * <li>{@code getDocList(int type, int page, int size)}: the documents the user created (type 0)
 * or received (1), newest first, page from 1; fields list, totalPage.</li>
 * <li>{@code getDetail(long docId, long version)}: field detail (creator or receiver only).</li>
 * <li>{@code getRecords(long docId, int page, int size)}: the history, oldest first; fields
 * records, totalPage.</li>
 * <li>{@code downloadAttach(String fileCode)}: field data, the attachment's bytes
 * ({@value #RET_NO_ATTACH} when there is no such upload).</li>
 * <li>{@code saveField(String key, String value)}: keeps one field of the user's signing form (an
 * empty key: {@value #RET_NO_TITLE}); field: the kept value.</li>
 * </ul>
 * A document needs a title, at least one uploaded attachment and an urgency 0..3. Service
 * retcodes: {@value #RET_NO_DOC} no such document, {@value #RET_NO_RIGHT} not the creator or
 * receiver the call needs, {@value #RET_NO_TITLE} empty title, {@value #RET_NO_ATTACH} no
 * attachment or one not uploaded, {@value #RET_BAD_TYPE} urgency out of range,
 * {@value #RET_BAD_RECEIVER} a receiver or organisation the creator cannot send to,
 * {@value #RET_BAD_STATE} the document is no longer waiting to be signed.
 */
public final class DocumentAsstService extends Service {
    /** The user's signing-form field key, as saved (for tests). */
    public synchronized String field(long uid, String key) {
        Map<String, String> f = fields.get(uid);
        return f == null ? null : f.get(key);
    }

    static final String RESOURCE = "/aace-stub-docasst.json";
    static final int RET_NO_DOC = 1;
    static final int RET_NO_RIGHT = 2;
    static final int RET_NO_TITLE = 3;
    static final int RET_NO_ATTACH = 4;
    static final int RET_BAD_TYPE = 5;
    static final int RET_BAD_RECEIVER = 6;
    static final int RET_BAD_STATE = 7;

    static final class Attach {
        String fileName;
        String fileCode;
        long fileSize;
    }

    static final class Record {
        long uid;
        int action;
        String content;
        long time;
    }

    static final class Doc {
        long id;
        long orgId;
        long creator;
        long receiver;
        String name;
        int type;
        int status;
        long createTime;
        long approveTime;
        long version = 1;
        List<Attach> attach = new ArrayList<>();
        List<Record> records = new ArrayList<>();
    }

    static final class Data {
        List<Doc> docs = new ArrayList<>();
    }

    private final StubData users;
    private final Map<Long, Doc> docs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The users' signing-form fields: uid -> key -> value. */
    private final Map<Long, Map<String, String>> fields = new HashMap<>();
    private long nextDoc = 7100;
    private long nextFile = 1;

    DocumentAsstService(StubData users) {
        super("DocumentAsst");
        this.users = users;
        InputStream in = DocumentAsstService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(r, Data.class);
            for (Doc doc : d.docs) {
                docs.put(doc.id, doc);
                for (Attach a : doc.attach)
                    files.put(a.fileCode, new byte[0]);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
        on("downloadAttach", (s, a) -> {
            String code = a.readString();
            byte[] data;
            synchronized (this) {
                data = files.get(code);
            }
            if (data == null)
                return Reply.error(RET_NO_ATTACH);
            return Reply.ok().bytesField(data);
        });
        on("saveField", (s, a) -> {
            String key = a.readString();
            String value = a.readString();
            if (key == null || key.trim().isEmpty())
                return Reply.error(RET_NO_TITLE);
            synchronized (this) {
                fields.computeIfAbsent(s.userId(), k -> new HashMap<>()).put(key, value == null ? "" : value);
            }
            return Reply.ok().stringField(value == null ? "" : value);
        });
        on("uploadAttach", (s, a) -> {
            a.readString();
            byte[] data = a.readBytes();
            String code;
            synchronized (this) {
                code = "att-" + (nextFile++);
                files.put(code, data == null ? new byte[0] : data);
            }
            return Reply.ok().stringField(code);
        });
        on("createDoc", (s, a) -> {
            DocAsstInfo info = a.readStruct(new DocAsstInfo());
            long orgId = a.readLong();
            String receiver = a.readString();
            synchronized (this) {
                int bad = check(info);
                if (bad != 0)
                    return Reply.error(bad);
                List<Long> orgs = orgs(s.userId());
                if (orgId == 0 && !orgs.isEmpty())
                    orgId = orgs.get(0);
                long to = 0;
                if (receiver != null && !receiver.isEmpty()) {
                    try {
                        to = Long.parseLong(receiver);
                    } catch (NumberFormatException e) {
                        return Reply.error(RET_BAD_RECEIVER);
                    }
                    if (!orgs(to).contains(orgId))
                        return Reply.error(RET_BAD_RECEIVER);
                }
                if (!orgs.contains(orgId))
                    return Reply.error(RET_BAD_RECEIVER);
                Doc doc = new Doc();
                doc.id = nextDoc++;
                doc.orgId = orgId;
                doc.creator = s.userId();
                doc.receiver = to;
                doc.createTime = System.currentTimeMillis();
                fill(doc, info);
                record(doc, s.userId(), 1, doc.name);
                docs.put(doc.id, doc);
                return Reply.ok().intField(doc.id);
            }
        });
        on("editDoc", (s, a) -> {
            DocAsstInfo info = a.readStruct(new DocAsstInfo());
            synchronized (this) {
                Doc doc = docs.get(info.getId());
                if (doc == null)
                    return Reply.error(RET_NO_DOC);
                if (doc.creator != s.userId())
                    return Reply.error(RET_NO_RIGHT);
                int bad = check(info);
                if (bad != 0)
                    return Reply.error(bad);
                fill(doc, info);
                record(doc, s.userId(), 2, doc.name);
                return Reply.ok();
            }
        });
        on("approve", (s, a) -> {
            DocAsstInfo info = a.readStruct(new DocAsstInfo());
            synchronized (this) {
                Doc doc = docs.get(info.getId());
                if (doc == null)
                    return Reply.error(RET_NO_DOC);
                if (doc.receiver != s.userId())
                    return Reply.error(RET_NO_RIGHT);
                if (doc.status != 0)
                    return Reply.error(RET_BAD_STATE);
                if (!info.getAttach().isEmpty())
                    doc.attach = attaches(info);
                doc.status = 1;
                doc.approveTime = System.currentTimeMillis();
                record(doc, s.userId(), 4, "");
                return Reply.ok();
            }
        });
        on("dismissDoc", (s, a) -> action(s.userId(), a.readLong(), false, 2, 5, null));
        on("finishDoc", (s, a) -> action(s.userId(), a.readLong(), true, 3, 6, null));
        on("sendForSign", (s, a) -> {
            long id = a.readLong();
            a.readLong();
            String content = a.readString();
            return action(s.userId(), id, true, 0, 3, content);
        });
        on("getDocList", (s, a) -> {
            int type = a.readInt();
            int page = Math.max(1, a.readInt());
            int size = Math.max(1, a.readInt());
            List<DocAsstList> all = new ArrayList<>();
            synchronized (this) {
                List<Doc> mine = new ArrayList<>();
                for (Doc d : docs.values())
                    if (type == 0 ? d.creator == s.userId() : d.receiver == s.userId())
                        mine.add(d);
                mine.sort((x, y) -> Long.compare(y.createTime, x.createTime));
                for (Doc d : mine) {
                    DocAsstList item = new DocAsstList();
                    item.setId(d.id);
                    item.setName(d.name);
                    item.setType(d.type);
                    item.setCount(d.attach.size());
                    item.setStatus(d.status);
                    item.setCreateUser(name(d.creator));
                    item.setCreateTime(d.createTime);
                    item.setVersion(d.version);
                    all.add(item);
                }
            }
            return Reply.ok().structList(page(all, page, size)).intField((all.size() + size - 1) / size);
        });
        on("getDetail", (s, a) -> {
            long id = a.readLong();
            a.readLong();
            synchronized (this) {
                Doc d = docs.get(id);
                if (d == null)
                    return Reply.error(RET_NO_DOC);
                if (d.creator != s.userId() && d.receiver != s.userId())
                    return Reply.error(RET_NO_RIGHT);
                DocAsstDetail detail = new DocAsstDetail();
                detail.setId(d.id);
                detail.setName(d.name);
                detail.setType(d.type);
                detail.setStatus(d.status);
                detail.setCreateUser(name(d.creator));
                detail.setCreateTime(d.createTime);
                detail.setApproveUser(d.receiver == 0 ? "" : name(d.receiver));
                detail.setApproveTime(d.approveTime);
                ArrayList<DocAsstAttach> list = new ArrayList<>();
                for (Attach at : d.attach)
                    list.add(new DocAsstAttach(at.fileName, at.fileCode, at.fileSize));
                detail.setAttach(list);
                return Reply.ok().structField(detail);
            }
        });
        on("getRecords", (s, a) -> {
            long id = a.readLong();
            int page = Math.max(1, a.readInt());
            int size = Math.max(1, a.readInt());
            List<DocAsstRecord> all = new ArrayList<>();
            synchronized (this) {
                Doc d = docs.get(id);
                if (d == null)
                    return Reply.error(RET_NO_DOC);
                if (d.creator != s.userId() && d.receiver != s.userId())
                    return Reply.error(RET_NO_RIGHT);
                for (Record r : d.records) {
                    DocAsstRecord rec = new DocAsstRecord();
                    rec.setUid(r.uid);
                    rec.setUserName(name(r.uid));
                    rec.setAction(r.action);
                    rec.setContent(r.content);
                    rec.setTime(r.time);
                    all.add(rec);
                }
            }
            return Reply.ok().structList(page(all, page, size)).intField((all.size() + size - 1) / size);
        });
    }

    private synchronized Reply action(long uid, long id, boolean byCreator, int status, int action, String content) {
        Doc d = docs.get(id);
        if (d == null)
            return Reply.error(RET_NO_DOC);
        if ((byCreator ? d.creator : d.receiver) != uid)
            return Reply.error(RET_NO_RIGHT);
        if (d.status != 0 && action != 6)
            return Reply.error(RET_BAD_STATE);
        d.status = status;
        record(d, uid, action, content);
        return Reply.ok();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private int check(DocAsstInfo info) {
        if (info.getName() == null || info.getName().trim().isEmpty())
            return RET_NO_TITLE;
        if (info.getType() < 0 || info.getType() > 3)
            return RET_BAD_TYPE;
        if (info.getAttach().isEmpty())
            return RET_NO_ATTACH;
        for (DocAsstAttach at : info.getAttach())
            if (at.getFileCode() == null || !files.containsKey(at.getFileCode()))
                return RET_NO_ATTACH;
        return 0;
    }

    private void fill(Doc doc, DocAsstInfo info) {
        doc.name = info.getName().trim();
        doc.type = info.getType();
        doc.attach = attaches(info);
        doc.version++;
    }

    private static List<Attach> attaches(DocAsstInfo info) {
        List<Attach> list = new ArrayList<>();
        for (DocAsstAttach at : info.getAttach()) {
            Attach a = new Attach();
            a.fileName = at.getFileName();
            a.fileCode = at.getFileCode();
            a.fileSize = at.getFileSize();
            list.add(a);
        }
        return list;
    }

    private void record(Doc doc, long uid, int action, String content) {
        Record r = new Record();
        r.uid = uid;
        r.action = action;
        r.content = content;
        r.time = System.currentTimeMillis();
        doc.records.add(r);
        doc.version++;
    }

    private String name(long uid) {
        StubData.User u = users.user(uid);
        return u == null || u.name == null ? String.valueOf(uid) : u.name;
    }

    private List<Long> orgs(long uid) {
        List<Long> ids = new ArrayList<>();
        StubData.User u = users.user(uid);
        if (u != null)
            synchronized (u) {
                if (u.orgs != null)
                    for (StubData.Org o : u.orgs)
                        ids.add(o.id);
            }
        return ids;
    }

    /** The receiver of the newest document named name (0 for none, -1 for no such document), for tests. */
    public synchronized long receiverOf(String name) {
        long receiver = -1;
        for (Doc d : docs.values())
            if (d.name.equals(name))
                receiver = d.receiver;
        return receiver;
    }

    /** The documents created by uid (for tests), newest last. */
    public synchronized List<String> titlesBy(long uid) {
        List<String> titles = new ArrayList<>();
        for (Doc d : docs.values())
            if (d.creator == uid)
                titles.add(d.name + "|" + d.type + "|" + d.attach.size());
        return titles;
    }
}
