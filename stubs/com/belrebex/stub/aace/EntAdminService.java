package com.belrebex.stub.aace;

import com.belrebex.protocol.entsrv.ClientDeptInfo;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.MobileType;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.protocol.entsrv.OrgLogo;
import com.belrebex.protocol.entsrv.OrgCustomName;
import com.belrebex.protocol.entsrv.UserQuery;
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
 * The enterprise admin methods of "EntSrv" (EntSrvClient's admin calls), added to the
 * {@link EntSrvService} by {@link #addTo}. They work on the organisation tree of the
 * {@link ContactsService} (member records and departments; every change raises the org's
 * version, so the next contacts sync fetches it) and on the admins of its own data file
 * {@value #RESOURCE} (org, uid, roles 0/5 the whole org, 1/3 the listed departments). The org
 * settings (main business departments, extra data, logo, encryption) are kept in memory.
 * <ul>
 * <li>{@code getUserRoles(orgId)}: the connection user's roles and departments.</li>
 * <li>{@code checkUserDept(orgId, mobile, type)}: a key (uid, userKey = uid, deptId) per record of
 * the person with that mobile in the org; the message names their departments, joined by "、".</li>
 * <li>{@code getSequence(orgId, deptId, seqType)}: the department's highest sequence plus one.</li>
 * <li>{@code saveUser(users)}: adds each record, or, when it names the person (uid) and they have
 * a record in oldDeptId, changes that record (moving it to deptId); a new record's person is found
 * by mobile (an account or a record), else gets a new account. A record for a department that
 * already holds the person is refused (failUsers).</li>
 * <li>{@code moveUser(uid, userKey, orgId, deptIds)}: removes the person's records in deptIds,
 * keeping at least one record.</li>
 * <li>{@code delUserInfo}, {@code getUserInfoDetail}, {@code listNoActivation}, {@code saveDept},
 * {@code delClientDept}, {@code getDeptInfoDetail}, {@code exitContacts}, {@code getMobileType},
 * {@code setMobileType}, {@code getOrgExtra}, {@code saveOrgExtra}, {@code saveOrgLogo},
 * {@code saveOrgCustom}, {@code getEncryptContact}, {@code encryptContact}.</li>
 * </ul>
 * Retcodes: {@value #RET_NO_ORG} no such org or department, {@value #RET_NOT_ADMIN} the
 * connection user may not manage it, {@value #RET_BAD_USER} a refused record or unknown member,
 * {@value #RET_NOT_EMPTY} a department with members or sub-departments cannot be deleted.
 */
final class EntAdminService {
    static final String RESOURCE = "/aace-stub-adduser.json";
    static final int RET_NO_ORG = 11;
    static final int RET_NOT_ADMIN = 12;
    static final int RET_BAD_USER = 13;
    static final int RET_NOT_EMPTY = 14;

    private static final class Admin {
        long orgId;
        long uid;
        List<Integer> roles = new ArrayList<>();
        List<Long> deptIds = new ArrayList<>();
    }

    private static final class Data {
        List<Admin> admins;
    }

    private final StubData data;
    private final ContactsService contacts;
    private final List<Admin> admins = new ArrayList<>();
    private final Map<Long, ArrayList<Long>> mobileTypes = new HashMap<>();
    private final Map<Long, OrgExtraData> extras = new HashMap<>();
    private final Map<Long, String> logos = new HashMap<>();
    private final Map<Long, Integer> encrypted = new HashMap<>();

    private EntAdminService(StubData data, ContactsService contacts) {
        this.data = data;
        this.contacts = contacts;
        InputStream in = EntAdminService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(r, Data.class);
            if (d.admins != null)
                admins.addAll(d.admins);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }

    /** Adds the admin methods to the EntSrv service, over the contacts service's tree. */
    static void addTo(Service entSrv, StubData data, ContactsService contacts) {
        new EntAdminService(data, contacts).register(entSrv);
    }

    private void register(Service s) {
        on(s, "getUserRoles", (ss, a) -> {
            Admin ad = admin(a.readLong(), ss.userId());
            return ok("").intList(ad == null ? new ArrayList<Integer>() : ad.roles)
                    .intList(ad == null ? new ArrayList<Long>() : ad.deptIds);
        });
        on(s, "checkUserDept", (ss, a) -> {
            long orgId = a.readLong();
            String mobile = a.readString();
            a.readInt();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (admin(orgId, ss.userId()) == null)
                return fail(RET_NOT_ADMIN, "您不是该组织的管理员");
            List<ClientUserKey> keys = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (ContactsService.Member m : o.members) {
                if (mobile != null && mobile.equals(m.mobile)) {
                    ClientUserKey k = new ClientUserKey();
                    k.setUid(String.valueOf(m.uid));
                    k.setUserKey(m.uid);
                    k.setDeptId(m.departmentId);
                    keys.add(k);
                    names.add(deptName(o, m.departmentId));
                }
            }
            return ok(String.join("、", names)).structList(keys);
        });
        on(s, "getSequence", (ss, a) -> {
            long orgId = a.readLong();
            long deptId = a.readLong();
            a.readInt();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            int max = 0;
            for (ContactsService.Member m : o.members)
                if (m.departmentId == deptId)
                    max = Math.max(max, m.sequence);
            return ok("").intField(max + 1);
        });
        on(s, "saveUser", (ss, a) -> {
            List<ClientUser> users = a.readStructList(ClientUser::new);
            List<String> uids = new ArrayList<>();
            List<ClientUser> failed = new ArrayList<>();
            String reason = "";
            for (ClientUser u : users) {
                String why = save(ss.userId(), u, uids);
                if (why != null) {
                    failed.add(u);
                    reason = why;
                }
            }
            if (uids.isEmpty() && !failed.isEmpty())
                return fail(RET_BAD_USER, reason).stringList(uids).structList(failed);
            return ok("添加成功").stringList(uids).structList(failed);
        });
        on(s, "moveUser", (ss, a) -> {
            String uid = a.readString();
            a.readLong();
            long orgId = a.readLong();
            List<Long> deptIds = a.readLongList();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (admin(orgId, ss.userId()) == null)
                return fail(RET_NOT_ADMIN, "您不是该组织的管理员");
            long id = parse(uid);
            synchronized (contacts) {
                List<ContactsService.Member> mine = new ArrayList<>();
                for (ContactsService.Member m : o.members)
                    if (m.uid == id)
                        mine.add(m);
                int left = mine.size();
                for (ContactsService.Member m : mine) {
                    if (left > 1 && deptIds.contains(m.departmentId)) {
                        o.members.remove(m);
                        left--;
                        touch(o, m.departmentId);
                    }
                }
                if (left == mine.size())
                    return fail(RET_BAD_USER, "成员不在这些部门中");
            }
            return ok("移动成功");
        });
        on(s, "delUserInfo", (ss, a) -> {
            ClientUser u = a.readStruct(new ClientUser());
            ContactsService.Org o = contacts.org(u.getOrgId());
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), u.getOrgId(), u.getDeptId()))
                return fail(RET_NOT_ADMIN, "您没有该部门的管理权限");
            synchronized (contacts) {
                ContactsService.Member m = record(o, parse(u.getUid()), u.getDeptId());
                if (m == null)
                    return fail(RET_BAD_USER, "成员不存在");
                o.members.remove(m);
                touch(o, m.departmentId);
            }
            return ok("删除成功");
        });
        on(s, "getUserInfoDetail", (ss, a) -> {
            UserQuery q = a.readStruct(new UserQuery());
            ContactsService.Org o = contacts.org(q.getOrgId());
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            List<ClientUser> list = new ArrayList<>();
            synchronized (contacts) {
                for (ContactsService.Member m : o.members) {
                    boolean who = q.getUid() != null && !q.getUid().isEmpty() ? String.valueOf(m.uid).equals(q.getUid())
                            : q.getMobile() != null && q.getMobile().equals(m.mobile);
                    if (who && (q.getDeptId() == 0 || q.getDeptId() == m.departmentId))
                        list.add(clientUser(o, m));
                }
            }
            return ok("").structList(list);
        });
        on(s, "listNoActivation", (ss, a) -> {
            long orgId = a.readLong();
            int pageNo = a.readInt();
            int pageSize = a.readInt();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            List<ClientUser> all = new ArrayList<>();
            synchronized (contacts) {
                for (ContactsService.Member m : o.members)
                    if (!m.active)
                        all.add(clientUser(o, m));
            }
            int from = Math.min(Math.max(pageNo - 1, 0) * Math.max(pageSize, 0), all.size());
            int to = Math.min(from + Math.max(pageSize, 0), all.size());
            return ok("").structList(all.subList(from, to));
        });
        on(s, "getDeptInfoDetail", (ss, a) -> {
            long orgId = a.readLong();
            long deptId = a.readLong();
            ContactsService.Org o = contacts.org(orgId);
            ContactsService.Dept d = o == null ? null : dept(o, deptId);
            if (d == null)
                return fail(RET_NO_ORG, "部门不存在");
            ClientDeptInfo info = new ClientDeptInfo();
            info.setOrgId(orgId);
            info.setDeptId(d.id);
            info.setDeptName(d.name);
            info.setParentId(d.parentId);
            info.setSequence(d.sequence);
            return ok("").structField(info);
        });
        on(s, "saveDept", (ss, a) -> {
            ClientDeptInfo info = a.readStruct(new ClientDeptInfo());
            ContactsService.Org o = contacts.org(info.getOrgId());
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), info.getOrgId(), info.getDeptId() == 0 ? info.getParentId() : info.getDeptId()))
                return fail(RET_NOT_ADMIN, "您没有该部门的管理权限");
            if (info.getDeptName() == null || info.getDeptName().trim().isEmpty())
                return fail(RET_BAD_USER, "部门名称不能为空");
            ContactsService.Dept d;
            synchronized (contacts) {
                d = info.getDeptId() == 0 ? null : dept(o, info.getDeptId());
                if (d == null) {
                    d = new ContactsService.Dept();
                    long max = 0;
                    for (ContactsService.Dept x : o.departments)
                        max = Math.max(max, x.id);
                    d.id = info.getDeptId() != 0 ? info.getDeptId() : max + 1;
                    o.departments.add(d);
                }
                d.name = info.getDeptName().trim();
                d.parentId = info.getParentId();
                d.sequence = info.getSequence();
                touch(o, d.id);
            }
            EntAdminResult r = result(true, "保存成功");
            r.setId(d.id);
            return Reply.ok().structField(r);
        });
        on(s, "delClientDept", (ss, a) -> {
            ClientDeptInfo info = a.readStruct(new ClientDeptInfo());
            ContactsService.Org o = contacts.org(info.getOrgId());
            ContactsService.Dept d = o == null ? null : dept(o, info.getDeptId());
            if (d == null)
                return fail(RET_NO_ORG, "部门不存在");
            if (!canManage(ss.userId(), info.getOrgId(), d.id))
                return fail(RET_NOT_ADMIN, "您没有该部门的管理权限");
            synchronized (contacts) {
                for (ContactsService.Member m : o.members)
                    if (m.departmentId == d.id)
                        return fail(RET_NOT_EMPTY, "部门下还有成员，不能删除");
                for (ContactsService.Dept x : o.departments)
                    if (x.parentId == d.id)
                        return fail(RET_NOT_EMPTY, "部门下还有子部门，不能删除");
                o.departments.remove(d);
                o.version++;
            }
            return ok("删除成功");
        });
        on(s, "exitContacts", (ss, a) -> {
            long orgId = a.readLong();
            if (contacts.org(orgId) == null || contacts.members(orgId, 0).stream().noneMatch(m -> m.uid == ss.userId()))
                return fail(RET_NO_ORG, "您不在该组织中");
            contacts.removeMember(orgId, ss.userId());
            return ok("已退出");
        });
        on(s, "getMobileType", (ss, a) -> {
            long orgId = a.readLong();
            if (contacts.org(orgId) == null)
                return fail(RET_NO_ORG, "组织不存在");
            MobileType t = new MobileType();
            t.setOrgId(orgId);
            t.setDeptId(new ArrayList<>(mobileTypes.getOrDefault(orgId, new ArrayList<>())));
            t.setDeptName("");
            return ok("").structField(t);
        });
        on(s, "setMobileType", (ss, a) -> {
            long orgId = a.readLong();
            List<Long> ids = a.readLongList();
            if (contacts.org(orgId) == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), orgId, 0))
                return fail(RET_NOT_ADMIN, "您没有该组织的管理权限");
            mobileTypes.put(orgId, new ArrayList<>(ids));
            return ok("设置成功");
        });
        on(s, "getOrgExtra", (ss, a) -> {
            long orgId = a.readLong();
            if (contacts.org(orgId) == null)
                return Reply.error(RET_NO_ORG);
            OrgExtraData e = extras.get(orgId);
            if (e == null) {
                e = new OrgExtraData();
                e.setOrgId(orgId);
                e.setContent("");
            }
            return Reply.ok().structField(e);
        });
        on(s, "saveOrgExtra", (ss, a) -> {
            long orgId = a.readLong();
            int type = a.readInt();
            String content = a.readString();
            if (contacts.org(orgId) == null)
                return Reply.error(RET_NO_ORG);
            if (!canManage(ss.userId(), orgId, 0))
                return Reply.error(RET_NOT_ADMIN);
            OrgExtraData e = new OrgExtraData();
            e.setOrgId(orgId);
            e.setType(type);
            e.setContent(content);
            extras.put(orgId, e);
            return Reply.ok();
        });
        on(s, "saveOrgLogo", (ss, a) -> {
            OrgLogo logo = a.readStruct(new OrgLogo());
            if (contacts.org(logo.getOrgId()) == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), logo.getOrgId(), 0))
                return fail(RET_NOT_ADMIN, "您没有该组织的管理权限");
            logos.put(logo.getOrgId(), logo.getLogoAddress());
            return ok("设置成功");
        });
        on(s, "saveOrgCustom", (ss, a) -> {
            OrgCustomName name = a.readStruct(new OrgCustomName());
            ContactsService.Org o = contacts.org(name.getOrgId());
            if (o == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), name.getOrgId(), 0))
                return fail(RET_NOT_ADMIN, "您没有该组织的管理权限");
            synchronized (contacts) {
                o.customName = name.getCustomName();
            }
            return ok("设置成功");
        });
        on(s, "getEncryptContact", (ss, a) -> {
            long orgId = a.readLong();
            if (contacts.org(orgId) == null)
                return fail(RET_NO_ORG, "组织不存在");
            return ok("").intField(encrypted.getOrDefault(orgId, 0));
        });
        on(s, "encryptContact", (ss, a) -> {
            long orgId = a.readLong();
            int encrypt = a.readInt();
            if (contacts.org(orgId) == null)
                return fail(RET_NO_ORG, "组织不存在");
            if (!canManage(ss.userId(), orgId, 0))
                return fail(RET_NOT_ADMIN, "您没有该组织的管理权限");
            encrypted.put(orgId, encrypt == 0 ? 0 : 1);
            return ok("设置成功");
        });
        contactsCalls(contacts);
    }

    /** The admin versions (raised by every admin change) of each org. */
    private final Map<Long, Integer> adminVersions = new HashMap<>();

    private void adminsChanged(long orgId) {
        adminVersions.merge(orgId, 1, Integer::sum);
    }

    private boolean member(long orgId, long uid) {
        return contacts.members(orgId, 0).stream().anyMatch(m -> m.uid == uid);
    }

    private com.belrebex.protocol.orgadmin.AdminCacheInfo cacheInfo(ContactsService.Org o, Admin ad) {
        com.belrebex.protocol.orgadmin.AdminCacheInfo info = new com.belrebex.protocol.orgadmin.AdminCacheInfo();
        info.setUid(String.valueOf(ad.uid));
        info.setRoles(new ArrayList<>(ad.roles));
        info.setDeptIds(new ArrayList<>(ad.deptIds));
        for (ContactsService.Member m : o.members)
            if (m.uid == ad.uid) {
                info.setUsername(m.name);
                info.setMobile(m.mobile);
            }
        return info;
    }

    /**
     * The contacts sync's admin and membership calls, added to the Contacts service (retcodes as
     * above): getAdminInfos(orgIds) and getAdminVersions(orgIds) for the user's orgs;
     * selectAdmin(orgId, uids, transfer), removeAdmin(orgId, uid, name, applicant) and
     * updateAdmin(orgId, uid, name, mobile, role, enabled) for the org's super admin (role 0);
     * inviteUsers(orgId, mobiles, type) for an admin (the mobiles not yet members are kept as
     * invited); addMember(orgId, deptId, uid, mobile, name, job) for an admin of the department;
     * joinOrg(orgId, deptId, deptName, mobile, name, job, desc) for a user not in the org (kept as
     * an application); batchCreateUsers(orgIds, userKey, nickname, type, mobile, content) for the
     * user's orgs (the mobile checked); bindPhone(orgId, mobile, code) with the mobile's SMS code.
     */
    private void contactsCalls(Service c) {
        on(c, "getAdminInfos", (ss, a) -> {
            List<Long> ids = new ArrayList<>();
            List<com.belrebex.protocol.orgadmin.AdminCacheInfo> infos = new ArrayList<>();
            for (Long orgId : a.readLongList()) {
                ContactsService.Org o = contacts.org(orgId);
                if (o == null || !member(orgId, ss.userId()))
                    return Reply.error(RET_NO_ORG);
                for (Admin ad : admins)
                    if (ad.orgId == orgId) {
                        ids.add(orgId);
                        infos.add(cacheInfo(o, ad));
                    }
            }
            return Reply.ok().intList(ids).structList(infos);
        });
        on(c, "getAdminVersions", (ss, a) -> {
            List<Long> ids = new ArrayList<>();
            List<Long> versions = new ArrayList<>();
            for (Long orgId : a.readLongList())
                if (member(orgId, ss.userId())) {
                    ids.add(orgId);
                    versions.add((long) adminVersions.getOrDefault(orgId, 1));
                }
            return Reply.ok().intList(ids).intList(versions);
        });
        on(c, "selectAdmin", (ss, a) -> {
            long orgId = a.readLong();
            List<String> uids = a.readStringList();
            boolean transfer = a.readBool();
            ContactsService.Org o = contacts.org(orgId);
            Admin me = admin(orgId, ss.userId());
            if (o == null)
                return Reply.error(RET_NO_ORG);
            if (me == null || !me.roles.contains(0))
                return Reply.error(RET_NOT_ADMIN);
            if (uids.isEmpty() || !member(orgId, parse(uids.get(0))) || parse(uids.get(0)) == ss.userId())
                return Reply.error(RET_BAD_USER);
            Admin chosen = admin(orgId, parse(uids.get(0)));
            if (transfer) {
                if (chosen == null) {
                    chosen = new Admin();
                    chosen.orgId = orgId;
                    chosen.uid = parse(uids.get(0));
                    admins.add(chosen);
                }
                if (!chosen.roles.contains(0))
                    chosen.roles.add(0);
                me.roles.remove(Integer.valueOf(0));
                if (me.roles.isEmpty())
                    admins.remove(me);
            } else {
                for (String uid : uids)
                    admins.remove(admin(orgId, parse(uid)));
                chosen = new Admin();
                chosen.orgId = orgId;
                chosen.uid = parse(uids.get(0));
            }
            adminsChanged(orgId);
            return Reply.ok().structField(cacheInfo(o, chosen));
        });
        on(c, "removeAdmin", (ss, a) -> {
            long orgId = a.readLong();
            long uid = a.readLong();
            Admin me = admin(orgId, ss.userId());
            if (me == null || !me.roles.contains(0))
                return Reply.error(RET_NOT_ADMIN);
            Admin ad = admin(orgId, uid);
            if (ad == null || uid == ss.userId())
                return Reply.error(RET_BAD_USER);
            admins.remove(ad);
            adminsChanged(orgId);
            return Reply.ok();
        });
        on(c, "updateAdmin", (ss, a) -> {
            long orgId = a.readLong();
            long uid = parse(a.readString());
            a.readString();
            a.readString();
            int role = a.readInt();
            boolean enabled = a.readBool();
            Admin me = admin(orgId, ss.userId());
            if (me == null || !me.roles.contains(0))
                return Reply.error(RET_NOT_ADMIN);
            if (!member(orgId, uid))
                return Reply.error(RET_BAD_USER);
            Admin ad = admin(orgId, uid);
            if (enabled && ad == null) {
                ad = new Admin();
                ad.orgId = orgId;
                ad.uid = uid;
                admins.add(ad);
            }
            if (ad != null) {
                ad.roles.remove(Integer.valueOf(role));
                if (enabled)
                    ad.roles.add(role);
                else if (ad.roles.isEmpty())
                    admins.remove(ad);
            }
            adminsChanged(orgId);
            return Reply.ok();
        });
        on(c, "inviteUsers", (ss, a) -> {
            long orgId = a.readLong();
            List<String> mobiles = a.readStringList();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null)
                return Reply.error(RET_NO_ORG);
            if (admin(orgId, ss.userId()) == null)
                return Reply.error(RET_NOT_ADMIN);
            if (mobiles.isEmpty())
                return Reply.error(RET_BAD_USER);
            synchronized (contacts) {
                for (String mobile : mobiles)
                    if (o.members.stream().noneMatch(m -> mobile.equals(m.mobile)) && !o.invited.contains(mobile))
                        o.invited.add(mobile);
            }
            return Reply.ok();
        });
        on(c, "addMember", (ss, a) -> {
            long orgId = a.readLong();
            long deptId = a.readLong();
            ClientUser u = new ClientUser();
            u.setUid(a.readString());
            u.setMobile(a.readString());
            String name = a.readString();
            String job = a.readString();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null || dept(o, deptId) == null)
                return Reply.error(RET_NO_ORG);
            if (!canManage(ss.userId(), orgId, deptId))
                return Reply.error(RET_NOT_ADMIN);
            long known = parse(u.getUid());
            StubData.User account = known > 0 ? data.user(known) : data.userByMobile(u.getMobile());
            if (known > 0 && account == null || account == null && (u.getMobile() == null || u.getMobile().isEmpty()))
                return Reply.error(RET_BAD_USER);
            u.setUid(account == null ? "" : String.valueOf(account.uid));
            u.setUserName(name != null && !name.trim().isEmpty() ? name : account != null ? account.name : u.getMobile());
            synchronized (contacts) {
                long uid = personOf(o, u);
                if (record(o, uid, deptId) != null)
                    return Reply.error(RET_BAD_USER);
                ContactsService.Member m = new ContactsService.Member();
                m.uid = uid;
                m.name = u.getUserName().trim();
                m.mobile = account != null ? account.mobile : u.getMobile();
                m.departmentId = deptId;
                m.title = job;
                o.members.add(m);
                o.invited.remove(m.mobile);
                touch(o, deptId);
                return Reply.ok().stringField(String.valueOf(uid));
            }
        });
        on(c, "joinOrg", (ss, a) -> {
            long orgId = a.readLong();
            long deptId = a.readLong();
            a.readString();
            String mobile = a.readString();
            String name = a.readString();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null || deptId != 0 && dept(o, deptId) == null)
                return Reply.error(RET_NO_ORG);
            if (data.user(ss.userId()) == null || member(orgId, ss.userId()))
                return Reply.error(RET_BAD_USER);
            String application = name + " " + mobile + " " + deptId;
            synchronized (contacts) {
                if (!o.applied.contains(application))
                    o.applied.add(application);
            }
            return Reply.ok();
        });
        on(c, "batchCreateUsers", (ss, a) -> {
            List<Long> orgIds = a.readLongList();
            a.readString();
            a.readString();
            String type = a.readString();
            String mobile = a.readString();
            for (Long orgId : orgIds)
                if (!member(orgId, ss.userId()))
                    return Reply.error(RET_NO_ORG);
            if (mobile == null || !mobile.matches("1\\d{10}"))
                return Reply.error(RET_BAD_USER);
            for (Long orgId : orgIds)
                checkedPhones.put(orgId + "/" + ss.userId() + "/" + type, mobile);
            return Reply.ok();
        });
        on(c, "bindPhone", (ss, a) -> {
            long orgId = a.readLong();
            String mobile = a.readString();
            String code = a.readString();
            ContactsService.Org o = contacts.org(orgId);
            if (o == null || !member(orgId, ss.userId()))
                return Reply.error(RET_NO_ORG);
            StubData.User owner = data.userByMobile(mobile);
            if (owner != null && owner.uid != ss.userId())
                return Reply.error(RET_BAD_USER);
            if (!data.checkSmsCode(mobile, code, true))
                return Reply.error(4);
            synchronized (contacts) {
                for (ContactsService.Member m : o.members)
                    if (m.uid == ss.userId()) {
                        m.mobile = mobile;
                        touch(o, m.departmentId);
                    }
            }
            return Reply.ok();
        });
    }

    /** "orgId/uid/type" -> the mobile the user's batchCreateUsers checked. */
    private final Map<String, String> checkedPhones = new HashMap<>();

    /**
     * Saves one record for the admin; null when saved (its uid added to uids), else why not.
     */
    private String save(long adminUid, ClientUser u, List<String> uids) {
        ContactsService.Org o = contacts.org(u.getOrgId());
        if (o == null)
            return "组织不存在";
        if (u.getDeptId() != 0 && dept(o, u.getDeptId()) == null)
            return "部门不存在";
        if (!canManage(adminUid, u.getOrgId(), u.getDeptId()))
            return "您没有该部门的管理权限";
        if (u.getUserName() == null || u.getUserName().trim().isEmpty() || u.getMobile() == null || u.getMobile().isEmpty())
            return "姓名和手机号不能为空";
        synchronized (contacts) {
            long uid = personOf(o, u);
            // an edit names the person (uid) and the record it changes (oldDeptId)
            ContactsService.Member m = parse(u.getUid()) > 0 ? record(o, uid, u.getOldDeptId()) : null;
            if ((m == null || u.getOldDeptId() != u.getDeptId()) && record(o, uid, u.getDeptId()) != null)
                return u.getUserName() + "已在" + deptName(o, u.getDeptId()) + "中";
            if (m == null) {
                m = new ContactsService.Member();
                m.uid = uid;
                o.members.add(m);
            } else {
                touch(o, m.departmentId);
            }
            m.name = u.getUserName().trim();
            m.mobile = u.getMobile();
            m.departmentId = u.getDeptId();
            m.title = u.getTitle();
            m.sequence = u.getSequence();
            m.email = u.getEmail();
            m.workPhone = u.getWorkPhone();
            m.shortNum = u.getShortNum();
            m.virtualCellPhone = u.getVirtualCellPhone();
            m.virtualCode = u.getVirtualCode();
            touch(o, m.departmentId);
            uids.add(String.valueOf(uid));
        }
        return null;
    }

    /**
     * The person a record is for: its uid when given, else the account or any record with its
     * mobile, else a new account (one above every known uid) with that name and mobile.
     */
    private long personOf(ContactsService.Org o, ClientUser u) {
        long uid = parse(u.getUid());
        if (uid > 0)
            return uid;
        StubData.User account = data.userByMobile(u.getMobile());
        if (account != null)
            return account.uid;
        long max = data.nextUid() - 1;
        for (ContactsService.Member m : o.members) {
            if (u.getMobile().equals(m.mobile))
                return m.uid;
            max = Math.max(max, m.uid);
        }
        StubData.User created = new StubData.User();
        created.uid = max + 1;
        created.name = u.getUserName().trim();
        created.mobile = u.getMobile();
        created.orgs.add(new StubData.Org(o.id, o.name));
        data.putUser(created);
        return created.uid;
    }

    /** A member change: the department's and the org's versions go up. */
    private static void touch(ContactsService.Org o, long deptId) {
        ContactsService.Dept d = dept(o, deptId);
        if (d != null)
            d.version++;
        o.version++;
    }

    private Admin admin(long orgId, long uid) {
        for (Admin a : admins)
            if (a.orgId == orgId && a.uid == uid)
                return a;
        return null;
    }

    /** Org-wide admins manage every department; department admins theirs and those below. */
    private boolean canManage(long uid, long orgId, long deptId) {
        Admin a = admin(orgId, uid);
        if (a == null)
            return false;
        if (a.roles.contains(0) || a.roles.contains(5))
            return true;
        ContactsService.Org o = contacts.org(orgId);
        for (long id = deptId; id != 0 && o != null; ) {
            if (a.deptIds.contains(id))
                return true;
            ContactsService.Dept d = dept(o, id);
            id = d == null ? 0 : d.parentId;
        }
        return false;
    }

    private static ContactsService.Dept dept(ContactsService.Org o, long deptId) {
        for (ContactsService.Dept d : o.departments)
            if (d.id == deptId)
                return d;
        return null;
    }

    private static String deptName(ContactsService.Org o, long deptId) {
        ContactsService.Dept d = dept(o, deptId);
        return d == null ? o.name : d.name;
    }

    private static ContactsService.Member record(ContactsService.Org o, long uid, long deptId) {
        for (ContactsService.Member m : o.members)
            if (m.uid == uid && m.departmentId == deptId)
                return m;
        return null;
    }

    private static ClientUser clientUser(ContactsService.Org o, ContactsService.Member m) {
        ClientUser u = new ClientUser();
        u.setUid(String.valueOf(m.uid));
        u.setUserName(m.name);
        u.setMobile(m.mobile);
        u.setOrgId(o.id);
        u.setDeptId(m.departmentId);
        u.setOldDeptId(m.departmentId);
        u.setDeptName(deptName(o, m.departmentId));
        u.setTitle(m.title);
        u.setSequence(m.sequence);
        u.setEmail(m.email);
        u.setWorkPhone(m.workPhone);
        u.setShortNum(m.shortNum);
        u.setVirtualCellPhone(m.virtualCellPhone);
        u.setVirtualCode(m.virtualCode);
        u.setPrivilege("");
        u.setIsallowlogin(true);
        return u;
    }

    private static long parse(String uid) {
        try {
            return uid == null ? 0 : Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Registers a handler that runs under this service's lock. */
    private void on(Service s, String method, Service.Handler h) {
        s.on(method, (ss, a) -> {
            synchronized (this) {
                return h.handle(ss, a);
            }
        });
    }

    private static Reply ok(String message) {
        return Reply.ok().structField(result(true, message));
    }

    private static Reply fail(int retcode, String message) {
        return Reply.error(retcode).structField(result(false, message));
    }

    private static EntAdminResult result(boolean success, String message) {
        EntAdminResult r = new EntAdminResult();
        r.setSuccess(success);
        r.setMessage(message);
        return r;
    }
}
