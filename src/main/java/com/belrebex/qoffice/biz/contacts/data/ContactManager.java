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
 * answer (members of other orgs, a person's hidden fields, unlocking a phone number) need the
 * contacts service, whose client is not in the app yet, and answer an AceException.
 * AppContext.getContactManager() and the components' getContactsManager() both hand out this one
 * instance.
 */
public class ContactManager {

    public ContactManager() {
    }

    private static AceException notAvailable() {
        return new AceException(AceException.CODE_UNKNOWN, "service contacts not available");
    }

    /**
     * The organisations the user belongs to: for the logged-in user, the list the IM login
     * returned (stored in AccountManager). Another user's list needs the contacts service, whose
     * client is missing: that answers an AceException.
     */
    public Observable<ArrayList<com.belrebex.qoffice.biz.contacts.model.OrganizationVo>> getOrganizations(long uid) {
        return Observable.defer(() -> {
            AccountManager account = AccountManager.getInstance();
            if (!account.isLogin() || !String.valueOf(uid).equals(account.getUid())) {
                return Observable.error(notAvailable());
            }
            return Observable.just(new ArrayList<>(account.getOrganizations()));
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
     * The person's records in an org that is not in the local store. Server only: answers an
     * AceException.
     */
    public Observable<List<UserVo>> getOrgUsers(long orgId, String uid) {
        return Observable.error(notAvailable());
    }

    /**
     * The fields the person hides from others ("hideworkcellphone", "hidemail", "hidedept",
     * "hidehomephone"). Server only: answers an AceException.
     */
    public Observable<ArrayList<String>> getHiddenFields(String uid) {
        return Observable.error(notAvailable());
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
     * Asks the server to show the person's masked phone number to a member of orgIds. Server
     * only: answers an AceException.
     */
    public Completable requestShowPhone(ArrayList<Long> orgIds, String uid, String mobile, String name) {
        return Completable.error(notAvailable());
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
}
