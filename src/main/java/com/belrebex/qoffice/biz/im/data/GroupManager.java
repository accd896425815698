package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.UserGroup;

import java.util.ArrayList;
import java.util.List;

import app.core.common.search.IndexManager;
import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The user's group chats on the group service ({@link GroupChatClient}): the group's type and
 * organisation. AppContext hands it out as both the group manager and the group service. Each call
 * runs when subscribed (callers pick the threads) and fails with an AceException carrying the
 * service's code and reason.
 */
public class GroupManager {

    public GroupManager() {
    }

    private static AceException error(int code, StringHolder reason) {
        return new AceException(code, reason.get());
    }

    /**
     * The members of the group who are outside orgId: those an upgrade to an internal group of
     * orgId removes.
     */
    public Observable<List<GroupUser>> getNonOrgMembers(long groupId, long orgId) {
        return Observable.fromCallable(() -> {
            List<GroupUser> users = new ArrayList<>();
            StringHolder reason = new StringHolder();
            int code = GroupChatClient.get().getNonOrgMembers(groupId, orgId, users, reason);
            if (code != 0) {
                throw error(code, reason);
            }
            return users;
        });
    }

    /**
     * Before the group becomes an internal group of orgId: the members outside orgId, as
     * getNonOrgMembers.
     */
    public Observable<List<GroupUser>> changeGroupOrg(long groupId, long orgId) {
        return getNonOrgMembers(groupId, orgId);
    }

    /**
     * Changes the group's type: 0 a normal group (orgId 0), 5 an internal group of orgId; the
     * members uids leave the group with it.
     */
    public Completable changeGroupType(long groupId, int type, long orgId, List<String> uids) {
        return Completable.fromAction(() -> {
            StringHolder reason = new StringHolder();
            int code = GroupChatClient.get().changeGroupType(groupId, type, orgId, uids, reason);
            if (code != 0) {
                throw error(code, reason);
            }
        });
    }

    /** Upgrades the group to an internal group (type 5) of orgId, as changeGroupType. */
    public Completable upgradeToOrgGroup(long groupId, int type, long orgId, List<String> uids) {
        return changeGroupType(groupId, type, orgId, uids);
    }

    /**
     * The group with this id when the user is in it as far as this phone knows (a group
     * conversation, type 2, is saved for it), else null.
     */
    public com.belrebex.qoffice.biz.im.model.GroupVo getGroupById(long cid) {
        com.belrebex.qoffice.biz.im.conversation.IConversation c = app.core.common.component.AppComponent
                .getInstance().getConversationManager().getConversation(String.valueOf(cid));
        if (c == null || c.getType() != 2) {
            return null;
        }
        com.belrebex.qoffice.biz.im.model.GroupVo group = new com.belrebex.qoffice.biz.im.model.GroupVo();
        group.cid = cid;
        group.name = c.getTitle();
        return group;
    }

    /**
     * Called when the user's organisations changed (on the caller's thread): the groups the user
     * is in are read from the group service and replace those in the search index's group index,
     * so that search finds them by name. A failed call leaves the index as it is.
     */
    public void reloadGroups() {
        List<UserGroup> groups = new ArrayList<>();
        int code = GroupChatClient.get().getUserGroups(groups, new StringHolder());
        if (code != 0) {
            return;
        }
        IndexManager.Index<com.belrebex.qoffice.biz.im.model.GroupVo> index = IndexManager.getInstance().getGroupIndex();
        index.clear();
        for (UserGroup g : groups) {
            com.belrebex.qoffice.biz.im.model.GroupVo group = new com.belrebex.qoffice.biz.im.model.GroupVo();
            group.cid = g.getGroupId();
            group.orgId = g.getOrgId();
            group.name = g.getName();
            index.put(group.cid, group);
        }
    }
}
