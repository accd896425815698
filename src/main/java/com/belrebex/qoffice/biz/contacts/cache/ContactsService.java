/*
 * Wraps blocking calls on the contacts server as lazy RxJava sources: an Observable.fromCallable
 * or Completable.fromAction runs its call only when subscribed, on the subscriber's scheduler.
 * Each call fills out-parameter collections created inside the lambda, then passes its int return
 * code to check, which turns a nonzero code into an AceException with an empty message. The
 * exception, thrown inside the lambda, reaches the subscriber's onError rather than the caller of
 * the method. fetchOrgRoles differs: it calls EntSrvClient once per org and keeps the server's
 * message in the exception. The class holds no fields, so the single instance carries no state
 * between calls.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.OrgIdName;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The contacts server's calls that the contacts sync and person screens make beside the sync's
 * own ContactsClient calls, each through ContactsClient (the "Contacts" service); a failed call
 * gives AceException(ret).
 */
public class ContactsService {

    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to obtain it.
     */
    private static final ContactsService INSTANCE = new ContactsService();

    private ContactsService() {
    }

    public static ContactsService getInstance() {
        return INSTANCE;
    }

    /**
     * Zero is success; any other code, for example 5, becomes AceException(5, "") and ends the
     * stream with an error instead of returning the half-filled collections.
     */
    private static void check(int ret) throws AceException {
        if (ret != 0) {
            throw new AceException(ret, "");
        }
    }

    /** The applicant's name, which a request records as the one who made it. */
    private static String applicantName(com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        // A null applicant or a null name both give "", so removeAdmin is always passed a non-null
        // name.
        return applicant == null || applicant.getName() == null ? "" : applicant.getName();
    }

    /** Every org the user is a member of (also orgs the signed-in user is not in). */
    public Observable<ArrayList<OrgIdName>> getUserOrgs(String uid) {
        // Nothing is sent until subscription; subscribing twice makes two server calls, each with
        // a fresh list.
        return Observable.fromCallable(() -> {
            ArrayList<OrgIdName> orgs = new ArrayList<>();
            check(ContactsClient.get().getUserOrgs(uid, orgs));
            return orgs;
        });
    }

    /** The names of the orgs' custom member fields, by field key. */
    public Observable<TreeMap<String, String>> getTags() {
        return Observable.fromCallable(() -> {
            TreeMap<String, String> tags = new TreeMap<>();
            check(ContactsClient.get().getTags(tags));
            return tags;
        });
    }

    /** Which of the virtual-network codes give free calls, by code. */
    public Observable<java.util.Map<String, Boolean>> checkVirtualCodes(java.util.Set<String> codes) {
        return Observable.fromCallable(() -> {
            java.util.Map<String, Boolean> free = new java.util.HashMap<>();
            // The set is copied into a list for the client, so the codes are sent in the set's
            // iteration order; the answer comes back keyed by code in a HashMap.
            check(ContactsClient.get().checkVirtualCodes(new ArrayList<>(codes), free));
            return free;
        });
    }

    /** The administrators of each org, by org id. */
    public Observable<TreeMap<Long, ArrayList<com.belrebex.protocol.orgadmin.AdminCacheInfo>>> fetchAdminInfos(ArrayList<Long> orgIds) {
        return Observable.fromCallable(() -> {
            TreeMap<Long, ArrayList<com.belrebex.protocol.orgadmin.AdminCacheInfo>> admins = new TreeMap<>();
            check(ContactsClient.get().getAdminInfos(orgIds, admins));
            return admins;
        });
    }

    /** The server-side settings. */
    public Observable<ArrayList<com.belrebex.protocol.baasconfig.BaasConfig>> fetchBaasConfigs() {
        return Observable.fromCallable(() -> {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> contents = new ArrayList<>();
            // The client fills two parallel lists, and the entry at index i of keys belongs to the
            // entry at index i of contents.
            check(ContactsClient.get().getBaasConfigs(keys, contents));
            ArrayList<com.belrebex.protocol.baasconfig.BaasConfig> configs = new ArrayList<>();
            // Pairing stops at the shorter list: with 3 keys and 2 contents this yields 2 configs,
            // and the third key is dropped.
            for (int i = 0; i < keys.size() && i < contents.size(); i++) {
                com.belrebex.protocol.baasconfig.BaasConfig config = new com.belrebex.protocol.baasconfig.BaasConfig();
                config.setKey(keys.get(i));
                config.setContent(contents.get(i));
                configs.add(config);
            }
            return configs;
        });
    }

    /** Removes admins (or hands over the super admin role) and answers the admin chosen. */
    public Observable<com.belrebex.qoffice.biz.contacts.model.AdminInfo> selectAdminRequest(long orgId, java.util.List<com.belrebex.qoffice.biz.contacts.model.AdminInfo> admins, boolean isTransfer) {
        return Observable.fromCallable(() -> {
            ArrayList<String> uids = new ArrayList<>();
            // Only each admin's uid is sent to the server; a null admins list makes this loop
            // throw, which reaches onError.
            for (com.belrebex.qoffice.biz.contacts.model.AdminInfo admin : admins) {
                uids.add(admin.getUid());
            }
            com.belrebex.protocol.orgadmin.AdminCacheInfo chosen = new com.belrebex.protocol.orgadmin.AdminCacheInfo();
            // The client fills chosen in place, and its fields are then copied one by one into the
            // app's AdminInfo model.
            check(ContactsClient.get().selectAdmin(orgId, uids, isTransfer, chosen));
            com.belrebex.qoffice.biz.contacts.model.AdminInfo info = new com.belrebex.qoffice.biz.contacts.model.AdminInfo();
            info.setUid(chosen.getUid());
            info.setUserName(chosen.getUsername());
            info.setMobile(chosen.getMobile());
            info.setRoles(chosen.getRoles());
            info.setDeptIds(chosen.getDeptIds());
            return info;
        });
    }

    /** Members of the org matching keyword (server search), with department names by id. */
    public Observable<android.util.Pair<ArrayList<com.belrebex.protocol.contacts.User>, TreeMap<Long, String>>> searchUsersWithDept(long orgId, String keyword) {
        return Observable.fromCallable(() -> {
            ArrayList<com.belrebex.protocol.contacts.User> users = new ArrayList<>();
            TreeMap<Long, String> depts = new TreeMap<>();
            // The users and the department names (id to name) come from one call and are returned
            // together as a Pair.
            check(ContactsClient.get().searchUsers(orgId, keyword, users, depts));
            return new android.util.Pair<>(users, depts);
        });
    }

    /** The admin-role version of the signed-in user in each org, by org id. */
    public Observable<TreeMap<Long, Integer>> fetchUserStatusMap(ArrayList<Long> orgIds) {
        return Observable.fromCallable(() -> {
            TreeMap<Long, Integer> versions = new TreeMap<>();
            // The versions come back in a TreeMap keyed by org id, so iteration is in ascending id
            // order.
            check(ContactsClient.get().getAdminVersions(orgIds, versions));
            return versions;
        });
    }

    /**
     * The signed-in user's admin roles in each org, by org id (EntSrv getUserRoles per org); a
     * failed call gives AceException(ret, message).
     */
    public Observable<TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole>> fetchOrgRoles(ArrayList<Long> orgIds) {
        // The orgs are queried one after another inside a single callable. The first nonzero
        // return aborts the whole stream, and roles already gathered for earlier orgs are
        // discarded. An empty orgIds gives an empty map, and a repeated org id overwrites its
        // earlier entry.
        return Observable.fromCallable(() -> {
            TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole> roles = new TreeMap<>();
            for (long orgId : orgIds) {
                ArrayList<Integer> roleTypes = new ArrayList<>();
                ArrayList<Long> deptIds = new ArrayList<>();
                com.belrebex.protocol.entsrv.EntAdminResult result = new com.belrebex.protocol.entsrv.EntAdminResult();
                int ret = com.belrebex.protocol.entsrv.EntSrvClient.get().getUserRoles(orgId, roleTypes, deptIds, result);
                if (ret != 0) {
                    // Unlike check, this keeps the message the server put into result, so the
                    // subscriber sees why it was refused.
                    throw new AceException(ret, result.getMessage());
                }
                // roleTypes and deptIds were filled by getUserRoles for this org only and are
                // created fresh on every loop pass, so no org shares another's lists.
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
        // The applicant object is reduced to its name through applicantName before it is sent.
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().removeAdmin(orgId, adminId, adminName, applicantName(applicant))));
    }

    public io.reactivex.Completable inviteUsersRequest(long orgId, ArrayList<String> mobiles, int inviteType) {
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().inviteUsers(orgId, mobiles, inviteType)));
    }

    public io.reactivex.Completable addMemberRequest(String uid, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo member, long orgId, long deptId, String mobile, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        // A null member sends null for both the name and the job; uid, mobile and the department
        // ids are passed through unchanged.
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().addMember(orgId, deptId, uid, mobile,
                member == null ? null : member.getName(), member == null ? null : member.getJob())));
    }

    public io.reactivex.Completable batchCreateUsers(ArrayList<Long> departmentIds, String userKey, String nickname, String type, String mobile, String content) {
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().batchCreateUsers(departmentIds, userKey, nickname, type, mobile, content)));
    }

    public io.reactivex.Completable updateAdminRequest(long orgId, String uid, String userName, String mobile, int roleType, boolean enabled) {
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().updateAdmin(orgId, uid, userName, mobile, roleType, enabled)));
    }

    public io.reactivex.Completable joinOrgRequest(long orgId, com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo info) {
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().joinOrg(orgId, info)));
    }

    /** How the target person relates to the signed-in user ("直属上级", ...). */
    public Observable<ArrayList<String>> fetchUserRelations(long myUid, long targetUid) {
        // The relation labels are whatever text the server returns; the list may be empty when no
        // relation is found.
        return Observable.fromCallable(() -> {
            ArrayList<String> relations = new ArrayList<>();
            check(ContactsClient.get().getUserRelations(myUid, targetUid, relations));
            return relations;
        });
    }

    /** The signed-in user's admin info in the party-building org. */
    public Observable<com.belrebex.protocol.partybuildingstruct.PBAdminInfo> fetchPbAdminInfo(long orgId, String uid) {
        return Observable.fromCallable(() -> {
            com.belrebex.protocol.partybuildingstruct.PBAdminInfo info = new com.belrebex.protocol.partybuildingstruct.PBAdminInfo();
            check(ContactsClient.get().getPbAdminInfo(orgId, uid, info));
            return info;
        });
    }

    /** The org's settings. */
    public Observable<com.belrebex.protocol.contacts.OrgConfVo> fetchOrgConf(long orgId) {
        // The client fills conf in place; on a nonzero code the stream fails and conf is never
        // emitted.
        return Observable.fromCallable(() -> {
            com.belrebex.protocol.contacts.OrgConfVo conf = new com.belrebex.protocol.contacts.OrgConfVo();
            check(ContactsClient.get().getOrgConf(orgId, conf));
            return conf;
        });
    }

    /** Binds the new mobile (checked by its SMS code) to the signed-in user's records in the org. */
    public io.reactivex.Completable bindPhoneRequest(String mobile, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo member, long orgId, String verifyCode, com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo applicant) {
        // Only orgId, mobile and verifyCode reach the server; a wrong code comes back as a nonzero
        // return and so as an AceException.
        return io.reactivex.Completable.fromAction(() -> check(ContactsClient.get().bindPhone(orgId, mobile, verifyCode)));
    }
}
