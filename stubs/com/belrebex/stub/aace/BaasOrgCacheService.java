package com.belrebex.stub.aace;

import com.belrebex.protocol.baasorgcache.BaasDepartmentInfo;
import com.belrebex.protocol.baasorgcache.BaasOrgCacheClient;
import com.belrebex.protocol.baasorgcache.ZBDetail;
import com.belrebex.protocol.baasorgcache.ZBLeader;
import com.belrebex.protocol.baasorgcache.ZBOrg;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * "BaasOrgCache": the zhuanbans (special task teams) of {@value #RESOURCE} (section
 * {@code zhuanban.groups}: each with its org, departments and leader groups by department, members
 * by uid) over the shared people: names and mobiles of the users in {@code aace-stub-data.json},
 * departments, titles and report leaders ({@code leaderUids}) of the org members in the contacts
 * stand-in.
 * <ul>
 * <li>{@code getZbDetail(long groupId, long orgId, long deptId, string keyword)}: the departments
 * whose parent is deptId (0: the top level) and the leader groups of that level, members whose
 * name or mobile contains the keyword (all for an empty one);
 * {@link BaasOrgCacheClient#RET_NO_ZHUANBAN} when the org has no such zhuanban or department.</li>
 * <li>{@code getZbOrgList(long uid)}: the zhuanbans the member is in (at the first department they
 * appear in), with the first top-level leader as leaderUid.</li>
 * <li>{@code getSuperiors(long orgId, long uid)}: the member, then whom they report to (the first
 * of their {@code leaderUids}), and so on up; {@link BaasOrgCacheClient#RET_NO_MEMBER} when the org
 * has no such member.</li>
 * </ul>
 */
final class BaasOrgCacheService extends Service {

    static final String RESOURCE = "/aace-stub-zb.json";

    private static final class Dept {
        long deptId;
        String name;
        long parentId;
    }

    private static final class Leader {
        long deptId;
        String title;
        List<Long> members = new ArrayList<>();
    }

    private static final class Group {
        long groupId;
        long orgId;
        String name;
        List<Dept> depts = new ArrayList<>();
        List<Leader> leaders = new ArrayList<>();
    }

    private static final class Section {
        List<Group> groups;
    }

    private final StubData data;
    private final ContactsService contacts;
    private final List<Group> groups = new ArrayList<>();

    BaasOrgCacheService(StubData data, ContactsService contacts) {
        super(BaasOrgCacheClient.SERVICE);
        this.data = data;
        this.contacts = contacts;
        InputStream in = BaasOrgCacheService.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            Section sec = StubData.parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .section("zhuanban", new TypeToken<Section>() { }.getType());
            if (sec != null && sec.groups != null)
                groups.addAll(sec.groups);
        }
        on("getZbDetail", (s, a) -> {
            long groupId = a.readLong();
            long orgId = a.readLong();
            long deptId = a.readLong();
            String keyword = a.readString();
            Group g = group(groupId, orgId);
            if (g == null || (deptId != 0 && dept(g, deptId) == null))
                return Reply.error(BaasOrgCacheClient.RET_NO_ZHUANBAN);
            String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            ZBDetail detail = new ZBDetail();
            detail.setGroupId(g.groupId);
            detail.setName(g.name);
            ArrayList<BaasDepartmentInfo> subs = new ArrayList<>();
            for (Dept d : g.depts) {
                if (d.parentId == deptId) {
                    BaasDepartmentInfo info = new BaasDepartmentInfo();
                    info.setOrgId(g.orgId);
                    info.setDeptId(d.deptId);
                    info.setName(d.name);
                    info.setParentId(d.parentId);
                    subs.add(info);
                }
            }
            detail.setSubDeptList(subs);
            ArrayList<ZBLeader> leaders = new ArrayList<>();
            for (Leader l : g.leaders) {
                if (l.deptId != deptId)
                    continue;
                ArrayList<ZBUserProfileExt> members = new ArrayList<>();
                for (long uid : l.members) {
                    ZBUserProfileExt p = profile(g.orgId, uid);
                    if (key.isEmpty() || contains(p.getName(), key) || contains(p.getMobile(), key))
                        members.add(p);
                }
                ZBLeader leader = new ZBLeader();
                leader.setTitle(l.title == null ? "" : l.title);
                leader.setMemberList(members);
                leaders.add(leader);
            }
            detail.setZbLeaderList(leaders);
            return Reply.ok().structField(detail);
        });
        on("getZbOrgList", (s, a) -> {
            long uid = a.readLong();
            List<ZBOrg> found = new ArrayList<>();
            for (Group g : groups) {
                Leader in0 = null;
                for (Leader l : g.leaders) {
                    if (l.members.contains(uid)) {
                        in0 = l;
                        break;
                    }
                }
                if (in0 == null)
                    continue;
                ZBOrg o = new ZBOrg();
                o.setGroupId(g.groupId);
                o.setOrgId(g.orgId);
                o.setDeptId(in0.deptId);
                o.setName(g.name);
                for (Leader l : g.leaders) {
                    if (l.deptId == 0 && !l.members.isEmpty()) {
                        o.setLeaderUid(l.members.get(0));
                        break;
                    }
                }
                found.add(o);
            }
            return Reply.ok().structList(found);
        });
        on("getSuperiors", (s, a) -> {
            long orgId = a.readLong();
            long uid = a.readLong();
            if (member(orgId, uid) == null)
                return Reply.error(BaasOrgCacheClient.RET_NO_MEMBER);
            List<ZBUserProfileExt> chain = new ArrayList<>();
            Set<Long> seen = new HashSet<>();
            Long next = uid;
            while (next != null && seen.add(next)) {
                ContactsService.Member m = member(orgId, next);
                if (m == null)
                    break;
                chain.add(profile(orgId, next));
                next = firstLeader(m.leaderUids);
            }
            return Reply.ok().structList(chain);
        });
    }

    private Group group(long groupId, long orgId) {
        for (Group g : groups)
            if (g.groupId == groupId && g.orgId == orgId)
                return g;
        return null;
    }

    private static Dept dept(Group g, long deptId) {
        for (Dept d : g.depts)
            if (d.deptId == deptId)
                return d;
        return null;
    }

    private ContactsService.Member member(long orgId, long uid) {
        for (ContactsService.Member m : contacts.members(orgId, 0))
            if (m.uid == uid)
                return m;
        return null;
    }

    private static Long firstLeader(String leaderUids) {
        if (leaderUids == null || leaderUids.trim().isEmpty())
            return null;
        try {
            return Long.parseLong(leaderUids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The person as the org knows them: user name and mobile, org department and title. */
    private ZBUserProfileExt profile(long orgId, long uid) {
        ZBUserProfileExt p = new ZBUserProfileExt();
        p.setUid(uid);
        p.setOrgId(orgId);
        StubData.User u = data.user(uid);
        ContactsService.Member m = member(orgId, uid);
        p.setName(u != null ? u.name : m != null ? m.name : String.valueOf(uid));
        p.setMobile(u != null ? u.mobile : m != null ? m.mobile : "");
        if (m != null) {
            p.setDeptId(m.departmentId);
            p.setTitle(m.title == null ? "" : m.title);
            ContactsService.Org o = contacts.org(orgId);
            String deptName = "";
            if (o != null)
                for (ContactsService.Dept d : o.departments)
                    if (d.id == m.departmentId)
                        deptName = d.name;
            p.setDeptName(deptName);
        } else {
            p.setTitle("");
            p.setDeptName("");
        }
        return p;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }
}
