/*
 * Declares group lookup by org and branch, by id or by name, creation through a DataCallback,
 * deletion, clearing, and Observable listing. loadGroups takes a forceRefresh flag and
 * getAllGroups takes none.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.Observable;

import java.util.List;

public interface GroupCache {

    GroupVo getGroupByOrg(long orgId,long branchId);

    void createGroup(long orgId, String name, String imageUrl, DataCallback<GroupVo> dataCallback);

    GroupVo findGroupByName(String name);

    Observable<List<GroupVo>> getAllGroups();

    GroupVo getGroup(long groupId);

    void deleteGroup(long groupId);

    void clear();

    Observable<List<GroupVo>> loadGroups(boolean forceRefresh);
}
