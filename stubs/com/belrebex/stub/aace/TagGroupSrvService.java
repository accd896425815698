package com.belrebex.stub.aace;

import com.belrebex.protocol.remindstruct.MemberUser;
import com.belrebex.protocol.taggroupsrv.TagGroupDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * "TagGroupSrv": each user's tag groups (named member lists), from the data file's
 * {@code tagGroups} section (owner, bId, tagName, createTime, members {uid, name}; a member
 * without a name gets the user's name from the users section).
 * <ul>
 * <li>{@code addTagGroup(TagGroupDetail)} -> long tagId: a new group of the connection's user
 * (the sent bId and createTime are ignored; createTime is set now, epoch ms);</li>
 * <li>{@code modTagGroup(TagGroupDetail)}: replaces the name and members of group bId;</li>
 * <li>{@code getTagGroupDetail(long)} -> TagGroupDetail with its bId; {@code getTagGroupList()} ->
 * list of the user's groups, oldest first;</li>
 * <li>{@code delTagGroup(long)}; {@code delTagGroups(list<long>)} deletes those of the ids that
 * are the user's groups and ignores the rest.</li>
 * </ul>
 * Service retcodes: {@value #RET_NO_NAME} empty tag name, {@value #RET_NAME_USED} the user has
 * another group of that name, {@value #RET_NO_GROUP} no group of the user's with that id.
 */
final class TagGroupSrvService extends Service {
    static final int RET_NO_NAME = 1;
    static final int RET_NAME_USED = 2;
    static final int RET_NO_GROUP = 3;

    private static final class Member {
        String uid;
        String name;
    }

    private static final class Group {
        long owner;
        long bId;
        String tagName;
        long createTime;
        List<Member> members;
    }

    private final StubData data;
    private final List<Group> groups = new ArrayList<>();
    private long nextId = 30001;

    TagGroupSrvService(StubData data) {
        super("TagGroupSrv");
        this.data = data;
        Group[] sec = data.section("tagGroups", Group[].class);
        if (sec != null)
            for (Group g : sec) {
                if (g.members == null) g.members = new ArrayList<>();
                groups.add(g);
                nextId = Math.max(nextId, g.bId + 1);
            }
        sync("getTagGroupList", (s, a) -> {
            List<TagGroupDetail> out = new ArrayList<>();
            for (Group g : groups)
                if (g.owner == s.userId())
                    out.add(detail(g));
            return Reply.ok().structList(out);
        });
        sync("getTagGroupDetail", (s, a) -> {
            Group g = find(s, a.readLong());
            return g == null ? Reply.error(RET_NO_GROUP) : Reply.ok().structField(detail(g));
        });
        sync("addTagGroup", (s, a) -> {
            TagGroupDetail d = a.readStruct(new TagGroupDetail());
            int err = check(s, d.getTagName(), 0);
            if (err != 0)
                return Reply.error(err);
            Group g = new Group();
            g.owner = s.userId();
            g.bId = nextId++;
            g.createTime = Math.max(System.currentTimeMillis(), lastCreateTime() + 1);
            set(g, d);
            groups.add(g);
            return Reply.ok().intField(g.bId);
        });
        sync("modTagGroup", (s, a) -> {
            TagGroupDetail d = a.readStruct(new TagGroupDetail());
            Group g = find(s, d.getBId());
            if (g == null)
                return Reply.error(RET_NO_GROUP);
            int err = check(s, d.getTagName(), g.bId);
            if (err != 0)
                return Reply.error(err);
            set(g, d);
            return Reply.ok();
        });
        sync("delTagGroup", (s, a) -> groups.remove(find(s, a.readLong())) ? Reply.ok() : Reply.error(RET_NO_GROUP));
        sync("delTagGroups", (s, a) -> {
            List<Long> ids = a.readLongList();
            for (Iterator<Group> it = groups.iterator(); it.hasNext(); ) {
                Group g = it.next();
                if (g.owner == s.userId() && ids.contains(g.bId))
                    it.remove();
            }
            return Reply.ok();
        });
    }

    /** Registers a handler that runs under this service's lock. */
    private void sync(String method, Handler h) {
        on(method, (s, a) -> {
            synchronized (this) {
                return h.handle(s, a);
            }
        });
    }

    private Group find(Session s, long bId) {
        for (Group g : groups)
            if (g.owner == s.userId() && g.bId == bId)
                return g;
        return null;
    }

    /** 0, or the retcode for that name on a group of the user's other than {@code self}. */
    private int check(Session s, String name, long self) {
        if (name == null || name.trim().isEmpty())
            return RET_NO_NAME;
        for (Group g : groups)
            if (g.owner == s.userId() && g.bId != self && name.trim().equals(g.tagName))
                return RET_NAME_USED;
        return 0;
    }

    private long lastCreateTime() {
        long t = 0;
        for (Group g : groups)
            t = Math.max(t, g.createTime);
        return t;
    }

    /** Takes the name and members of {@code d}. */
    private void set(Group g, TagGroupDetail d) {
        g.tagName = d.getTagName().trim();
        g.members = new ArrayList<>();
        if (d.getTagUsers() != null)
            for (MemberUser u : d.getTagUsers()) {
                Member m = new Member();
                m.uid = u.getUid();
                m.name = u.getName();
                g.members.add(m);
            }
    }

    private TagGroupDetail detail(Group g) {
        TagGroupDetail d = new TagGroupDetail();
        d.setBId(g.bId);
        d.setTagName(g.tagName);
        d.setCreateTime(g.createTime);
        ArrayList<MemberUser> users = new ArrayList<>();
        for (Member m : g.members) {
            MemberUser u = new MemberUser();
            u.setUid(m.uid);
            String name = m.name;
            if ((name == null || name.isEmpty()) && m.uid != null) {
                try {
                    StubData.User su = data.user(Long.parseLong(m.uid.trim()));
                    if (su != null) name = su.name;
                } catch (NumberFormatException ignored) {
                }
            }
            u.setName(name);
            users.add(u);
        }
        d.setTagUsers(users);
        return d;
    }
}
