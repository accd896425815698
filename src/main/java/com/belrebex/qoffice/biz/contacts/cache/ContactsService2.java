/*
 * Declares the contacts service covering organizations, branches, users, admins and org settings,
 * along with methods named for cache reset, refresh, sync start and stop, and recycling. Results
 * arrive in three styles: direct synchronous returns, RxJava Observable or Completable, and
 * DataCallback delivery. Callers must use whichever pattern each method declares. setAutoSync and
 * modifyUserEmail declare a checked Exception that callers must catch or rethrow.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.minisinglesdk.threads.task.TaskCallback;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.partybuildingstruct.PBAdminRole;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookHelper;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.AdminInfoInterface;

import com.belrebex.base.core.utils.DataCallback;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface ContactsService2 {

    void resetCache();

    void startSync();

    void stopSync();

    void refreshCache();

    void recycle();

    /**
     * Declares a checked Exception, so every caller must catch or propagate it.
     */
    void setAutoSync(boolean autoSync) throws Exception;

    /**
     * Returns a raw List, so the element type is not checked by the compiler and callers must
     * cast.
     */
    List getOrgs();

    List<BranchVo> getBranches(long orgId, long branchId);

    void loadBranchesByParent(long orgId, long parentId, DataCallback<List<BranchVo>> callback);

    /**
     * Unlike getUsersByPage, the caller chooses the page size and whether users of sub-branches
     * are included.
     */
    Observable<List<UserVo>> getUsersPaged(long orgId, int pageSize, boolean includeSubBranchUser, int page);

    Observable<List<UserVo>> getUsersByPage(long orgId, int page);

    List<OrgAndBranchVO> getOrgAndBranches();

    Observable<ArrayList<UserVo>> searchUsers(long orgId, String keyword);

    boolean isOrgEnabled(long orgId);

    boolean hasBranch(long orgId, long branchId);

    boolean isSameOrg(long orgId1, long orgId2, long branchId);

    Observable<List<UserVo>> getUsersByUidOrAccount(String uid, String account);

    void changeOrgName(long orgId, String newName, DataCallback<Void> callback);

    Completable updateAdmin(long orgId, String uid, String userName, String mobile, int roleType, boolean enabled);

    Observable<EventQueryOrgItems> queryOrgItems(long orgId, List<Long> uids);

    boolean hasPermission(long orgId, long userId);

    void checkUserHasLogin(long uid, DataCallback<Boolean> callback);

    /**
     * Uses boxed Long parameters, unlike the primitive longs elsewhere, so null can be passed for
     * userId or branchId at the call site.
     */
    boolean canMoveMembers(Long userId, Long branchId, List<Long> members);

    /**
     * A LinkedHashMap iterates in insertion order, so callers can rely on the branch order the
     * implementation inserted.
     */
    LinkedHashMap<Long, List<UserVo>> getUsersGroupedByBranch(long orgId);

    void modifyUserEmail(long orgId, String email) throws Exception;

    boolean isEmailValid(String email);

    List<OrganizationVo> getOrganizations();

    void saveBranch(BranchVo branchVo,boolean isAdmin,DataCallback<Long> dataCallback);

    void updateFreqDepart(BranchVo branchVo,DataCallback<Long> dataCallback);

    Observable<Long> getBranchIdByOrg(long orgId,boolean isAdmin);

    /**
     * Takes the org id as a String, unlike the long org ids used by the other methods.
     */
    Observable<List<UserVo>> getUsersByKeyword(String orgId);

    Observable<List<UserVo>> getOrgUsers(long orgId, long branchId, int size);

    Completable inviteUsers(long orgId, ArrayList<String> mobiles, int inviteType);

    Completable removeAdmin(long orgId, long userId, String phone);

    void updateUserName(long orgId, String name);

    /**
     * Asynchronous, size-limited form; getUsersByIdList below returns synchronously without an org
     * id or size.
     */
    Observable<List<UserVo>> getUsersByIds(long orgId, List<Long> ids, int size);

    Observable<Boolean> checkUserInBranch(long orgId, long departmentId, String uid);

    ArrayList<UserVo> getUsersByIdList(List<Long> uids);

    /**
     * Takes uids as Strings, while getUsersByIdList takes Long ids.
     */
    List<UserVo> queryMailUsersByUids(List<String> uids);

    boolean checkUsersInOrg(List<UserVo> vos,long lastBranchId);

    Observable<EventQueryOrgItems> queryOrgItemsByOrg(long orgId, long branchId);

    void setDataListener(boolean isAutoType, TaskCallback listener);

    void loadBranches(long orgId, ArrayList<Long> brancheIds, DataCallback<List<BranchVo>> callback);

    /**
     * Takes uids as a primitive long array rather than a List.
     */
    void loadUsersByIds(long orgId, long[] uids, DataCallback<List<UserVo>> callback);

    void loadDefaultOrg(DataCallback<Long> callback);

    Observable<OrgConfVo> getOrgConf(long orgId);

    int getEnterpriseType(long orgId);

    Observable<String> getOrgAddress(long orgId);

    Observable<List<Contacts>> queryContacts(AddressBookHelper.Type addressType);

    Observable<Map<String, Map<String, String>>> getSettingsMap();

    Observable<ArrayList<String>> getUserRelations(String uid);

    PBAdminRole getPbAdminRole(long orgId);

    Observable<Integer> getRoleType(long orgId);

    Observable<List<Integer>>getRoleTypes(long orgId);

    Observable<AdminInfo> selectAdmin(long orgId, List<AdminInfo> infos, boolean isSelectAdmin);

    /**
     * Yields the AdminInfoInterface router type, while getAdminList yields the concrete AdminInfo
     * model.
     */
    Observable<List<AdminInfoInterface>> getAdminInfoList(long orgId);
    Observable<List<AdminInfo>> getAdminList(long orgId);
    /**
     * A timestamp and a sign string are passed alongside the phone, as in addMember.
     */
    Completable bindPhone(String phone, long timeStamp, String sign);
    Completable addMember(String name, long orgId, long timeStamp, String sign);
    Completable applyJoinOrg(long orgId, long deptId, String deptName, String mobile, String name, String job, String desc);
    Completable batchCreateUsers(ArrayList<Long> departmentIds,String mobile,String messageContent,String path);
}
