package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.contacts.OrgIdName;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The contacts server's calls that the contacts sync and person screens make beside
 * ContactsClient's. Their services' clients are not in the app yet, so every call answers an
 * AceException.
 */
public class ContactsService {

    private static final ContactsService INSTANCE = new ContactsService();

    private ContactsService() {
    }

    public static ContactsService getInstance() {
        return INSTANCE;
    }

    private static AceException notAvailable() {
        return new AceException(AceException.CODE_UNKNOWN, "service contacts not available");
    }

    /** Every org the user is a member of (also orgs the signed-in user is not in). */
    public Observable<ArrayList<OrgIdName>> getUserOrgs(String uid) {
        return Observable.error(notAvailable());
    }

    /** The names of the orgs' custom member fields, by field key. */
    public Observable<TreeMap<String, String>> getTags() {
        return Observable.error(notAvailable());
    }

    // The calls below need the org-admin, admin-apply, party-building, config and relation
    // services, whose clients are not in the app yet: each answers an AceException.

    /** Which of the virtual-network codes give free calls, by code. */
    public Observable<java.util.Map<String, Boolean>> checkVirtualCodes(java.util.Set<String> codes) {
        return Observable.error(notAvailable());
    }

    /** The administrators of each org, by org id. */
    public Observable<TreeMap<Long, ArrayList<com.belrebex.protocol.orgadmin.AdminCacheInfo>>> fetchAdminInfos(ArrayList<Long> orgIds) {
        return Observable.error(notAvailable());
    }

    /** The server-side settings. */
    public Observable<ArrayList<com.belrebex.protocol.baasconfig.BaasConfig>> fetchBaasConfigs() {
        return Observable.error(notAvailable());
    }

    /** Removes admins (or hands over the super admin role) and answers the admin chosen. */
    public Observable<com.belrebex.qoffice.biz.contacts.model.AdminInfo> selectAdminRequest(long orgId, java.util.List<com.belrebex.qoffice.biz.contacts.model.AdminInfo> admins, boolean isTransfer) {
        return Observable.error(notAvailable());
    }

    /** Members of the org matching keyword (server search), with department names by id. */
    public Observable<android.util.Pair<ArrayList<com.belrebex.protocol.contacts.User>, TreeMap<Long, String>>> searchUsersWithDept(long orgId, String keyword) {
        return Observable.error(notAvailable());
    }

    /** The admin-role version of the signed-in user in each org, by org id. */
    public Observable<TreeMap<Long, Integer>> fetchUserStatusMap(ArrayList<Long> orgIds) {
        return Observable.error(notAvailable());
    }

    /**
     * The signed-in user's admin roles in each org, by org id (EntSrv getUserRoles per org); a
     * failed call gives AceException(ret, message).
     */
    public Observable<TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole>> fetchOrgRoles(ArrayList<Long> orgIds) {
        return Observable.fromCallable(() -> {
            TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole> roles = new TreeMap<>();
            for (long orgId : orgIds) {
                ArrayList<Integer> roleTypes = new ArrayList<>();
                ArrayList<Long> deptIds = new ArrayList<>();
                com.belrebex.protocol.entsrv.EntAdminResult result = new com.belrebex.protocol.entsrv.EntAdminResult();
                int ret = com.belrebex.protocol.entsrv.EntSrvClient.get().getUserRoles(orgId, roleTypes, deptIds, result);
                if (ret != 0) {
                    throw new AceException(ret, result.getMessage());
                }
                com.belrebex.protocol.entsrv.AdminRole role = new com.belrebex.protocol.entsrv.AdminRole();
                role.setOrgId(orgId);
                role.setRoles(roleTypes);
                role.setDeptIds(deptIds);
                roles.put(orgId, role);
            }
            return roles;
        });
    }

    public io.reactivex.Completable removeAdminRequest(long orgId, long adminId, String adminName, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        return io.reactivex.Completable.error(notAvailable());
    }

    public io.reactivex.Completable inviteUsersRequest(long orgId, ArrayList<String> mobiles, int inviteType) {
        return io.reactivex.Completable.error(notAvailable());
    }

    public io.reactivex.Completable addMemberRequest(String uid, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo member, long orgId, long deptId, String mobile, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        return io.reactivex.Completable.error(notAvailable());
    }

    public io.reactivex.Completable batchCreateUsers(ArrayList<Long> departmentIds, String userKey, String nickname, String type, String mobile, String content) {
        return io.reactivex.Completable.error(notAvailable());
    }

    public io.reactivex.Completable updateAdminRequest(long orgId, String uid, String userName, String mobile, int roleType, boolean enabled) {
        return io.reactivex.Completable.error(notAvailable());
    }

    public io.reactivex.Completable joinOrgRequest(long orgId, com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo info) {
        return io.reactivex.Completable.error(notAvailable());
    }

    /** How the target person relates to the signed-in user ("直属上级", ...). */
    public Observable<ArrayList<String>> fetchUserRelations(long myUid, long targetUid) {
        return Observable.error(notAvailable());
    }

    /** The signed-in user's admin info in the party-building org. */
    public Observable<com.belrebex.protocol.partybuildingstruct.PBAdminInfo> fetchPbAdminInfo(long orgId, String uid) {
        return Observable.error(notAvailable());
    }

    /** The org's settings. */
    public Observable<com.belrebex.protocol.contacts.OrgConfVo> fetchOrgConf(long orgId) {
        return Observable.error(notAvailable());
    }

    public io.reactivex.Completable bindPhoneRequest(String mobile, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo member, long orgId, String verifyCode, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        return io.reactivex.Completable.error(notAvailable());
    }
}
