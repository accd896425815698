package com.belrebex.qoffice.biz.contacts.data;

import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.model.PersonOrgInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Contacts queries over the org members and departments of the signed-in user's orgs. Lookups
 * in those orgs read the local store ({@link ContactsCache}); queries that only the server can
 * answer (members of other orgs, a person's hidden fields, unlocking a phone number) go to the
 * contacts service (ContactsClient), whose failure code comes as an AceException.
 * AppContext.getContactManager() and the components' getContactsManager() both hand out this one
 * instance.
 */
public class ContactManager {

    public ContactManager() {
    }

    /**
     * The organisations the user belongs to: for the logged-in user, the list the IM login
     * returned (stored in AccountManager); another user's from the contacts service
     * (ContactsService.getUserOrgs), by id and name.
     */
    public Observable<ArrayList<com.belrebex.qoffice.biz.contacts.model.OrganizationVo>> getOrganizations(long uid) {
        return Observable.defer(() -> {
            AccountManager account = AccountManager.getInstance();
            if (account.isLogin() && String.valueOf(uid).equals(account.getUid())) {
                return Observable.just(new ArrayList<>(account.getOrganizations()));
            }
            return com.belrebex.qoffice.biz.contacts.cache.ContactsService.getInstance().getUserOrgs(String.valueOf(uid)).map(list -> {
                ArrayList<com.belrebex.qoffice.biz.contacts.model.OrganizationVo> orgs = new ArrayList<>();
                for (com.belrebex.protocol.contacts.OrgIdName idName : list) {
                    com.belrebex.qoffice.biz.contacts.model.OrganizationVo org = new com.belrebex.qoffice.biz.contacts.model.OrganizationVo();
                    org.id = idName.getOrgId();
                    org.name = idName.getOrgName();
                    orgs.add(org);
                }
                return orgs;
            });
        });
    }

    /** The person's records (one per org and department) in the local store; empty if none. */
    public List<UserVo> getUsersByUid(long uid) {
        List<UserVo> result = new ArrayList<>();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.uid == uid) {
                result.add(user);
            }
        }
        return result;
    }

    /** The local records with this mobile number; empty if none or the number is empty. */
    public List<UserVo> getUsersByMobile(String mobile) {
        List<UserVo> result = new ArrayList<>();
        if (TextUtils.isEmpty(mobile)) {
            return result;
        }
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (mobile.equals(user.mobile)) {
                result.add(user);
            }
        }
        return result;
    }

    /** The first local record with this mail address (case ignored), or null. */
    public UserVo getUserByMail(String mail) {
        if (TextUtils.isEmpty(mail)) {
            return null;
        }
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (mail.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The person's first local record in the org (any department), or null when not there. */
    public UserVo getUser(long orgId, long uid) {
        List<UserVo> users = getUsersInOrg(orgId, uid);
        return users.isEmpty() ? null : users.get(0);
    }

    /** The person's local records in one org, one per department; empty if none. */
    public List<UserVo> getUsersInOrg(long orgId, long uid) {
        List<UserVo> result = new ArrayList<>();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.orgId == orgId && user.uid == uid) {
                result.add(user);
            }
        }
        return result;
    }

    /** The department with this id in the local store, or null when it is not there. */
    public BranchVo getBranchById(long departmentId) {
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.departmentId == departmentId) {
                return branch;
            }
        }
        return null;
    }

    /**
     * The local records of the users uids (Long) in orgId; empty if none. Callers use it to find
     * which of a group's members belong to an organisation.
     */
    public List<UserVo> filterUsers(List uids, long orgId) {
        List<UserVo> result = new ArrayList<>();
        if (uids == null || uids.isEmpty()) {
            return result;
        }
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.orgId == orgId && uids.contains(user.uid)) {
                result.add(user);
            }
        }
        return result;
    }

    /** The name of the department in the local store, or "" when it is not there. */
    public String getDepartmentName(long orgId, long departmentId) {
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.departmentId == departmentId) {
                return branch.name == null ? "" : branch.name;
            }
        }
        return "";
    }

    /**
     * The signed-in user's orgs that the person (by uid, else by mobile number) is a member of,
     * from the local store, in the order of the records, each marked as local data.
     */
    public Observable<List<PersonOrgInfo>> getPersonOrgs(String uid, String mobile) {
        return Observable.fromCallable(() -> {
            List<UserVo> records;
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                records = getUsersByUid(Long.parseLong(uid));
            } else {
                records = getUsersByMobile(mobile);
            }
            Map<Long, PersonOrgInfo> orgs = new LinkedHashMap<>();
            for (UserVo user : records) {
                if (!orgs.containsKey(user.orgId)) {
                    PersonOrgInfo info = new PersonOrgInfo();
                    info.setOrgId(user.orgId);
                    String name = AccountManager.getInstance().getOrgName(user.orgId);
                    info.setOrgName(TextUtils.isEmpty(name) ? user.orgName : name);
                    info.setLocalData(true);
                    orgs.put(user.orgId, info);
                }
            }
            return new ArrayList<>(orgs.values());
        });
    }

    /**
     * The person's records in an org that is not in the local store, from the contacts service
     * (ContactsClient.getOrgUsers), each with its org and department name.
     */
    public Observable<List<UserVo>> getOrgUsers(long orgId, String uid) {
        return Observable.fromCallable(() -> {
            List<com.belrebex.protocol.contacts.User> users = new ArrayList<>();
            Map<Long, String> depts = new java.util.HashMap<>();
            int ret = com.belrebex.protocol.contacts.ContactsClient.get().getOrgUsers(orgId, uid, users, depts);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
            List<UserVo> result = com.belrebex.qoffice.biz.persondetail.model.mapper.UserMapper.INSTANCE.aceToVo(new ArrayList<>(users));
            for (UserVo user : result) {
                user.orgId = orgId;
                user.departName = depts.get(user.departmentId);
            }
            return result;
        });
    }

    /**
     * The fields the person hides from others ("hideworkcellphone", "hidemail", "hidedept",
     * "hidehomephone"), from the contacts service (ContactsClient.getHiddenFields); its failure
     * code comes as an AceException.
     */
    public Observable<ArrayList<String>> getHiddenFields(String uid) {
        return Observable.fromCallable(() -> {
            ArrayList<String> fields = new ArrayList<>();
            int ret = com.belrebex.protocol.contacts.ContactsClient.get().getHiddenFields(uid, fields);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
            return fields;
        });
    }

    /**
     * Whether calls to this virtual-network code are free: true only when the last check of the
     * signed-in user's codes (stored as "VirtualCodeValid") said so for it.
     */
    public boolean isFreeVirtualCode(String virtualCode) {
        if (TextUtils.isEmpty(virtualCode)) {
            return false;
        }
        Map<String, Boolean> valid = CacheManager2.getInstance().get("VirtualCodeValid",
                new TypeToken<Map<String, Boolean>>() {
                }.getType());
        return valid != null && Boolean.TRUE.equals(valid.get(virtualCode));
    }

    /**
     * Asks the server (ContactsClient.requestShowPhone) to show the person's masked phone number
     * to the signed-in user, a member of orgIds; a refusal comes as an AceException.
     */
    public Completable requestShowPhone(ArrayList<Long> orgIds, String uid, String mobile, String name) {
        return Completable.fromAction(() -> {
            int ret = com.belrebex.protocol.contacts.ContactsClient.get().requestShowPhone(orgIds, uid, mobile, name);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
        });
    }

    /** The contacts data (the local store's queries); this manager itself. */
    public ContactManager getContactData() {
        return this;
    }

    /**
     * Members in the local store whose name, pinyin or mobile number contains keyword (exact:
     * whose name or mobile number equals it), case ignored, in the orgs orgIds (all when null or
     * empty), one record per person, at most limit of them (no limit when limit is 0 or less).
     */
    public List<UserVo> searchContacts(List<Long> orgIds, boolean exact, String keyword, int limit) {
        List<UserVo> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        String key = keyword.trim().toLowerCase(java.util.Locale.ROOT);
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (orgIds != null && !orgIds.isEmpty() && !orgIds.contains(user.orgId)) {
                continue;
            }
            String name = user.name == null ? "" : user.name.toLowerCase(java.util.Locale.ROOT);
            String pinyin = user.pinyin == null ? "" : user.pinyin.toLowerCase(java.util.Locale.ROOT);
            String mobile = user.mobile == null ? "" : user.mobile;
            boolean match = exact ? (name.equals(key) || mobile.equals(key))
                    : (name.contains(key) || pinyin.contains(key) || mobile.contains(key));
            if (match && seen.add(user.uid)) {
                result.add(user);
                if (limit > 0 && result.size() >= limit) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The mobile number of the person with this user id, from the local store, to the callback on
     * the main thread; a person not in the store (or without a number) fails with code -1.
     */
    public void queryPhoneByUid(String uid, com.belrebex.minisinglesdk.bridge.DataCallback<String> callback) {
        String phone = null;
        try {
            for (UserVo user : getUsersByUid(Long.parseLong(uid.trim()))) {
                if (!TextUtils.isEmpty(user.mobile)) {
                    phone = user.mobile;
                    break;
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            phone = null;
        }
        final String found = phone;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (found != null) {
                callback.onDataReceived(found);
            } else {
                callback.onException(-1, "未找到该用户");
            }
        });
    }

    /**
     * One local record per person of uids (the first saved), in the order of uids; uids not in
     * the store are left out. Never null.
     */
    public ArrayList<UserVo> getUsersByUids(List<Long> uids) {
        ArrayList<UserVo> result = new ArrayList<>();
        if (uids == null || uids.isEmpty()) {
            return result;
        }
        List<UserVo> all = ContactsCache.getInstance().getUsers();
        for (Long uid : uids) {
            if (uid == null) {
                continue;
            }
            for (UserVo user : all) {
                if (user.uid == uid) {
                    result.add(user);
                    break;
                }
            }
        }
        return result;
    }

    /** The same as getUsersByUids: one local record per person of uids. */
    public ArrayList<UserVo> getUsersByIdList(List<Long> uids) {
        return getUsersByUids(uids);
    }

    /** The person's first local record (any org and department), or null when not there. */
    public UserVo getUser(long uid) {
        List<UserVo> users = getUsersByUid(uid);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The first local record of each of uids (user ids as text) that has a mail address; others
     * are left out. Never null.
     */
    public List<UserVo> queryMailUsersByUids(List<String> uids) {
        List<Long> ids = new ArrayList<>();
        if (uids != null) {
            for (String uid : uids) {
                if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid.trim())) {
                    ids.add(Long.parseLong(uid.trim()));
                }
            }
        }
        List<UserVo> result = new ArrayList<>();
        List<UserVo> all = ContactsCache.getInstance().getUsers();
        for (Long uid : ids) {
            for (UserVo user : all) {
                if (user.uid == uid && !TextUtils.isEmpty(user.email)) {
                    result.add(user);
                    break;
                }
            }
        }
        return result;
    }

    /** The signed-in user's mail address in the org from the local store, or "" when none. */
    public String getMyOrgEmail(long orgId) {
        String uid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            return "";
        }
        for (UserVo user : getUsersInOrg(orgId, Long.parseLong(uid))) {
            if (!TextUtils.isEmpty(user.email)) {
                return user.email;
            }
        }
        return "";
    }

    /** The mail addresses of the org's members in the local store, each once. Never null. */
    public List<String> getOrgEmails(long orgId) {
        List<String> result = new ArrayList<>();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (user.orgId == orgId && !TextUtils.isEmpty(user.email) && !result.contains(user.email)) {
                result.add(user.email);
            }
        }
        return result;
    }

    /**
     * Changes the signed-in user's mail address in the org on the contacts service
     * (ContactsClient.modifyUserEmail), then in the local store; a refusal throws an AceException.
     */
    public void modifyUserEmail(long orgId, String email) throws AceException {
        int ret = com.belrebex.protocol.contacts.ContactsClient.get().modifyUserEmail(orgId, email);
        if (ret != 0) {
            throw new AceException(ret, "");
        }
        app.core.common.component.AppComponent.getInstance().getDao().updateUserEmail(orgId, email);
    }

    /** The sub-departments of deptId in the org from the local store, by sequence. Never null. */
    public List<BranchVo> getBranches(long orgId, long deptId) {
        List<BranchVo> result = new ArrayList<>();
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.parentId == deptId && branch.departmentId != deptId) {
                result.add(branch);
            }
        }
        result.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        return result;
    }

    /** The org's departments of ids from the local store, in the order of ids. Never null. */
    public List<BranchVo> getBranchesByIds(long orgId, List<Long> ids) {
        List<BranchVo> result = new ArrayList<>();
        if (ids == null) {
            return result;
        }
        for (Long id : ids) {
            BranchVo branch = id == null ? null : getBranch(orgId, id);
            if (branch != null) {
                result.add(branch);
            }
        }
        return result;
    }

    /** Deletes the organisations and everything under them from the local contacts database. */
    public void deleteOrgs(List<Long> orgIds) {
        app.core.common.component.AppComponent.getInstance().getDao().deleteOrgs(orgIds);
    }

    /**
     * Stores the name an organisation is shown under in the local contacts and tells the screens
     * (the contacts service's updateUserName, which renames the org).
     */
    public void updateOrgName(long orgId, String name) {
        com.belrebex.qoffice.common.AppContext.getInstance().getContactsService().updateUserName(orgId, name);
    }

    /** The org's department deptId from the local store, or null when it is not there. */
    public BranchVo getBranch(long orgId, long deptId) {
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.departmentId == deptId) {
                return branch;
            }
        }
        return null;
    }

    /**
     * One of the signed-in user's organisations: as the contacts sync kept it, else as the login
     * stored it; null when the user is not in it.
     */
    public com.belrebex.qoffice.biz.contacts.model.OrganizationVo getOrganization(long orgId) {
        for (com.belrebex.qoffice.biz.contacts.model.OrganizationVo org : ContactsCache.getInstance().getOrganizations()) {
            if (org.id == orgId) {
                return org;
            }
        }
        return AccountManager.getInstance().getOrganization(orgId);
    }

    /** The org's kind (its industry type, as the organisation record holds it); 0 when unknown. */
    public int getEnterpriseType(long orgId) {
        com.belrebex.qoffice.biz.contacts.model.OrganizationVo org = getOrganization(orgId);
        return org == null ? 0 : org.industryType;
    }

    /**
     * The org's administrators as the contacts sync last stored them (AccountManager's admin
     * infos); empty when none are stored.
     */
    public Observable<List<com.belrebex.router.model.AdminInfoInterface>> getAdminInfos(long orgId) {
        return Observable.fromCallable(() -> {
            List<com.belrebex.router.model.AdminInfoInterface> result = new ArrayList<>();
            Map<String, List<com.belrebex.qoffice.biz.contacts.model.AdminInfo>> infos = AccountManager.getInstance().getAdminInfos();
            if (infos != null && infos.get(String.valueOf(orgId)) != null) {
                result.addAll(infos.get(String.valueOf(orgId)));
            }
            return result;
        });
    }

    /**
     * The person's local records by mobile number (when given, narrowed to those named name if
     * any is), else by name; empty when none.
     */
    public Observable<List<UserVo>> getUsersByPhone(String phone, String name) {
        return Observable.fromCallable(() -> {
            List<UserVo> result = new ArrayList<>();
            if (!TextUtils.isEmpty(phone)) {
                List<UserVo> byPhone = getUsersByMobile(phone.trim());
                for (UserVo user : byPhone) {
                    if (TextUtils.isEmpty(name) || name.equals(user.name)) {
                        result.add(user);
                    }
                }
                return result.isEmpty() ? byPhone : result;
            }
            if (!TextUtils.isEmpty(name)) {
                for (UserVo user : ContactsCache.getInstance().getUsers()) {
                    if (name.equals(user.name)) {
                        result.add(user);
                    }
                }
            }
            return result;
        });
    }

    /** Members in the local store matching keyword (name, pinyin or mobile number), one per person. */
    public Observable<List<UserVo>> getUsersByKeyword(String keyword) {
        return Observable.fromCallable(() -> searchContacts(null, false, keyword, 0));
    }
}
