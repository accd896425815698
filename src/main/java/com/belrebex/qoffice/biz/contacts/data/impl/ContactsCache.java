package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The local contacts store in memory: the signed-in user's organizations (their ids also kept in
 * CacheManager2, so they outlive a restart and answer when the org list cannot be fetched), and
 * the members and departments of those orgs that the contacts sync saved. Reads answer copies of
 * the lists.
 */
public final class ContactsCache {

    private static final String KEY_ORG_IDS = "contacts_cache_org_ids";

    private static final ContactsCache INSTANCE = new ContactsCache();

    private final List<OrganizationVo> organizations = new ArrayList<>();
    private final List<Long> orgIds = new ArrayList<>();
    private final List<UserVo> users = new ArrayList<>();
    private final List<BranchVo> branches = new ArrayList<>();

    private ContactsCache() {
        List<Long> stored = CacheManager2.getInstance().get(KEY_ORG_IDS, new TypeToken<ArrayList<Long>>() {
        }.getType());
        if (stored != null) {
            orgIds.addAll(stored);
        }
    }

    public static ContactsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the user's organizations (as the contacts service listed them after login) and stores
     * their ids.
     */
    public synchronized void setOrganizations(List<OrganizationVo> list) {
        organizations.clear();
        orgIds.clear();
        if (list != null) {
            for (OrganizationVo org : list) {
                if (org != null) {
                    organizations.add(org);
                    orgIds.add(org.id);
                }
            }
        }
        CacheManager2.getInstance().put(KEY_ORG_IDS, new ArrayList<>(orgIds));
    }

    /** The user's organizations kept by setOrganizations; empty, never null. */
    public synchronized List<OrganizationVo> getOrganizations() {
        return new ArrayList<>(organizations);
    }

    /** The ids of the user's organizations, the last stored ones after a restart; never null. */
    public synchronized List<Long> getOrgIds() {
        return new ArrayList<>(orgIds);
    }

    /**
     * Saves org members (one record per person and department): a record with the same org,
     * department and uid as a saved one replaces it.
     */
    public synchronized void saveUsers(List<UserVo> list) {
        if (list == null) {
            return;
        }
        for (UserVo user : list) {
            if (user == null) {
                continue;
            }
            for (int i = users.size() - 1; i >= 0; i--) {
                UserVo old = users.get(i);
                if (old.uid == user.uid && old.orgId == user.orgId && old.departmentId == user.departmentId) {
                    users.remove(i);
                }
            }
            users.add(user);
        }
    }

    /** All saved member records. */
    public synchronized List<UserVo> getUsers() {
        return new ArrayList<>(users);
    }

    /**
     * Saves departments: one with the same org and department id as a saved one replaces it.
     */
    public synchronized void saveBranches(List<BranchVo> list) {
        if (list == null) {
            return;
        }
        for (BranchVo branch : list) {
            if (branch == null) {
                continue;
            }
            for (int i = branches.size() - 1; i >= 0; i--) {
                BranchVo old = branches.get(i);
                if (old.orgId == branch.orgId && old.departmentId == branch.departmentId) {
                    branches.remove(i);
                }
            }
            branches.add(branch);
        }
    }

    /** All saved departments. */
    public synchronized List<BranchVo> getBranches() {
        return new ArrayList<>(branches);
    }

    /**
     * Each of the user's organizations with the departments saved for it (in saving order);
     * empty when no organizations are kept.
     */
    public synchronized List<OrgAndBranchVO> getOrgAndBranchList() {
        List<OrgAndBranchVO> result = new ArrayList<>();
        for (OrganizationVo org : organizations) {
            OrgAndBranchVO item = new OrgAndBranchVO();
            item.organizationVo = org;
            item.branchVos = new ArrayList<>();
            for (BranchVo branch : branches) {
                if (branch.orgId == org.id) {
                    item.branchVos.add(branch);
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Loads the members and departments again from the local database (AppComponent.getDao()),
     * each member with its department's and org's names; the organizations too when none are kept
     * yet. Called by the contacts sync after it saved. Reading and keeping are one step, so that
     * of two reloads at once (the sync's and a push's) the one that read last is kept.
     */
    public void reload() {
        app.core.common.component.ContactsDao dao = app.core.common.component.AppComponent.getInstance().getDao();
        synchronized (this) {
            List<UserVo> storedUsers = dao.findAllUsers();
            List<BranchVo> storedBranches = dao.findAllBranches();
            List<OrganizationVo> storedOrgs = dao.getOrganizations();
            for (UserVo user : storedUsers) {
                for (BranchVo branch : storedBranches) {
                    if (branch.orgId == user.orgId && branch.departmentId == user.departmentId) {
                        user.departName = branch.name;
                        user.srcDepartName = branch.name;
                    }
                }
                for (OrganizationVo org : storedOrgs) {
                    if (org.id == user.orgId) {
                        user.orgName = org.name;
                    }
                }
            }
            users.clear();
            users.addAll(storedUsers);
            branches.clear();
            branches.addAll(storedBranches);
            if (organizations.isEmpty() && !storedOrgs.isEmpty()) {
                organizations.addAll(storedOrgs);
            }
        }
    }

    /**
     * Keeps the ids of the user's organizations as the contacts service lists them; orgs no longer
     * listed leave the kept organizations.
     */
    public synchronized void updateOrgIds(List<Long> ids) {
        if (ids == null) {
            return;
        }
        orgIds.clear();
        orgIds.addAll(ids);
        for (int i = organizations.size() - 1; i >= 0; i--) {
            if (!ids.contains(organizations.get(i).id)) {
                organizations.remove(i);
            }
        }
        CacheManager2.getInstance().put(KEY_ORG_IDS, new ArrayList<>(orgIds));
    }

    /** Drops an organization with its members and departments from the store. */
    public synchronized void removeOrg(long orgId) {
        orgIds.remove(Long.valueOf(orgId));
        for (int i = organizations.size() - 1; i >= 0; i--) {
            if (organizations.get(i).id == orgId) {
                organizations.remove(i);
            }
        }
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).orgId == orgId) {
                users.remove(i);
            }
        }
        for (int i = branches.size() - 1; i >= 0; i--) {
            if (branches.get(i).orgId == orgId) {
                branches.remove(i);
            }
        }
        CacheManager2.getInstance().put(KEY_ORG_IDS, new ArrayList<>(orgIds));
    }

    /** Empties the in-memory members and departments (the database and org ids stay). */
    public synchronized void clear() {
        users.clear();
        branches.clear();
    }
}
