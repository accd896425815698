package com.belrebex.stub.aace;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the workbench-side services (salary slips and wage passwords, work unions,
 * visitor settings, task logs, custom apps), read from {@value #RESOURCE} and kept, as the
 * services change it, in memory for the life of the server. {@link #addServicesTo} registers
 * those services on a server.
 */
public final class WorkStubData {
    public static final String RESOURCE = "/aace-stub-work.json";

    private static final Gson GSON = new Gson();

    /** A salary slip of a user in an organisation. */
    public static final class Salary {
        public long id;
        public long uid;
        public long orgId;
        public String title;
        public String month;
        public long sendTime;
        public boolean read;
        public String realPay;
        public List<String> items = new ArrayList<>();
    }

    /** A work union and its members. */
    public static final class WorkUnion {
        public long id;
        public int type;
        public String url;
        public List<Long> members = new ArrayList<>();
    }

    /** A numbered text (a visit purpose or address). */
    public static final class Item {
        public long id;
        public String text;

        public Item() {
        }

        public Item(long id, String text) {
            this.id = id;
            this.text = text;
        }

        static Item find(List<Item> items, long id) {
            for (Item i : items)
                if (i.id == id)
                    return i;
            return null;
        }
    }

    /** An activity (event) of an organisation. */
    public static final class Activity {
        public long id;
        public long orgId;
        public String theme;
        public long sponsorUid;
        public String sponsorName;
        public List<Long> informed = new ArrayList<>();
        public List<Long> registered = new ArrayList<>();
        public int uplimitCount;
        public long regDeadline;
        public long createTime;
        public int status;
        public long typeId;

        com.belrebex.protocol.activity.ActivityCo toCo() {
            com.belrebex.protocol.activity.ActivityCo c = new com.belrebex.protocol.activity.ActivityCo();
            c.setActivityId(id);
            c.setTheme(theme);
            c.setRegisterCount(registered.size());
            c.setUplimitCount(uplimitCount);
            c.setSponsorName(sponsorName);
            c.setRegDeadline(regDeadline);
            c.setStatus(status);
            c.setTypeId(typeId);
            c.setCreateTime(createTime);
            return c;
        }
    }

    /** A memo of a user. */
    public static final class Memo {
        public long id;
        public long uid;
        public String content;
        public String voiceUrl;
        public int duration;
        public List<Long> voiceBand = new ArrayList<>();
        public long remindTime;
        public int frequencyType;
        public int dayInterval;
        public int remindType;
        public boolean voiceRemind;

        com.belrebex.protocol.memo.MemoCo toCo() {
            com.belrebex.protocol.memo.MemoCo c = new com.belrebex.protocol.memo.MemoCo();
            c.setId(id);
            c.setContent(content);
            c.setVoiceUrl(voiceUrl);
            c.setDuration(duration);
            c.setVoiceBand(new ArrayList<>(voiceBand));
            c.setRemindTime(remindTime);
            c.setFrequencyType(frequencyType);
            c.setDayInterval(dayInterval);
            c.setRemindType(remindType);
            c.setVoiceRemind(voiceRemind);
            return c;
        }
    }

    /** A task with its operation log. */
    public static final class Task {
        public long id;
        public String title;
        public List<TaskRecord> records = new ArrayList<>();
    }

    /** One operation on a task. */
    public static final class TaskRecord {
        public String uid;
        public String name;
        public int operType;
        public long operTime;
    }

    /** An organisation's visitor settings. */
    public static final class VisitSettings {
        public long orgId;
        public List<Item> purposes = new ArrayList<>();
        public List<Item> addresses = new ArrayList<>();
    }

    private final JsonObject root;
    /** The salary slips, by id; synchronized on the list. */
    final List<Salary> salaries;
    /** The users' second passwords: "uid:type" -> MD5 hex. */
    final Map<String, String> passwords;
    final List<WorkUnion> workUnions;
    final List<Task> tasks;
    /** The activities of all organisations; synchronized on the list. */
    final List<Activity> activities;
    /** The memos of all users; synchronized on the list. */
    final List<Memo> memos;
    /** Visitor settings by organisation. */
    private final Map<Long, VisitSettings> visit = new LinkedHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong(100000);

    private WorkStubData(JsonObject root) {
        this.root = root;
        List<Salary> s = listSection("salaries", Salary[].class);
        this.salaries = Collections.synchronizedList(s);
        Map<String, String> p = new LinkedHashMap<>();
        JsonElement pw = root.get("passwords");
        if (pw != null && pw.isJsonObject())
            for (Map.Entry<String, JsonElement> e : pw.getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().getAsString());
        this.passwords = Collections.synchronizedMap(p);
        this.workUnions = listSection("workUnions", WorkUnion[].class);
        this.tasks = listSection("tasks", Task[].class);
        this.activities = Collections.synchronizedList(listSection("activities", Activity[].class));
        this.memos = Collections.synchronizedList(listSection("memos", Memo[].class));
        for (VisitSettings v : listSection("visitSettings", VisitSettings[].class))
            visit.put(v.orgId, v);
    }

    /** Reads the data set from the class path. */
    public static WorkStubData load() {
        InputStream in = WorkStubData.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path (it lives in stubs/)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new WorkStubData(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }

    /** A fresh copy of the top-level section {@code name} as {@code type}, or null when absent. */
    public <T> T section(String name, Type type) {
        JsonElement e = root.get(name);
        return e == null || e.isJsonNull() ? null : GSON.fromJson(e, type);
    }

    private <T> List<T> listSection(String name, Class<T[]> type) {
        T[] a = section(name, type);
        List<T> list = new ArrayList<>();
        if (a != null)
            Collections.addAll(list, a);
        return list;
    }

    /** A new id for a record a service creates. */
    long nextId() {
        return ids.incrementAndGet();
    }

    /** The memo of this user with this id, or null. */
    Memo memo(long uid, long id) {
        synchronized (memos) {
            for (Memo m : memos)
                if (m.id == id && m.uid == uid)
                    return m;
        }
        return null;
    }

    /** The visitor settings of an organisation, created empty when it has none. */
    synchronized VisitSettings visitSettings(long orgId) {
        return visit.computeIfAbsent(orgId, id -> {
            VisitSettings v = new VisitSettings();
            v.orgId = id;
            return v;
        });
    }

    /** Registers the services over this data on {@code server}. */
    public void addServicesTo(AaceStubServer server) {
        server.addService(new VerificationCodeService(this));
        server.addService(new SalaryNoteService(this));
        server.addService(new WorkUnionService(this));
        server.addService(new VisitSrvService(this));
        server.addService(new TaskSrvService(this));
        server.addService(new MemoService(this));
        server.addService(new ActivitySrvService(this, server.data()));
        server.addService(new WorkbenchService(this, server.data()));
    }
}
