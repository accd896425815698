package app.core.common.component;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.db.generator.Branch;
import com.belrebex.base.core.db.generator.BranchDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.ShareOrganizationDao;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The contacts part of the local database (AppComponent.getDao()): organisations
 * (ShareOrganization), departments (Branch, with the path of ids from the top) and member records
 * (User, one per person and department) in greenDAO tables. Every write also refreshes the
 * in-memory store {@link ContactsCache} that the screens and the search index read. Without a
 * database (no application context) reads answer empty results and writes do nothing.
 */
public class ContactsDao {

    private DaoSession session() {
        return AppComponent.getInstance().getDaoSession();
    }

    private List<UserVo> toUsers(Collection<User> rows) {
        List<UserVo> result = new ArrayList<>();
        if (rows != null) {
            for (User row : rows) {
                result.add(new UserVo().setFromDb(row));
            }
        }
        return result;
    }

    private List<BranchVo> toBranches(Collection<Branch> rows) {
        List<BranchVo> result = new ArrayList<>();
        if (rows != null) {
            for (Branch row : rows) {
                result.add(new BranchVo().setFromDb(row));
            }
        }
        return result;
    }

    private QueryBuilder<User> users() {
        DaoSession s = session();
        return s == null ? null : s.getUserDao().queryBuilder();
    }

    private QueryBuilder<Branch> branches() {
        DaoSession s = session();
        return s == null ? null : s.getBranchDao().queryBuilder();
    }

    private List<UserVo> usersWhere(org.greenrobot.greendao.query.WhereCondition cond,
                                    org.greenrobot.greendao.query.WhereCondition... more) {
        QueryBuilder<User> qb = users();
        if (qb == null) {
            return new ArrayList<>();
        }
        qb.where(cond, more).orderAsc(UserDao.Properties.OrgId, UserDao.Properties.Sequence, UserDao.Properties.Id);
        return toUsers(qb.list());
    }

    /** Reloads the in-memory store from the tables. */
    public void refreshCache() {
        ContactsCache.getInstance().reload();
    }

    // ---- organisations ----

    /** Saves (replaces) an organisation. */
    public void saveOrganization(OrganizationVo org) {
        DaoSession s = session();
        if (s == null || org == null) {
            return;
        }
        ShareOrganizationDao dao = s.getShareOrganizationDao();
        ShareOrganization row = org.getFromDb();
        ShareOrganization old = dao.queryBuilder().where(ShareOrganizationDao.Properties.OrgId.eq(org.id)).unique();
        if (old != null) {
            row.setId(old.getId());
            row.setEnterpriseType(old.getEnterpriseType());
        }
        dao.insertOrReplace(row);
        refreshCache();
    }

    /** The stored organisation, or null. */
    public OrganizationVo getOrganization(long orgId) {
        DaoSession s = session();
        if (s == null) {
            return null;
        }
        ShareOrganization row = s.getShareOrganizationDao().queryBuilder()
                .where(ShareOrganizationDao.Properties.OrgId.eq(orgId)).unique();
        return row == null ? null : new OrganizationVo().setFromDb(row);
    }

    /** The stored organisations, in saving order. */
    public List<OrganizationVo> getOrganizations() {
        List<OrganizationVo> result = new ArrayList<>();
        DaoSession s = session();
        if (s != null) {
            for (ShareOrganization row : s.getShareOrganizationDao().queryBuilder()
                    .orderAsc(ShareOrganizationDao.Properties.Id).list()) {
                result.add(new OrganizationVo().setFromDb(row));
            }
        }
        return result;
    }

    /** The ids of the stored organisations. */
    public Set<Long> getAllOrgIds() {
        Set<Long> ids = new LinkedHashSet<>();
        for (OrganizationVo org : getOrganizations()) {
            ids.add(org.id);
        }
        return ids;
    }

    /** Deletes organisations with their departments and members. */
    public void deleteOrgs(List<Long> orgIds) {
        DaoSession s = session();
        if (s == null || orgIds == null || orgIds.isEmpty()) {
            return;
        }
        s.getShareOrganizationDao().queryBuilder().where(ShareOrganizationDao.Properties.OrgId.in(orgIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        s.getBranchDao().queryBuilder().where(BranchDao.Properties.OrgId.in(orgIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.in(orgIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        s.clear();
        refreshCache();
    }

    /** Renames an organisation (pinyin: the name's, for sorting; not stored). */
    public void updateOrgName(long orgId, String name, String pinyin) {
        OrganizationVo org = getOrganization(orgId);
        if (org != null) {
            org.name = name;
            saveOrganization(org);
        }
    }

    /** The organisation's enterprise type as stored (0 when unknown). */
    public int getEnterpriseTypeValue(long orgId) {
        DaoSession s = session();
        if (s == null) {
            return 0;
        }
        ShareOrganization row = s.getShareOrganizationDao().queryBuilder()
                .where(ShareOrganizationDao.Properties.OrgId.eq(orgId)).unique();
        return row == null ? 0 : row.getEnterpriseType();
    }

    // ---- departments ----

    /**
     * Saves (replaces) departments, each with its path of ids from the top ("10,30": department
     * 30 under 10), worked out from the stored parents.
     */
    public void saveBranches(List<BranchVo> list) {
        DaoSession s = session();
        if (s == null || list == null || list.isEmpty()) {
            return;
        }
        BranchDao dao = s.getBranchDao();
        List<Branch> rows = new ArrayList<>();
        for (BranchVo vo : list) {
            Branch row = vo.getFromDb();
            Branch old = dao.queryBuilder().where(BranchDao.Properties.OrgId.eq(vo.orgId),
                    BranchDao.Properties.DepartmentId.eq(vo.departmentId)).unique();
            if (old != null) {
                row.setId(old.getId());
            }
            rows.add(row);
        }
        dao.insertOrReplaceInTx(rows);
        // paths once every department of the batch is stored
        for (Branch row : rows) {
            row.setPath(path(row.getOrgId(), row.getDepartmentId()));
        }
        dao.updateInTx(rows);
        refreshCache();
    }

    private String path(long orgId, long departmentId) {
        StringBuilder path = new StringBuilder(String.valueOf(departmentId));
        Set<Long> seen = new LinkedHashSet<>();
        BranchVo branch = getBranch(orgId, departmentId);
        while (branch != null && branch.parentId != 0 && seen.add(branch.parentId)) {
            path.insert(0, branch.parentId + ",");
            branch = getBranch(orgId, branch.parentId);
        }
        return path.toString();
    }

    /** The stored department, or null. */
    public BranchVo getBranch(long orgId, long departmentId) {
        QueryBuilder<Branch> qb = branches();
        if (qb == null) {
            return null;
        }
        Branch row = qb.where(BranchDao.Properties.OrgId.eq(orgId), BranchDao.Properties.DepartmentId.eq(departmentId)).unique();
        return row == null ? null : new BranchVo().setFromDb(row);
    }

    /** The departments directly under parentId (0: the top level), in their order. */
    public List<BranchVo> findBranches(long orgId, long parentId) {
        QueryBuilder<Branch> qb = branches();
        if (qb == null) {
            return new ArrayList<>();
        }
        return toBranches(qb.where(BranchDao.Properties.OrgId.eq(orgId), BranchDao.Properties.ParentId.eq(parentId))
                .orderAsc(BranchDao.Properties.Sequence, BranchDao.Properties.Id).list());
    }

    /** Same as {@link #findBranches}. */
    public List<BranchVo> getBranches(long orgId, long parentId) {
        return findBranches(orgId, parentId);
    }

    /** The stored departments of the org among ids, in their order. */
    public List<BranchVo> findBranchesByIds(long orgId, List<Long> ids) {
        QueryBuilder<Branch> qb = branches();
        if (qb == null || ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return toBranches(qb.where(BranchDao.Properties.OrgId.eq(orgId), BranchDao.Properties.DepartmentId.in(ids))
                .orderAsc(BranchDao.Properties.Sequence, BranchDao.Properties.Id).list());
    }

    /** Same as {@link #findBranchesByIds}. */
    public List<BranchVo> findBranchesByIdList(long orgId, List<Long> ids) {
        return findBranchesByIds(orgId, ids);
    }

    /** Deletes departments of an org (their members stay until the org is synced again). */
    public void deleteDepartments(long orgId, List<Long> departmentIds) {
        DaoSession s = session();
        if (s == null || departmentIds == null || departmentIds.isEmpty()) {
            return;
        }
        s.getBranchDao().queryBuilder().where(BranchDao.Properties.OrgId.eq(orgId),
                BranchDao.Properties.DepartmentId.in(departmentIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        s.clear();
        refreshCache();
    }

    /** department id -> member-list version of the org's stored departments. */
    public Map<Long, Long> getDeptVersionMap(long orgId) {
        Map<Long, Long> map = new LinkedHashMap<>();
        QueryBuilder<Branch> qb = branches();
        if (qb != null) {
            for (Branch row : qb.where(BranchDao.Properties.OrgId.eq(orgId)).list()) {
                map.put(row.getDepartmentId(), row.getVersion());
            }
        }
        return map;
    }

    /** Sets the member-list version of all the org's departments. */
    public void resetDeptVersion(long orgId, long version) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        List<Branch> rows = s.getBranchDao().queryBuilder().where(BranchDao.Properties.OrgId.eq(orgId)).list();
        for (Branch row : rows) {
            row.setVersion(version);
        }
        s.getBranchDao().updateInTx(rows);
        refreshCache();
    }

    /** org id -> ids of its stored departments (as ArrayLists). */
    public Map<Long, List<Long>> getDepartmentIdsByOrg() {
        Map<Long, List<Long>> map = new LinkedHashMap<>();
        QueryBuilder<Branch> qb = branches();
        if (qb != null) {
            for (Branch row : qb.orderAsc(BranchDao.Properties.OrgId, BranchDao.Properties.Id).list()) {
                map.computeIfAbsent(row.getOrgId(), k -> new ArrayList<>()).add(row.getDepartmentId());
            }
        }
        return map;
    }

    /** The department's path of ids from the top ("10,30"), or null when it is not stored. */
    public String getDepartmentPath(long orgId, long departmentId) {
        QueryBuilder<Branch> qb = branches();
        if (qb == null) {
            return null;
        }
        Branch row = qb.where(BranchDao.Properties.OrgId.eq(orgId), BranchDao.Properties.DepartmentId.eq(departmentId)).unique();
        return row == null ? null : row.getPath();
    }

    /**
     * The department to file things under in an org: the signed-in user's first department there
     * (isDefault) or else the org's first top-level department; 0 (the org itself) when none.
     */
    public Long findBranchIdByOrg(long orgId, boolean isDefault) {
        if (isDefault) {
            String uid = AccountManager.getInstance().getUid();
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                List<UserVo> mine = findUsersByOrgUid(orgId, Long.parseLong(uid));
                if (!mine.isEmpty()) {
                    return mine.get(0).departmentId;
                }
            }
        }
        List<BranchVo> top = findBranches(orgId, 0);
        return top.isEmpty() ? 0L : top.get(0).departmentId;
    }

    /**
     * True when every stored org has departments and no department waits for its members to be
     * fetched again (version -1).
     */
    public boolean isDataReady() {
        Set<Long> orgIds = getAllOrgIds();
        if (orgIds.isEmpty()) {
            return false;
        }
        return getPendingOrgIds().isEmpty();
    }

    /** The stored orgs without departments or with departments at version -1. */
    public Set<Long> getPendingOrgIds() {
        Set<Long> pending = new LinkedHashSet<>();
        for (Long orgId : getAllOrgIds()) {
            Map<Long, Long> versions = getDeptVersionMap(orgId);
            if (versions.isEmpty() || versions.containsValue(-1L)) {
                pending.add(orgId);
            }
        }
        return pending;
    }

    // ---- members ----

    /**
     * Saves (replaces) member records, keyed by org, department and uid; a department that
     * receives members is no longer waiting (its version -1 becomes 0).
     */
    public void saveUsers(List<User> rows) {
        DaoSession s = session();
        if (s == null || rows == null || rows.isEmpty()) {
            return;
        }
        UserDao dao = s.getUserDao();
        for (User row : rows) {
            User old = dao.queryBuilder().where(UserDao.Properties.OrgId.eq(row.getOrgId()),
                    UserDao.Properties.DepartmentId.eq(row.getDepartmentId()), UserDao.Properties.Uid.eq(row.getUid())).unique();
            if (old != null) {
                row.setId(old.getId());
                row.setLogin(row.getLogin() || old.getLogin());
            }
        }
        dao.insertOrReplaceInTx(rows);
        List<Branch> loaded = new ArrayList<>();
        for (User row : rows) {
            Branch branch = s.getBranchDao().queryBuilder().where(BranchDao.Properties.OrgId.eq(row.getOrgId()),
                    BranchDao.Properties.DepartmentId.eq(row.getDepartmentId())).unique();
            if (branch != null && branch.getVersion() == -1 && !loaded.contains(branch)) {
                branch.setVersion(0);
                loaded.add(branch);
            }
        }
        s.getBranchDao().updateInTx(loaded);
        refreshCache();
    }

    /**
     * Replaces the members of departments of an org (departmentIds containing 0: of the whole org)
     * with rows, as the server sent them after needOrgDepartments.
     */
    public void replaceDepartmentUsers(long orgId, List<Long> departmentIds, List<User> rows) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        QueryBuilder<User> old = s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId));
        if (departmentIds != null && !departmentIds.contains(0L)) {
            old.where(UserDao.Properties.DepartmentId.in(departmentIds));
        }
        old.buildDelete().executeDeleteWithoutDetachingEntities();
        s.clear();
        // the departments asked for are loaded now, members or not
        QueryBuilder<Branch> asked = s.getBranchDao().queryBuilder().where(BranchDao.Properties.OrgId.eq(orgId),
                BranchDao.Properties.Version.eq(-1L));
        if (departmentIds != null && !departmentIds.contains(0L)) {
            asked.where(BranchDao.Properties.DepartmentId.in(departmentIds));
        }
        List<Branch> loaded = asked.list();
        for (Branch branch : loaded) {
            branch.setVersion(0);
        }
        s.getBranchDao().updateInTx(loaded);
        if (rows == null || rows.isEmpty()) {
            refreshCache();
            return;
        }
        saveUsers(rows);
    }

    /** All stored member records. */
    public List<UserVo> findAllUsers() {
        QueryBuilder<User> qb = users();
        return qb == null ? new ArrayList<>() : toUsers(qb.orderAsc(UserDao.Properties.Id).list());
    }

    /** All stored departments. */
    public List<BranchVo> findAllBranches() {
        QueryBuilder<Branch> qb = branches();
        return qb == null ? new ArrayList<>() : toBranches(qb.orderAsc(BranchDao.Properties.Id).list());
    }

    /** The person's records in all orgs. */
    public List<UserVo> findUsersByUid(long uid) {
        return usersWhere(UserDao.Properties.Uid.eq(uid));
    }

    /** The person's records in one org. */
    public List<UserVo> findUsersByOrgUid(long orgId, long uid) {
        return usersWhere(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid));
    }

    /** Records with this mobile number. */
    public List<UserVo> findUsersByMobile(String mobile) {
        return usersWhere(UserDao.Properties.Mobile.eq(mobile == null ? "" : mobile));
    }

    /** Records with this short (virtual network) number. */
    public List<UserVo> findUsersByShortNumber(String shortNumber) {
        return usersWhere(UserDao.Properties.ShortNum.eq(shortNumber == null ? "" : shortNumber));
    }

    /** Records with this work phone. */
    public List<UserVo> findUsersByPhone(String phone) {
        return usersWhere(UserDao.Properties.WorkPhone.eq(phone == null ? "" : phone));
    }

    /** The members of one department (not of those below it), in their order. */
    public List<UserVo> findUsersByDept(long orgId, long departmentId) {
        return usersWhere(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departmentId));
    }

    /** The org's records of these uids, one per person (the first department). */
    public List<UserVo> findUsersByIdArray(long orgId, long[] uids) {
        List<Long> ids = new ArrayList<>();
        if (uids != null) {
            for (long uid : uids) {
                ids.add(uid);
            }
        }
        return onePerPerson(ids.isEmpty() ? new ArrayList<>()
                : usersWhere(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.in(ids)));
    }

    /** One record per person of these uids (the first found), in the order of the uids. */
    public ArrayList<UserVo> findUsersByIdList(List<Long> uids) {
        ArrayList<UserVo> result = new ArrayList<>();
        if (uids == null || uids.isEmpty()) {
            return result;
        }
        List<UserVo> found = usersWhere(UserDao.Properties.Uid.in(uids));
        for (Long uid : uids) {
            for (UserVo user : found) {
                if (user.uid == uid) {
                    result.add(user);
                    break;
                }
            }
        }
        return result;
    }

    /** The org's records of the admins, one per person, in the admins' order. */
    public List<UserVo> findUsersByIdsInOrg(long orgId, List<AdminInfo> admins) {
        List<UserVo> result = new ArrayList<>();
        if (admins == null) {
            return result;
        }
        for (AdminInfo admin : admins) {
            if (admin.getUid() != null && TextUtils.isDigitsOnly(admin.getUid()) && !admin.getUid().isEmpty()) {
                List<UserVo> records = findUsersByOrgUid(orgId, Long.parseLong(admin.getUid()));
                if (!records.isEmpty()) {
                    result.add(records.get(0));
                }
            }
        }
        return result;
    }

    /**
     * The admins' records in the org, those in the department (or below it) first when
     * departmentId is not 0.
     */
    public Observable<List<UserVo>> findUsersByOrgDeptIds(long orgId, long departmentId, List<AdminInfo> admins) {
        return Observable.fromCallable(() -> {
            List<UserVo> all = findUsersByIdsInOrg(orgId, admins);
            if (departmentId == 0) {
                return all;
            }
            List<UserVo> first = new ArrayList<>();
            List<UserVo> rest = new ArrayList<>();
            for (UserVo user : all) {
                String path = getDepartmentPath(orgId, user.departmentId);
                boolean inside = path != null && ("," + path + ",").contains("," + departmentId + ",");
                (inside ? first : rest).add(user);
            }
            first.addAll(rest);
            return first;
        });
    }

    /**
     * A page (from 0) of pageSize of the admins' records in the org, after skipping offset.
     */
    public Observable<List<UserVo>> pageUsers(long orgId, List<AdminInfo> admins, int page, int offset, int pageSize) {
        return Observable.fromCallable(() -> {
            List<UserVo> all = findUsersByIdsInOrg(orgId, admins);
            int from = Math.min(all.size(), Math.max(0, offset + page * pageSize));
            int to = Math.min(all.size(), from + pageSize);
            return new ArrayList<>(all.subList(from, to));
        });
    }

    /** Whether the person (uid as text) is a member of the department. */
    public Boolean checkUserInBranch(long orgId, long departmentId, String uid) {
        if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            return false;
        }
        return !usersWhere(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departmentId),
                UserDao.Properties.Uid.eq(Long.parseLong(uid))).isEmpty();
    }

    /** Marks the members (uids as text) as having logged in. */
    public void saveActiveUsers(List<String> uids) {
        if (uids == null) {
            return;
        }
        for (String uid : uids) {
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                updateLoginStatus(Long.parseLong(uid), true);
            }
        }
    }

    /** Sets whether the person has logged in, on all their records. */
    public void updateLoginStatus(long uid, boolean login) {
        DaoSession s = session();
        if (s == null) {
            return;
        }
        List<User> rows = s.getUserDao().queryBuilder().where(UserDao.Properties.Uid.eq(uid)).list();
        for (User row : rows) {
            row.setLogin(login);
        }
        s.getUserDao().updateInTx(rows);
        refreshCache();
    }

    /** Sets the signed-in user's mail on their records in the org. */
    public void updateUserEmail(long orgId, String email) {
        DaoSession s = session();
        String uid = AccountManager.getInstance().getUid();
        if (s == null || TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            return;
        }
        List<User> rows = s.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                UserDao.Properties.Uid.eq(Long.parseLong(uid))).list();
        for (User row : rows) {
            row.setEmail(email);
        }
        s.getUserDao().updateInTx(rows);
        refreshCache();
    }

    /** One record per person, the first of each. */
    private static List<UserVo> onePerPerson(List<UserVo> users) {
        List<UserVo> result = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        for (UserVo user : users) {
            if (seen.add(user.uid)) {
                result.add(user);
            }
        }
        return result;
    }
}
