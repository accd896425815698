package com.belrebex.stub.aace;

import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.UserGroup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "GroupChat": the group chats of the data set's users, loaded from {@value #RESOURCE} (section
 * {@code groups}: groupId, name, ownerId, type 0 normal / 5 internal, orgId, members) and kept
 * changed in memory. Members' organisations are the users' orgs in the shared data set. A failed
 * call answers one string field, the reason.
 * <ul>
 * <li>{@code getNonOrgMembers(long groupId, long orgId)}: one field, the members (list of
 * GroupUser: uid, name) not in orgId. Any member may ask.</li>
 * <li>{@code changeGroupType(long groupId, int type, long orgId, list<string> uids)}: only the
 * owner. Type 0: the group becomes normal (org 0). Type 5: orgId must be one of the owner's
 * organisations; the members uids leave the group, and then every member left must be in orgId.
 * No fields.</li>
 * <li>{@code quitGroup(long groupId)}: the caller leaves the group; an owner's group passes to the
 * next member, the last member's leaving ends it. No fields.</li>
 * <li>{@code getMembers(long groupId)}: one field, the members (list of GroupUser), for members
 * only.</li>
 * <li>{@code joinGroup(long groupId, string inviterUid, string token)}: the caller joins the group
 * of a group QR code (section {@code qrCodes}: groupId, inviterUid, token), valid while its
 * inviter is a member. One field, the group's name.</li>
 * <li>{@code getGroupFileUrl(long groupId, string groupToken, long fileId)}: a file sent in a group
 * (section {@code files}: groupId, fileId, name, resource; groupId 0 asks for it in whichever
 * group holds it), for the group's members only. One field, its address with a fresh token: the
 * mini-app stand-in serves {@code disk/files/<resource>} under the data's {@code httpBase}.</li>
 * <li>{@code getUserGroups()}: one field, the groups the caller is in (list of UserGroup:
 * groupId, name, type, orgId).</li>
 * <li>{@code ackReadMsg}: answered by {@link ChatMsgService}.</li>
 * </ul>
 * Retcodes: {@value #RET_NO_GROUP} no such group (or the caller is not in it), {@value #RET_NOT_OWNER}
 * not the owner, {@value #RET_BAD_ORG} no organisation or not one of the owner's,
 * {@value #RET_OUTSIDE_MEMBERS} members outside the organisation would stay, {@value #RET_BAD_TYPE}
 * a type other than 0 and 5, {@value #RET_BAD_CODE} a QR code that is not (or no longer) valid,
 * {@value #RET_NO_FILE} no such file in the caller's groups.
 */
public final class GroupChatService extends Service {
    public static final String RESOURCE = "/aace-stub-im.json";

    static final int RET_NO_GROUP = 1;
    static final int RET_NOT_OWNER = 2;
    static final int RET_BAD_ORG = 3;
    static final int RET_OUTSIDE_MEMBERS = 4;
    static final int RET_BAD_TYPE = 5;
    static final int RET_BAD_CODE = 6;
    static final int RET_NO_FILE = 7;

    /** One group as the stand-in keeps it. */
    public static final class Group {
        public long groupId;
        public String name;
        public long ownerId;
        public int type;
        public long orgId;
        public List<Long> members = new ArrayList<>();
    }

    /** A group QR code: its group, the member who shows it and its token. */
    static final class QrCode {
        long groupId;
        String inviterUid;
        String token;
    }

    /** A file sent in a group, served by the mini-app stand-in as resource. */
    static final class GroupFile {
        long groupId;
        long fileId;
        String name;
        String resource;
    }

    private final StubData data;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<QrCode> qrCodes = new ArrayList<>();
    private final List<GroupFile> files = new ArrayList<>();
    /** The mini-app stand-in's address, which file addresses start with. */
    final String httpBase;
    private long tokens;

    GroupChatService(StubData data) {
        super("GroupChat");
        this.data = data;
        JsonElement section = imSection("groups");
        if (section != null) {
            for (Group g : new Gson().fromJson(section, Group[].class))
                groups.put(g.groupId, g);
        }
        Gson gson = new Gson();
        if (imSection("qrCodes") != null)
            qrCodes.addAll(Arrays.asList(gson.fromJson(imSection("qrCodes"), QrCode[].class)));
        if (imSection("files") != null)
            files.addAll(Arrays.asList(gson.fromJson(imSection("files"), GroupFile[].class)));
        httpBase = imSection("httpBase") == null ? "" : imSection("httpBase").getAsString();
        on("getMembers", (s, a) -> {
            long groupId = a.readLong();
            synchronized (this) {
                Group g = groupOf(s, groupId);
                if (g == null)
                    return fail(RET_NO_GROUP, "群不存在或你已不在该群");
                List<GroupUser> users = new ArrayList<>();
                for (long uid : g.members)
                    users.add(new GroupUser(String.valueOf(uid), nameOf(uid)));
                return Reply.ok().structList(users);
            }
        });
        on("joinGroup", (s, a) -> {
            long groupId = a.readLong();
            String inviter = a.readString();
            String token = a.readString();
            synchronized (this) {
                Group g = groups.get(groupId);
                boolean valid = false;
                for (QrCode c : qrCodes)
                    valid |= c.groupId == groupId && c.inviterUid.equals(inviter) && c.token.equals(token);
                if (g == null || !valid || s.userId() <= 0 || !g.members.contains(Long.valueOf(inviter.trim())))
                    return fail(RET_BAD_CODE, "该二维码已失效");
                if (!g.members.contains(s.userId()))
                    g.members.add(s.userId());
                return Reply.ok().stringField(g.name);
            }
        });
        on("getGroupFileUrl", (s, a) -> {
            long groupId = a.readLong();
            a.readString();
            long fileId = a.readLong();
            synchronized (this) {
                for (GroupFile f : files)
                    if (f.fileId == fileId && (groupId == 0 || f.groupId == groupId) && groupOf(s, f.groupId) != null)
                        return Reply.ok().stringField(fileUrl(f.resource));
                return fail(RET_NO_FILE, "文件不存在或你已不在该群");
            }
        });
        on("getNonOrgMembers", (s, a) -> {
            long groupId = a.readLong();
            long orgId = a.readLong();
            synchronized (this) {
                Group g = groupOf(s, groupId);
                if (g == null)
                    return fail(RET_NO_GROUP, "群不存在或你已不在该群");
                List<GroupUser> outside = new ArrayList<>();
                for (long uid : g.members)
                    if (!inOrg(uid, orgId))
                        outside.add(new GroupUser(String.valueOf(uid), nameOf(uid)));
                return Reply.ok().structList(outside);
            }
        });
        on("changeGroupType", (s, a) -> {
            long groupId = a.readLong();
            int type = a.readInt();
            long orgId = a.readLong();
            List<String> uids = a.readStringList();
            synchronized (this) {
                Group g = groupOf(s, groupId);
                if (g == null)
                    return fail(RET_NO_GROUP, "群不存在或你已不在该群");
                if (g.ownerId != s.userId())
                    return fail(RET_NOT_OWNER, "只有群主可以修改群类型");
                if (type == 0) {
                    g.type = 0;
                    g.orgId = 0;
                    return Reply.ok();
                }
                if (type != 5)
                    return fail(RET_BAD_TYPE, "不支持的群类型");
                if (orgId <= 0 || !inOrg(g.ownerId, orgId))
                    return fail(RET_BAD_ORG, "请选择群主所在的企业");
                List<Long> left = new ArrayList<>(g.members);
                for (String uid : uids)
                    left.remove(Long.valueOf(uid.trim()));
                for (long uid : left)
                    if (!inOrg(uid, orgId))
                        return fail(RET_OUTSIDE_MEMBERS, "群内还有不属于该企业的成员");
                g.members = left;
                g.type = 5;
                g.orgId = orgId;
                return Reply.ok();
            }
        });
        on("quitGroup", (s, a) -> {
            long groupId = a.readLong();
            synchronized (this) {
                Group g = groupOf(s, groupId);
                if (g == null)
                    return fail(RET_NO_GROUP, "群不存在或你已不在该群");
                g.members.remove(Long.valueOf(s.userId()));
                if (g.members.isEmpty())
                    groups.remove(groupId);
                else if (g.ownerId == s.userId())
                    g.ownerId = g.members.get(0);
                return Reply.ok();
            }
        });
        on("getUserGroups", (s, a) -> {
            synchronized (this) {
                List<UserGroup> mine = new ArrayList<>();
                for (Group g : groups.values())
                    if (g.members.contains(s.userId()))
                        mine.add(new UserGroup(g.groupId, g.name, g.type, g.orgId));
                return Reply.ok().structList(mine);
            }
        });
    }

    /** The address of a file the mini-app stand-in serves, with a fresh token. */
    synchronized String fileUrl(String resource) {
        return httpBase + "disk/files/" + resource + "?token=" + (++tokens);
    }

    /** The group as it is now (tests read it), or null. */
    public synchronized Group group(long groupId) {
        return groups.get(groupId);
    }

    private Group groupOf(Session s, long groupId) {
        Group g = groups.get(groupId);
        return g != null && g.members.contains(s.userId()) ? g : null;
    }

    private boolean inOrg(long uid, long orgId) {
        StubData.User u = data.user(uid);
        if (u == null)
            return false;
        synchronized (u) {
            for (StubData.Org org : u.orgs)
                if (org.id == orgId)
                    return true;
        }
        return false;
    }

    private String nameOf(long uid) {
        StubData.User u = data.user(uid);
        return u == null ? String.valueOf(uid) : u.name;
    }

    private static Reply fail(int retcode, String message) {
        return Reply.error(retcode).stringField(message);
    }

    /** A top-level section of {@value #RESOURCE}, or null when the file or the section is missing. */
    static JsonElement imSection(String name) {
        InputStream in = GroupChatService.class.getResourceAsStream(RESOURCE);
        if (in == null)
            return null;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            return root.get(name);
        } catch (Exception e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }
}
