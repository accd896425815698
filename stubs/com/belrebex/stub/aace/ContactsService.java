package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * "Contacts": the organisation directory over its own data file {@value #RESOURCE} (organisations
 * with a version, departments and member records, one per person and department). An org belongs
 * to a user when the user has a member record in it. Changes are kept in memory and raise the org's
 * version.
 * <ul>
 * <li>{@code checkNew(string userKey, map<long,long> localVersions, int cloudType)}: maps forbid
 * (empty), org -> version and org -> active-user version for the connection's user's orgs.</li>
 * <li>{@code getOrgInfo(long orgId)}: the {@link OrgVo} (userVersion = the org's version).</li>
 * <li>{@code getDepts(string userKey, long orgId)}: its {@link DepartmentVo} list and the org
 * version.</li>
 * <li>{@code getUsersSegment(string userKey, long orgId, int start, int count, long deptId)}: the
 * members of the department (all of the org for 0) from start, at most count, and whether more
 * follow.</li>
 * <li>{@code getOrgActiveUser(long orgId, long version)}: uids of the members marked active, and the
 * org's active version.</li>
 * <li>{@code needOrgDepartments(long orgId, long version, list<long> deptIds)}: {@value #RET_STALE}
 * with the current version when version is not the org's, else ok with it, and the members of
 * those departments (0: of the whole org) pushed to the connection as {@code orgUsersUpdated}
 * (orgId, version, deptIds, list of {@link User}).</li>
 * <li>{@code modifyUserEmail(long orgId, string email)}: the user's records in the org take the
 * mail.</li>
 * <li>{@code getOrgsCustomName(list<long> orgIds)}: org -> custom name (the name when none).</li>
 * <li>{@code getHiddenFields(string uid)}: the fields the member hides (its records' {@code hidden}
 * lists; none when the file gives none).</li>
 * <li>{@code setUserFrequentOrgDepartment(UserOrgDepartment, long version)} /
 * {@code checkUserFrequentOrgDepartment(long version)}: the user's frequent departments per org.</li>
 * <li>The person page's and the sync's other calls ({@link #sideCalls}, over the data file's
 * fieldNames, orgConf, baasConfigs and partyAdmins), and the admins' and membership calls that
 * {@link EntAdminService} adds to this service.</li>
 * </ul>
 * Retcodes: {@value #RET_NO_ORG} no such org or not the user's, {@value #RET_STALE} stale version.
 * {@link #addMember} and {@link #members} are what the enterprise admin stand-in uses.
 */
public final class ContactsService extends Service {
    static final String RESOURCE = "/aace-stub-contacts.json";
    static final int RET_NO_ORG = 1;
    static final int RET_STALE = 705;

    /** One member record as the data file writes it. */
    static final class Member {
        long uid;
        String name;
        long departmentId;
        String mobile;
        String email;
        String title;
        int sequence;
        int sex;
        String workPhone;
        String shortNum;
        String virtualCellPhone;
        String virtualCode;
        String pinyin;
        String leaderUids;
        boolean active;
        List<String> hidden;
    }

    static final class Dept {
        long id;
        String name;
        long parentId;
        int sequence;
        long version;
    }

    static final class Org {
        long id;
        String name;
        String shortName;
        String customName;
        int industryType;
        String address;
        long version;
        long activeVersion;
        List<Dept> departments = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        /** Mobiles invited by an admin (inviteUsers) and "name mobile deptId" of join applications (joinOrg). */
        List<String> invited = new ArrayList<>();
        List<String> applied = new ArrayList<>();
    }

    static final class Conf {
        boolean msgEncryptOpen;
        int startTab;
    }

    static final class Config {
        String key;
        String content;
    }

    static final class PartyAdmin {
        long orgId;
        long orgIdPB;
        long uid;
        List<Long> roles = new ArrayList<>();
    }

    private static final class Data {
        List<Org> orgs;
        Map<Long, Map<String, String>> fieldNames = new HashMap<>();
        Map<Long, Conf> orgConf = new HashMap<>();
        List<Config> baasConfigs = new ArrayList<>();
        List<PartyAdmin> partyAdmins = new ArrayList<>();
    }

    private Data side;
    /** viewer uid -> uids whose phone number the viewer asked to see (requestShowPhone). */
    private final Map<Long, List<Long>> shownPhones = new HashMap<>();

    private final Map<Long, Org> orgs = new LinkedHashMap<>();
    /** uid -> (orgId -> frequent departments), with one version for all. */
    private final Map<Long, Map<Long, ArrayList<Long>>> frequent = new HashMap<>();
    private long frequentVersion = 1;

    public ContactsService() {
        super("Contacts");
        InputStream in = ContactsService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(r, Data.class);
            if (d.orgs != null)
                for (Org o : d.orgs)
                    orgs.put(o.id, o);
            side = d;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
        sync("checkNew", (s, a) -> {
            a.readString();
            a.next(ByteWriter.TYPE_MAP, (byte) 0);
            int n = a.reader().readInt();
            for (int i = 0; i < n; i++) {
                a.reader().readLong();
                a.reader().readLong();
            }
            TreeMap<Long, Long> versions = new TreeMap<>();
            TreeMap<Long, Long> active = new TreeMap<>();
            for (Org o : orgs.values()) {
                if (isMember(o, s.userId())) {
                    versions.put(o.id, o.version);
                    active.put(o.id, o.activeVersion);
                }
            }
            Reply r = Reply.ok();
            longMap(r, new TreeMap<>());
            longMap(r, versions);
            longMap(r, active);
            return r;
        });
        sync("getOrgInfo", (s, a) -> {
            Org o = orgs.get(a.readLong());
            if (o == null)
                return Reply.error(RET_NO_ORG);
            return Reply.ok().structField(orgVo(o));
        });
        sync("getDepts", (s, a) -> {
            a.readString();
            Org o = orgs.get(a.readLong());
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            List<DepartmentVo> list = new ArrayList<>();
            for (Dept d : o.departments) {
                DepartmentVo v = new DepartmentVo();
                v.setId(d.id);
                v.setName(d.name);
                v.setParentId(d.parentId);
                v.setSequence(d.sequence);
                v.setVersion(d.version);
                list.add(v);
            }
            return Reply.ok().structList(list).intField(o.version);
        });
        sync("getUsersSegment", (s, a) -> {
            a.readString();
            Org o = orgs.get(a.readLong());
            int start = a.readInt();
            int count = a.readInt();
            long deptId = a.readLong();
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            List<User> all = new ArrayList<>();
            for (Member m : o.members)
                if (deptId == 0 || m.departmentId == deptId)
                    all.add(user(m));
            int from = Math.min(Math.max(start, 0), all.size());
            int to = Math.min(from + Math.max(count, 0), all.size());
            return Reply.ok().structList(all.subList(from, to)).boolField(to < all.size());
        });
        sync("getOrgActiveUser", (s, a) -> {
            Org o = orgs.get(a.readLong());
            a.readLong();
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            List<String> uids = new ArrayList<>();
            for (Member m : o.members)
                if (m.active && !uids.contains(String.valueOf(m.uid)))
                    uids.add(String.valueOf(m.uid));
            return Reply.ok().stringList(uids).intField(o.activeVersion);
        });
        sync("needOrgDepartments", (s, a) -> {
            Org o = orgs.get(a.readLong());
            long version = a.readLong();
            List<Long> deptIds = a.readLongList();
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            if (version != o.version)
                return Reply.error(RET_STALE).intField(o.version);
            pushUsers(s, o, deptIds);
            return Reply.ok().intField(o.version);
        });
        sync("modifyUserEmail", (s, a) -> {
            Org o = orgs.get(a.readLong());
            String email = a.readString();
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            for (Member m : o.members)
                if (m.uid == s.userId())
                    m.email = email;
            o.version++;
            return Reply.ok();
        });
        sync("getOrgsCustomName", (s, a) -> {
            List<Long> ids = a.readLongList();
            Reply r = Reply.ok().field(ByteWriter.TYPE_MAP, ByteWriter.TYPE_INT, ByteWriter.TYPE_STRING);
            List<Org> found = new ArrayList<>();
            for (Long id : ids)
                if (orgs.containsKey(id))
                    found.add(orgs.get(id));
            r.writeLength(found.size());
            for (Org o : found)
                r.writeLong(o.id).writeString(o.customName == null || o.customName.isEmpty() ? o.name : o.customName);
            return r;
        });
        sync("getHiddenFields", (s, a) -> {
            String uid = a.readString();
            List<String> hidden = new ArrayList<>();
            for (Org o : orgs.values())
                for (Member m : o.members)
                    if (String.valueOf(m.uid).equals(uid) && m.hidden != null)
                        for (String f : m.hidden)
                            if (!hidden.contains(f))
                                hidden.add(f);
            return Reply.ok().stringList(hidden);
        });
        sync("setUserFrequentOrgDepartment", (s, a) -> {
            UserOrgDepartment info = a.readStruct(new UserOrgDepartment());
            a.readLong();
            frequent.computeIfAbsent(s.userId(), k -> new LinkedHashMap<>())
                    .put(info.getOrgId(), new ArrayList<>(info.getDepartments()));
            frequentVersion++;
            return Reply.ok().intField(frequentVersion).boolField(false);
        });
        sync("checkUserFrequentOrgDepartment", (s, a) -> {
            a.readLong();
            List<UserOrgDepartment> list = new ArrayList<>();
            Map<Long, ArrayList<Long>> mine = frequent.get(s.userId());
            if (mine != null)
                for (Map.Entry<Long, ArrayList<Long>> e : mine.entrySet()) {
                    UserOrgDepartment d = new UserOrgDepartment();
                    d.setOrgId(e.getKey());
                    d.setDepartments(new ArrayList<>(e.getValue()));
                    list.add(d);
                }
            return Reply.ok().structList(list).intField(frequentVersion);
        });
        sideCalls();
    }

    /**
     * The person page's and the sync's other calls, for a logged-in user (one with a member record):
     * getUserOrgs(uid), getTags(), getOrgUsers(orgId, uid), searchUsers(orgId, keyword),
     * requestShowPhone(orgIds, uid, mobile, name), checkVirtualCodes(codes), getBaasConfigs(),
     * getUserRelations(myUid, targetUid), getPbAdminInfo(orgId, uid), getOrgConf(orgId). The
     * admins' calls are {@link EntAdminService}'s. Retcodes: {@value #RET_NO_ORG} not logged in or
     * not the user's org, {@value #RET_REFUSED} another user's data or a number the person hides.
     */
    private void sideCalls() {
        sync("getUserOrgs", (s, a) -> {
            long uid = parse(a.readString());
            if (!loggedIn(s))
                return Reply.error(RET_NO_ORG);
            List<Long> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Org o : orgs.values())
                if (isMember(o, uid)) {
                    ids.add(o.id);
                    names.add(o.name);
                }
            return Reply.ok().intList(ids).stringList(names);
        });
        sync("getTags", (s, a) -> {
            if (!loggedIn(s))
                return Reply.error(RET_NO_ORG);
            Map<String, String> tags = new TreeMap<>();
            for (Org o : orgs.values())
                if (isMember(o, s.userId()) && side.fieldNames.get(o.id) != null)
                    tags.putAll(side.fieldNames.get(o.id));
            return Reply.ok().stringList(tags.keySet()).stringList(tags.values());
        });
        sync("getOrgUsers", (s, a) -> {
            Org o = orgs.get(a.readLong());
            long uid = parse(a.readString());
            if (o == null || !loggedIn(s))
                return Reply.error(RET_NO_ORG);
            return users(o, m -> m.uid == uid);
        });
        sync("searchUsers", (s, a) -> {
            Org o = orgs.get(a.readLong());
            String key = a.readString().trim().toLowerCase(java.util.Locale.ROOT);
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            return users(o, m -> !key.isEmpty() && (contains(m.name, key) || contains(m.pinyin, key) || contains(m.mobile, key)));
        });
        sync("requestShowPhone", (s, a) -> {
            List<Long> orgIds = a.readLongList();
            long uid = parse(a.readString());
            String mobile = a.readString();
            if (orgIds.stream().noneMatch(id -> orgs.containsKey(id) && isMember(orgs.get(id), s.userId())))
                return Reply.error(RET_NO_ORG);
            boolean found = false;
            for (Org o : orgs.values())
                for (Member m : o.members)
                    if (m.uid == uid) {
                        if (m.hidden != null && m.hidden.contains("hideworkcellphone"))
                            return Reply.error(RET_REFUSED);
                        found |= mobile == null || mobile.equals(m.mobile);
                    }
            if (!found)
                return Reply.error(RET_REFUSED);
            List<Long> shown = shownPhones.computeIfAbsent(s.userId(), k -> new ArrayList<>());
            if (!shown.contains(uid))
                shown.add(uid);
            return Reply.ok();
        });
        sync("checkVirtualCodes", (s, a) -> {
            List<String> codes = a.readStringList();
            if (!loggedIn(s))
                return Reply.error(RET_NO_ORG);
            List<Long> free = new ArrayList<>();
            for (String code : codes) {
                boolean shared = false;
                for (Org o : orgs.values())
                    if (isMember(o, s.userId()))
                        for (Member m : o.members)
                            shared |= m.uid != s.userId() && code != null && code.equals(m.virtualCode);
                free.add(shared ? 1L : 0L);
            }
            return Reply.ok().stringList(codes).intList(free);
        });
        sync("getBaasConfigs", (s, a) -> {
            if (!loggedIn(s))
                return Reply.error(RET_NO_ORG);
            List<String> keys = new ArrayList<>();
            List<String> contents = new ArrayList<>();
            for (Config c : side.baasConfigs) {
                keys.add(c.key);
                contents.add(c.content);
            }
            return Reply.ok().stringList(keys).stringList(contents);
        });
        sync("getUserRelations", (s, a) -> {
            long me = a.readLong();
            long target = a.readLong();
            if (me != s.userId())
                return Reply.error(RET_REFUSED);
            List<String> relations = new ArrayList<>();
            for (Org o : orgs.values())
                for (Member mine : o.members)
                    for (Member theirs : o.members)
                        if (mine.uid == me && theirs.uid == target) {
                            if (listed(mine.leaderUids, target))
                                addOnce(relations, "直属上级");
                            if (listed(theirs.leaderUids, me))
                                addOnce(relations, "直属下属");
                            if (mine.departmentId == theirs.departmentId)
                                addOnce(relations, "同部门");
                        }
            return Reply.ok().stringList(relations);
        });
        sync("getPbAdminInfo", (s, a) -> {
            long orgId = a.readLong();
            long uid = parse(a.readString());
            if (uid != s.userId())
                return Reply.error(RET_REFUSED);
            for (PartyAdmin p : side.partyAdmins)
                if ((p.orgId == orgId || p.orgIdPB == orgId) && p.uid == uid)
                    return Reply.ok().intField(p.orgId).intField(p.orgIdPB).intList(p.roles);
            return Reply.error(RET_NO_ORG);
        });
        sync("getOrgConf", (s, a) -> {
            Org o = orgs.get(a.readLong());
            if (o == null || !isMember(o, s.userId()))
                return Reply.error(RET_NO_ORG);
            Conf c = side.orgConf.getOrDefault(o.id, new Conf());
            return Reply.ok().boolField(c.msgEncryptOpen).intField(c.startTab);
        });
    }

    static final int RET_REFUSED = 2;

    private boolean loggedIn(Session s) {
        return orgs.values().stream().anyMatch(o -> isMember(o, s.userId()));
    }

    /** The org's records that match, with their departments' ids and names. */
    private static Reply users(Org o, java.util.function.Predicate<Member> match) {
        List<User> list = new ArrayList<>();
        Map<Long, String> depts = new TreeMap<>();
        for (Member m : o.members)
            if (match.test(m)) {
                list.add(user(m));
                for (Dept d : o.departments)
                    if (d.id == m.departmentId)
                        depts.put(d.id, d.name);
            }
        return Reply.ok().structList(list).intList(depts.keySet()).stringList(depts.values());
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(java.util.Locale.ROOT).contains(key);
    }

    private static boolean listed(String uids, long uid) {
        return uids != null && java.util.Arrays.asList(uids.split(",")).contains(String.valueOf(uid));
    }

    private static void addOnce(List<String> list, String value) {
        if (!list.contains(value))
            list.add(value);
    }

    private static long parse(String uid) {
        try {
            return uid == null ? 0 : Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The uids whose phone number the viewer asked to see (for tests). */
    public synchronized List<Long> shownPhones(long viewer) {
        return new ArrayList<>(shownPhones.getOrDefault(viewer, new ArrayList<>()));
    }

    /** The orgs (for the person services). */
    synchronized List<Org> orgs() {
        return new ArrayList<>(orgs.values());
    }

    /** The mobiles invited into the org (for tests). */
    public synchronized List<String> invited(long orgId) {
        Org o = orgs.get(orgId);
        return o == null ? new ArrayList<>() : new ArrayList<>(o.invited);
    }

    /** The org's join applications, "name mobile deptId" (for tests). */
    public synchronized List<String> applied(long orgId) {
        Org o = orgs.get(orgId);
        return o == null ? new ArrayList<>() : new ArrayList<>(o.applied);
    }

    /** Registers a handler that runs under this service's lock and counts its calls. */
    private void sync(String method, Handler h) {
        on(method, (s, a) -> {
            synchronized (this) {
                calls.merge(method, 1, Integer::sum);
                return h.handle(s, a);
            }
        });
    }

    private final Map<String, Integer> calls = new HashMap<>();

    /** How many times method was called since the server started (for tests). */
    public synchronized int callCount(String method) {
        return calls.getOrDefault(method, 0);
    }

    /** Pushes the members of the departments (0: all of the org) to the connection. */
    private void pushUsers(Session s, Org o, List<Long> deptIds) {
        List<User> users = new ArrayList<>();
        for (Member m : o.members)
            if (deptIds.contains(0L) || deptIds.contains(m.departmentId))
                users.add(user(m));
        int size = 1 + 1 + ByteWriter.longSize(o.id) + 1 + ByteWriter.longSize(o.version)
                + 2 + ByteWriter.lengthSize(deptIds.size()) + 2 + ByteWriter.lengthSize(users.size());
        for (Long id : deptIds)
            size += ByteWriter.longSize(id);
        for (User u : users)
            size += u.size();
        byte[] body = new byte[size];
        ByteWriter w = new ByteWriter();
        w.setBuffer(body);
        w.writeByte((byte) 4);
        w.writeByte(ByteWriter.TYPE_INT);
        w.writeLong(o.id);
        w.writeByte(ByteWriter.TYPE_INT);
        w.writeLong(o.version);
        w.writeByte(ByteWriter.TYPE_LIST);
        w.writeByte(ByteWriter.TYPE_INT);
        w.writeLength(deptIds.size());
        for (Long id : deptIds)
            w.writeLong(id);
        w.writeByte(ByteWriter.TYPE_LIST);
        w.writeByte(ByteWriter.TYPE_STRUCT);
        w.writeLength(users.size());
        for (User u : users)
            u.packData(w);
        try {
            s.push(name(), "orgUsersUpdated", body);
        } catch (java.io.IOException e) {
            // the connection is gone: the client asks again on its next sync
        }
    }

    private static void longMap(Reply r, Map<Long, Long> map) {
        r.field(ByteWriter.TYPE_MAP, ByteWriter.TYPE_INT, ByteWriter.TYPE_INT).writeLength(map.size());
        for (Map.Entry<Long, Long> e : map.entrySet())
            r.writeLong(e.getKey()).writeLong(e.getValue());
    }

    private static boolean isMember(Org o, long uid) {
        for (Member m : o.members)
            if (m.uid == uid)
                return true;
        return false;
    }

    private static OrgVo orgVo(Org o) {
        OrgVo v = new OrgVo();
        v.setId(o.id);
        v.setName(o.name);
        v.setShortName(o.shortName);
        v.setIndustryType(o.industryType);
        v.setAddress(o.address);
        v.setUserVersion(o.version);
        return v;
    }

    private static User user(Member m) {
        User u = new User();
        u.setUid(m.uid);
        u.setName(m.name);
        u.setDepartmentId(m.departmentId);
        u.setMobile(m.mobile);
        u.setEmail(m.email);
        u.setTitle(m.title);
        u.setSequence(m.sequence);
        u.setSex(m.sex);
        u.setWorkPhone(m.workPhone);
        u.setShortNum(m.shortNum);
        u.setVirtualCellPhone(m.virtualCellPhone);
        u.setVirtualCode(m.virtualCode);
        u.setPinyin(m.pinyin);
        u.setLeaderUids(m.leaderUids);
        return u;
    }

    /** The org, or null (for the enterprise admin stand-in and tests). */
    synchronized Org org(long orgId) {
        return orgs.get(orgId);
    }

    /** The members of a department of the org (all of the org for 0); empty when no such org. */
    synchronized List<Member> members(long orgId, long deptId) {
        List<Member> list = new ArrayList<>();
        Org o = orgs.get(orgId);
        if (o != null)
            for (Member m : o.members)
                if (deptId == 0 || m.departmentId == deptId)
                    list.add(m);
        return list;
    }

    /**
     * Takes the person's records out of the org (they left it) and raises its version; returns
     * them, for {@link #restoreMembers}.
     */
    public synchronized List<Object> removeMember(long orgId, long uid) {
        List<Object> removed = new ArrayList<>();
        Org o = orgs.get(orgId);
        if (o != null) {
            for (int i = o.members.size() - 1; i >= 0; i--) {
                if (o.members.get(i).uid == uid) {
                    removed.add(0, o.members.remove(i));
                }
            }
            o.version++;
        }
        return removed;
    }

    /** Puts records that {@link #removeMember} took back into the org and raises its version. */
    public synchronized void restoreMembers(long orgId, List<Object> records) {
        Org o = orgs.get(orgId);
        if (o != null) {
            for (Object r : records)
                o.members.add((Member) r);
            o.version++;
        }
    }

    /** Adds a member record to the org and raises its version (the enterprise admin's addUsers). */
    synchronized void addMember(long orgId, Member m) {
        Org o = orgs.get(orgId);
        if (o != null) {
            o.members.add(m);
            o.version++;
        }
    }
}
