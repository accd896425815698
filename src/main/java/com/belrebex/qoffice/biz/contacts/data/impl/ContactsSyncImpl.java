/*
 * Keeps the local contacts database in step with the server and answers contact, department and
 * admin queries from it. setAutoSync drives a sync: checkContactsVersion fetches server org
 * versions, removeMissingOrgs deletes orgs the server no longer lists, and one ContactWorker
 * thread per changed org downloads org info and departments and asks the server for department
 * updates. A CountDownLatch joins the workers before the new versions are committed through
 * OrgMapStore and load or update events are posted on EventBus. The user's frequent departments
 * live in freqBranches, mirrored to the "myfreqdepart" cache entry and pushed to the server one
 * org at a time. Most query methods wrap DAO reads or the admin map cached in AccountManager in
 * RxJava types, or run them on a background task with a UI-thread callback.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.net.protocol.holder.MutableLong;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.minisinglesdk.threads.task.TaskCallback;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.util.pinyin.PinyinUtils;
import com.belrebex.core.eventbus.EventAdminInfo;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.baasconfig.BaasConfig;
import com.belrebex.protocol.clientsms.ClientSmsClient;
import com.belrebex.protocol.clientsms.SendInstallSmsNewCallback;
import com.belrebex.protocol.contacts.CheckUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.SetUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.UserHasLoginCallback;
import com.belrebex.protocol.imlogin.UserLoginStatus;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo;
import com.belrebex.protocol.partybuildingstruct.PBAdminInfo;
import com.belrebex.protocol.partybuildingstruct.PBAdminRole;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookHelper;
import com.belrebex.qoffice.biz.contacts.cache.ContactsService;
import com.belrebex.qoffice.biz.contacts.cache.ContactsService2;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.login.model.PBUserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.model.mapper.UserMapper;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.router.model.AdminInfoInterface;
import com.belrebex.uban.ServerConfig;

import de.greenrobot.event.EventBus;

import app.core.common.component.AppComponent;
import app.core.common.search.index.SearchIndexManager;
import app.core.common.search.task.AsyncExecutor;
import app.core.common.search.task.IndexState;
import app.core.common.util.AppGlobals;
import app.core.common.util.ResultHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ContactsSyncImpl extends BaseManager implements ContactsService2 {
    /**
     * Frequent departments across all orgs. replaceFreqDeparts fills it, and getOrgs loads it
     * lazily from the "myfreqdepart" cache entry. updateFreqDepart and saveBranch change it.
     * hasPermission, hasBranch and updateFreqDepartOnNet read it. Every change is written back to
     * the same cache key.
     */
    private List<BranchVo> freqBranches = new ArrayList<>();

    /**
     * Set by checkContactsVersion after comparing active-user versions. syncActiveUsers does
     * nothing while it is false. Nothing here resets it after a fetch, so it stays true until a
     * later version check finds every version matching.
     */
    private boolean needActiveSync;
    /**
     * Time in milliseconds of the last sync that reached the worker stage. Zero means no sync yet;
     * recycle also sets it to zero. shouldSyncNow compares against it to throttle manual syncs.
     */
    private long lastSyncTime;
    /**
     * Holds the one-minute check timer created by the latest setAutoSync, so that recycle can
     * cancel it.
     */
    private Timer syncTimer;
    private TimerTask syncTask;

    public ContactsSyncImpl() {
        new ArrayList<>();
        // Starts as true so that the first syncActiveUsers call fetches, even before any version
        // check has run.
        needActiveSync = true;
    }

    /**
     * Builds the applicant info from the locally stored user.
     *
     * @param uid   the uid
     * @param orgId the orgId
     * @return the applicant info
     */
    private OAApplyUserInfo createApplyUserInfo(String uid, long orgId) {
        // Long.valueOf throws NumberFormatException when uid is not numeric. Callers pass either
        // the current uid or, in bindPhone, a mobile string.
        List<UserVo> userList = AppComponent.getInstance().getDao().findUsersByOrgUid(orgId, Long.valueOf(uid));
        OAApplyUserInfo applyUserInfo = new OAApplyUserInfo();
        // Only the first matching local record is used. When the user is not stored for this org,
        // the info goes back with mobile, name and job left unset.
        if (userList != null && !userList.isEmpty()) {
            UserVo userVo = userList.get(0);
            applyUserInfo.setMobile(userVo.mobile);
            applyUserInfo.setName(userVo.name);
            applyUserInfo.setJob(userVo.title);
        }

        return applyUserInfo;
    }

    /**
     * Runs checkNew with the local org versions and fills serverVerMap, the caller's map, with the
     * server's version for each org the user belongs to. It also applies per-org settings and
     * decides needActiveSync. A nonzero result posts a failure event and throws, so setAutoSync
     * stops before it touches any local data.
     */
    private void checkContactsVersion(boolean isAutoType, TreeMap<Long, Long> serverVerMap) throws Exception {
        String userKey = AccountManager.getInstance().getUserKey();
        TreeMap<Long, Integer> addForbidType = new TreeMap<>();
        TreeMap<Long, Long> orgActiveVerMap = new TreeMap<>();

        TreeMap<Long, Long> localOrgVer;
        // For an auto sync the stored versions are cleared first, so checkNew sees an empty map.
        // findChangedOrgIds then treats every org with a nonzero server version as changed, which
        // forces a full download.
        if (isAutoType) {
            //Clear local org versions before checkNew
            localOrgVer = new TreeMap<>();
            OrgMapStore.INSTANCE.setOrgVersions(localOrgVer);
            OrgMapStore.INSTANCE.setLatestOrgVersions(null);
        } else {
            localOrgVer = OrgMapStore.INSTANCE.getOrgVersions();
        }

        TreeMap<Long, OrgConfVo> orgSettings = new TreeMap<>();
        int ret = ContactsClient.get().checkNew(userKey, localOrgVer, ServerConfig.cloudType, addForbidType, serverVerMap, orgActiveVerMap, orgSettings);
        if (ret != 0) {
            postOrgLoadFailed();
            LogUtils.w("sync_contacts", "checkNew retCode=" + ret + " orgVerMap " + localOrgVer.size());
            throw new Exception("checkNew retCode=" + ret);
        }

        // Every org's settings are stored. Message encryption is switched on for orgs that have it
        // enabled. Each org's start tab is cached under "server_tab_position_" plus the org id.
        if (orgSettings.size() > 0) {
            AccountManager.getInstance().setOrgSettings(orgSettings);
            for (Map.Entry<Long, OrgConfVo> entry : orgSettings.entrySet()) {
                if (entry.getValue().getMsgEncryptOpen()) {
                    AppContext.getInstance().getEncryptService().enableMsgEncrypt(entry.getKey());
                }
                //缓存门户页签开关设置
                CacheManager2.getInstance().putInt("server_tab_position_" + entry.getKey(), entry.getValue().getStartTab());
            }

        }
        //触发活跃用户更新
        TreeMap<Long, Long> localActiveVerMap = OrgMapStore.INSTANCE.getVersionMap("orgactivevermap");
        // Only orgs that are also in the server version map are compared. The first mismatch sets
        // needActiveSync to true and stops the loop. A match sets it to false, but a later
        // mismatch overrides that. Example: local {1:5, 2:7} against server {1:5, 2:8} gives false
        // for org 1, then true for org 2. An empty server map leaves the flag unchanged.
        for (Map.Entry<Long, Long> leaderEntry : orgActiveVerMap.entrySet()) {
            Long orgId = leaderEntry.getKey();
            if (serverVerMap.get(orgId) == null)
                continue;
            Long ver = leaderEntry.getValue();
            Long localVer = localActiveVerMap.get(orgId);
            if (localVer == null || !localVer.equals(ver)) {
                needActiveSync = true;
                break;
            } else {
                needActiveSync = false;
            }
        }
    }

    /**
     * Auto syncs always update. Otherwise the update runs until "firstasyncsuccess" has been
     * written at least once. After that it follows the saved settings: no update when auto-update
     * is off, only on Wi-Fi when Wi-Fi-only is set, and always otherwise. A missing setting falls
     * back to a default ContactsSettingVO.
     */
    private boolean shouldAutoUpdate(boolean isAutoType) {
        ContactsSettingVO setting = CacheManager2.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (setting == null)
            setting = new ContactsSettingVO();
        boolean ret = false;
        if (isAutoType) {
            ret = true;
        } else {
            boolean asyncSuc = CacheManager2.getInstance().contains("firstasyncsuccess");
            if (!asyncSuc) {
                ret = true;
            } else if (setting.isAutoUpdate()) {
                if (setting.isOnlyWifiUpdate()) {
                    ret = DisplayUtils.isWifi();
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 清理删除了的部门。
     */
    private void removeMissingDepartments(Long orgId, Map<Long, Long> oldVers, ArrayList<DepartmentVo> newDepts) {
        // oldVers is keyed by department id, as getOrgVersionMap returns it from the DAO. Ids that
        // no longer appear in the fresh server list are deleted in one DAO call. Example: old {10,
        // 11, 12} and new {10, 12} deletes only 11. An empty old map means nothing is stored yet,
        // so nothing is deleted.
        if (!oldVers.isEmpty()) {
            Set<Long> branchIds = oldVers.keySet();
            Set<Long> newBranchIds = new HashSet<>();
            for (DepartmentVo vo : newDepts) {
                newBranchIds.add(vo.getId());
            }
            List<Long> missingBranchIds = new ArrayList<>();
            for (Long id : branchIds) {
                if (!newBranchIds.contains(id)) {
                    missingBranchIds.add(id);
                }
            }
            if (!missingBranchIds.isEmpty()) {
                AppComponent.getInstance().getDao().deleteDepartments(orgId, missingBranchIds);
            }
        }
    }

    /**
     * orgList is left unset. Listeners can only read isSuccess from this event.
     */
    private void postOrgLoadFailed() {
        EventOrgLoaded event = new EventOrgLoaded();
        event.isSuccess = false;
        EventBus.getDefault().post(event);
    }

    /**
     * Works out which locally known orgs are missing from the server version map, deletes them,
     * prunes them from the stored version maps and updates the search index. It runs right after
     * checkContactsVersion, so leaderVersionMap already holds the server's org list.
     */
    private void removeMissingOrgs(TreeMap<Long, Long> leaderVersionMap) throws Exception {
        //处理移除的组织
        TreeMap<Long, Long> oldOrgVerMap = OrgMapStore.INSTANCE.getOrgVersions();
        Set<Long> keysNew = leaderVersionMap.keySet();
        Set<Long> keysOld = oldOrgVerMap.keySet();

        // After an auto sync has cleared the stored versions, this map is empty. Falling back to
        // the org ids in the database still lets deleted orgs be detected.
        if (keysOld == null || keysOld.size() == 0) {
            keysOld = AppComponent.getInstance().getDao().getAllOrgIds();
        }

        List<Long> missingIds = new ArrayList<>();
        for (Long temp : keysOld) {
            if (!keysNew.contains(temp)) {
                missingIds.add(temp);
            }
        }

        // A separate list of the current org ids is built for the index task below.
        List<Long> keyNewIds = new ArrayList<>();
        for (Long temp : keysNew) {
            keyNewIds.add(temp);
        }

        // Removal first deletes the orgs, then calls recycle. recycle clears ContactsCache, resets
        // lastSyncTime and cancels any pending check timer.
        if (missingIds.size() > 0) {
            AppComponent.getInstance().getDao().deleteOrgs(new ArrayList<>(missingIds));
            recycle();
            TreeMap<Long, Long> localOrgVersionMap = OrgMapStore.INSTANCE.getLatestOrgVersions();
            // Both version maps are pruned only when the latest-version map is non-empty. If it is
            // null or empty, neither map is rewritten here.
            if (localOrgVersionMap != null && localOrgVersionMap.size() > 0) {
                for (Long id : missingIds) {
                    localOrgVersionMap.remove(id);
                    oldOrgVerMap.remove(id);
                }
                OrgMapStore.INSTANCE.setLatestOrgVersions(localOrgVersionMap);
                OrgMapStore.INSTANCE.setOrgVersions(oldOrgVerMap);
            }
            // 更新索引
            AsyncExecutor.getInstance().execute(() -> {
                try {
                    SearchIndexManager.getInstance().removeIndexes(missingIds);
                    SearchIndexManager.getInstance().addIndexes(keyNewIds);
                } catch (Exception e) {
                    LogUtils.e("sync_contacts", "rebuild exception", e);
                }

            });

        }
    }

    /**
     * The event carries the org and branch list from getOrgAndBranches. The default-org load then
     * refreshes frequent departments, with no callback.
     */
    private void postOrgLoaded() {
        EventOrgLoaded event = new EventOrgLoaded();
        event.orgList = getOrgAndBranches();
        EventBus.getDefault().post(event);
        AppContext.getInstance().getContactsService().loadDefaultOrg(null);
    }

    /**
     * For every org that has departments stored locally, this asks the server about those
     * department ids against the stored org version. When the answer is 705, it retries once with
     * the version the server put into latestVersion. Other results are ignored. The cast needs the
     * DAO lists to be ArrayList instances, or a ClassCastException follows.
     */
    private void syncOrgDepartments() {

        Map<Long, List<Long>> orgDeptIds = AppComponent.getInstance().getDao().getDepartmentIdsByOrg();

        for (Map.Entry<Long, List<Long>> entry : orgDeptIds.entrySet()) {
            MutableLong latestVersion = new MutableLong();
            int ret = ContactsClient.get().needOrgDepartments(entry.getKey(), OrgMapStore.INSTANCE.getOrgVersions().get(entry.getKey()), (ArrayList<Long>) entry.getValue(), latestVersion);
            if (ret == 705) {
                ContactsClient.get().needOrgDepartments(entry.getKey(), latestVersion.getValue(), (ArrayList<Long>) entry.getValue(), latestVersion);
            }
        }

    }

    /**
     * Requests admin info for every org in the server version map. The results are stored and
     * announced inside loadAdminInfos' doOnNext. Both result and error handlers are empty, so this
     * call only triggers that side effect.
     */
    private void loadAdminsForOrgs(TreeMap<Long, Long> leaderVersionMap) {
        Set<Long> keys = new HashSet<>();
        if (leaderVersionMap != null && leaderVersionMap.size() > 0) {
            keys.addAll(leaderVersionMap.keySet());
        }

        loadAdminInfos(new ArrayList<>(keys))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aceAdminMaps -> {
                }, throwable -> {
                });

    }

    private Map<Long, Long> getOrgVersionMap(long orgId) {
        return AppComponent.getInstance().getDao().getDeptVersionMap(orgId);
    }

    /**
     * Collects the virtual code of every local record of the current user, one per org, and asks
     * the server which are valid. The answer is stored as JSON under "VirtualCodeValid", which
     * isEmailValid reads. It returns early when no uid is set or no record has a code. Errors are
     * ignored.
     */
    private void refreshVirtualCodes() {
        Set<String> emails = new HashSet<>();
        String uid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<UserVo> users = AppComponent.getInstance().getDao().findUsersByUid(Long.valueOf(uid));
        if (CollectionUtils.isNotEmpty(users)) {
            for (UserVo userVo : users) {
                String email = userVo.virtualCode;
                if (email != null) {
                    emails.add(email);
                }
            }
            if (CollectionUtils.isEmpty(emails)) {
                return;
            }
            ContactsService.getInstance().checkVirtualCodes(emails).compose(RxSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Map<String, Boolean>>() {
                        @Override
                        public void onNext(Map<String, Boolean> emailResult) {
                            CacheManager2.getInstance().putString("VirtualCodeValid", JsonUtils.toJson(emailResult));
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Fills departmentList and latestVersionResult, which are output parameters. It returns true
     * only for result code 0.
     */
    private boolean fetchDepartments(long orgId, ArrayList<DepartmentVo> departmentList, MutableLong latestVersionResult) {
        String userKey = AccountManager.getInstance().getUserKey();
        int ret = ContactsClient.get().getDepts(userKey, orgId, departmentList, latestVersionResult);
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks up the parent chain and returns a comma-separated path whose length equals the department depth.
     */
    private String getDeptIdPath(BranchVo branchVo, boolean flag) {
        // Each step fetches the next ancestor and prepends that ancestor's parentId. Example:
        // branch 5 under 3, 3 under 1, and 1 with parent 0. Start with "5"; ancestor 3 gives
        // "1,5"; ancestor 1 gives "0,1,5" and stops. That is three entries. The loop also stops
        // early when an ancestor is not stored locally.
        String path = String.valueOf(branchVo.departmentId);
        if (branchVo.parentId == 0L) {
            return path;
        }
        for (BranchVo parent = AppComponent.getInstance().getDao().getBranch(branchVo.orgId, branchVo.parentId); parent != null;
             parent = AppComponent.getInstance().getDao().getBranch(branchVo.orgId, parent.parentId)) {
            path = parent.parentId + "," + path;
            if (parent.parentId == 0L) {
                break;
            }
        }
        return path;
    }

    /**
     * Full department name joined with "-" from the top department down.
     */
    private String getDeptNamePath(BranchVo branchVo, boolean flag) {
        // Example: "Sales" under "East" under top-level "HQ" becomes "HQ-East-Sales". If an
        // ancestor is missing locally, the name stops at the last one found.
        String name = branchVo.name;
        if (branchVo.parentId == 0L) {
            return name;
        }
        for (BranchVo parent = AppComponent.getInstance().getDao().getBranch(branchVo.orgId, branchVo.parentId); parent != null;
             parent = AppComponent.getInstance().getDao().getBranch(branchVo.orgId, parent.parentId)) {
            name = parent.name + "-" + name;
            if (parent.parentId == 0L) {
                break;
            }
        }
        return name;
    }

    /**
     * Sorts in place by UserVo's natural order only when the saved sort setting is 1. Otherwise
     * the DAO order is kept.
     */
    public static void sortUsersBySetting(List<UserVo> users) {
        ContactsSettingVO setting = CacheManager2.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if ((setting == null ? new ContactsSettingVO() : setting).getSort() == 1) {
            Collections.sort(users);
        }
    }

    /**
     * A nonzero result gives null, which ContactWorker treats as a failed org. On success the org
     * is saved to the database before it is returned.
     */
    private OrgVo fetchOrgInfo(long orgId) {
        OrgVo org = new OrgVo();
        if (ContactsClient.get().getOrgInfo(orgId, org) != 0) {
            return null;
        }
        saveOrganization(org);
        return org;
    }

    /**
     * Converts the server map from org id to AdminCacheInfo lists into a map keyed by the org id
     * as a String. getAdminList looks orgs up with that same String form.
     */
    private Observable<Map<String, List<AdminInfo>>> loadAdminInfos(ArrayList<Long> orgIds) {
        return ContactsService.getInstance().fetchAdminInfos(new ArrayList<>(orgIds)).map(adminMap -> {
            Map<String, List<AdminInfo>> result = new HashMap<>();
            for (Map.Entry entry : adminMap.entrySet()) {
                long orgId = (Long) entry.getKey();
                ArrayList<AdminCacheInfo> cacheInfos = (ArrayList<AdminCacheInfo>) entry.getValue();
                List<AdminInfo> admins = new ArrayList<>();
                // Entries with an empty uid are dropped, and null roles become an empty list. Each
                // org the server returned gets an entry, which may be an empty list.
                if (cacheInfos != null && !cacheInfos.isEmpty()) {
                    for (AdminCacheInfo cacheInfo : cacheInfos) {
                        if (!TextUtils.isEmpty(cacheInfo.getUid())) {
                            AdminInfo adminInfo = new AdminInfo();
                            adminInfo.setDeptIds(cacheInfo.getDeptIds());
                            adminInfo.setMobile(cacheInfo.getMobile());
                            adminInfo.setUid(cacheInfo.getUid());
                            adminInfo.setRoles(CollectionUtils.isEmpty(cacheInfo.getRoles()) ? new ArrayList<>() : cacheInfo.getRoles());
                            adminInfo.setUserName(cacheInfo.getUsername());
                            admins.add(adminInfo);
                        }
                    }
                }
                result.put(String.valueOf(orgId), admins);
            }
            return result;
        }).doOnNext(adminInfoMap -> {
            AccountManager.getInstance().setAdminInfos(adminInfoMap);
            EventBus.getDefault().post(new EventAdminInfo());
        });
    }

    /**
     * Turns the DAO's comma-separated department path into ids, skipping empty pieces. Example:
     * "0,1,5" gives [0, 1, 5]. Long.valueOf throws on any non-numeric piece.
     */
    private List<Long> getDeptIdList(Long orgId, Long deptId) {
        List<Long> ids = new ArrayList<>();
        String path = AppComponent.getInstance().getDao().getDepartmentPath(orgId, deptId);
        if (!TextUtils.isEmpty(path)) {
            String[] parts = path.split(",");
            if (parts != null && parts.length > 0) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        ids.add(Long.valueOf(part));
                    }
                }
            }
        }
        return ids;
    }

    /**
     * An org counts as changed when its server version is nonzero and differs from the local one,
     * or when it has no local entry. Example: local {1:4} and server {1:4, 2:9, 3:0} gives {2}.
     * Orgs that exist only locally are handled by removeMissingOrgs.
     */
    private Set<Long> findChangedOrgIds(TreeMap<Long, Long> localVersions, TreeMap<Long, Long> serverVersions) {
        Set<Long> changedIds = new HashSet<>();
        for (Map.Entry<Long, Long> entry : serverVersions.entrySet()) {
            if (entry.getValue() != 0L && !entry.getValue().equals(localVersions.get(entry.getKey()))) {
                changedIds.add(entry.getKey());
            }
        }
        return changedIds;
    }

    /**
     * Picks one record to stand for a person across orgs. It prefers the current org, or else the
     * first record's org. Within that org it takes the record whose department is shallowest,
     * breaking ties by lower branch sequence. Null or empty input gives a blank UserVo, not null.
     */
    private UserVo pickUserForCard(List<UserVo> users) {
        UserVo picked = new UserVo();
        if (CollectionUtils.isNotEmpty(users)) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            List<UserVo> orgUsers = new ArrayList<>();
            picked = users.get(0);
            long firstOrgId = picked.orgId;
            boolean inCurrentOrg = false;
            for (UserVo userVo : users) {
                if (orgId == userVo.orgId) {
                    picked = userVo;
                    inCurrentOrg = true;
                    break;
                }
            }
            // 不在当前组织时使用第一个用户所在的组织
            if (!inCurrentOrg) {
                // Records in other orgs are ignored from here on.
                orgId = firstOrgId;
            }
            for (UserVo userVo : users) {
                if (orgId == userVo.orgId) {
                    orgUsers.add(userVo);
                }
            }
            LogUtils.d("tag", "getUserInfoForCard  name====" + picked.name);
            BranchVo pickedBranch = null;
            int minDepth = Integer.MAX_VALUE;
            int minSequence = Integer.MAX_VALUE;
            // 优先选择层级最浅的部门，层级相同时选择排序靠前的部门
            for (UserVo userVo : orgUsers) {
                BranchVo branch = AppComponent.getInstance().getDao().getBranch(userVo.orgId, userVo.departmentId);
                if (branch != null) {
                    // Every record with a local branch gets its short department name, not just
                    // the one that is picked.
                    userVo.departName = branch.name;
                    String path = getDeptIdPath(branch, false);
                    if (!TextUtils.isEmpty(path)) {
                        int depth = Splitter.on(",").splitToList(path).size();
                        if (minDepth > depth) {
                            picked = userVo;
                            pickedBranch = branch;
                            minDepth = depth;
                            minSequence = branch.sequence;
                            continue;
                        }
                        if (minDepth == depth) {
                            int sequence = branch.sequence;
                            if (minSequence > sequence) {
                                picked = userVo;
                                pickedBranch = branch;
                                minSequence = sequence;
                            }
                        }
                    }
                }
            }
            // When no record in the chosen org had a stored branch, the picked record keeps
            // whatever departName it already had.
            if (pickedBranch != null) {
                picked.departName = getDeptNamePath(pickedBranch, false);
            }
            LogUtils.d("tag", "getUserInfoForCard  name22222====" + picked.name);
            return picked;
        }
        return picked;
    }

    private List<UserVo> queryUsersByAccount(String account) {
        // The checks run in order, so the first match decides. Eleven characters means mobile.
        // Lengths 3 to 6, or a "600" prefix, mean short number. Any other length of 7 or more
        // means phone. Example: "6001234" has seven characters but goes to the short-number
        // lookup. Lengths 0 to 2 without the prefix give null.
        if (account.length() == 11) {
            return AppComponent.getInstance().getDao().findUsersByMobile(account);
        }
        if (account.length() == 6 || account.length() == 5 || account.length() == 4 || account.length() == 3
                || account.startsWith("600")) {
            return AppComponent.getInstance().getDao().findUsersByShortNumber(account);
        }
        if (account.length() >= 7) {
            return AppComponent.getInstance().getDao().findUsersByPhone(account);
        }
        return null;
    }

    /**
     * For each org of the account, this uses the stored active-user version (0 if none). On
     * success it records the returned version and saves the active user ids. Orgs that fail keep
     * their old version and are retried on the next call. The whole map is written back once at
     * the end.
     */
    private void syncActiveUsers() {
        if (!needActiveSync)
            return;
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        List<Long> idsArr = new ArrayList<>();
        idsArr.addAll(orgIds);
        TreeMap<Long, Long> versionMaps = OrgMapStore.INSTANCE.getVersionMap("orgactivevermap");
        for (Long id : idsArr) {
            Long version = versionMaps.get(id);
            if (version == null) {
                version = 0L;
            }
            ArrayList<String> userIds = new ArrayList<>();
            MutableLong userVersion = new MutableLong();
            int ret = ContactsClient.get().getOrgActiveUser(id, version, userIds, userVersion);
            if (ret == 0) {
                versionMaps.put(id, userVersion.getValue());
                AppComponent.getInstance().getDao().saveActiveUsers(userIds);
            }
        }

        OrgMapStore.INSTANCE.putVersionMap("orgactivevermap", versionMaps);

    }

    /**
     * Saves the departments fetched from the server.
     *
     * @param org         the org
     * @param branchVoArr the branch array
     */
    private void saveDepartmentsFromNet(OrgVo org, List<DepartmentVo> branchVoArr) {
        // Null or empty input writes nothing. Each branch takes its fields, version included, from
        // setFromNet.
        if (branchVoArr != null && branchVoArr.size() > 0) {
            List<BranchVo> branchVos = new ArrayList<>();
            for (DepartmentVo departmentVo : branchVoArr) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromNet(org, departmentVo);
                branchVos.add(branchVo);
            }
            AppComponent.getInstance().getDao().saveBranches(branchVos);
        }
    }

    private void saveDepartmentsResetVersion(OrgVo org, List<DepartmentVo> branchVoArr) {
        if (branchVoArr != null && branchVoArr.size() > 0) {
            List<BranchVo> branchVos = new ArrayList<>();
            for (DepartmentVo departmentVo : branchVoArr) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromNet(org, departmentVo);
                // The version set by setFromNet is overwritten with -1 before saving.
                branchVo.version = -1;
                branchVos.add(branchVo);
            }
            AppComponent.getInstance().getDao().saveBranches(branchVos);
        }
    }

    private void saveOrganization(OrgVo org) {
        OrganizationVo orgVo = new OrganizationVo();
        orgVo.setFromNet(org);
        AppComponent.getInstance().getDao().saveOrganization(orgVo);
    }

    /**
     * Example: null, "" and "0" give true; "00" and "12" give false.
     */
    public static boolean isEmptyOrZero(String s) {
        if (TextUtils.isEmpty(s) || "0".equals(s)) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized because every ContactWorker calls it concurrently and it reads, changes and
     * stores the shared latest-version map. The comparison unboxes the stored Long, so it compares
     * values. It returns true, and stores the version, when the org has no entry or a different
     * one.
     */
    private synchronized boolean updateOrgVersion(long orgId, long version) {
        TreeMap<Long, Long> localVerMap = OrgMapStore.INSTANCE.getLatestOrgVersions();
        if (localVerMap.get(orgId) == null || localVerMap.get(orgId) != version) {
            localVerMap.put(orgId, version);
            OrgMapStore.INSTANCE.setLatestOrgVersions(localVerMap);
            return true;
        }
        return false;
    }

    @Override
    public void setAutoSync(boolean isAutoType) throws Exception {
        LogUtils.i("sync_contacts", "start sync contacts");
        // checkContactsVersion fills this with the server's version for every org the user belongs
        // to. The rest of the sync uses it as the authoritative org list.
        TreeMap<Long, Long> leaderVersionMap = new TreeMap<>();
        checkContactsVersion(isAutoType, leaderVersionMap);
        LogUtils.i("sync_contacts", "checkNew end");
        removeMissingOrgs(leaderVersionMap);
        // This is computed against the versions stored before this sync. Those are only replaced
        // after the workers finish.
        Set<Long> changedOrgIds = findChangedOrgIds(OrgMapStore.INSTANCE.getOrgVersions(), leaderVersionMap);
        loadAdminsForOrgs(leaderVersionMap);
        ArrayList<Long> orgIdList = new ArrayList<>(leaderVersionMap.keySet());
        ContactsCache.getInstance().updateOrgIds(orgIdList);
        // A user in no orgs still counts as synced. The first-sync flag is set, listeners are
        // told, and no worker runs. lastSyncTime is left untouched.
        if (leaderVersionMap.isEmpty()) {
            CacheManager2.getInstance().putBoolean("firstasyncsuccess", true);
            AppContext.getInstance().getRefresher().notifyRefresh(-1, true);
            postOrgLoaded();
            return;
        }

        // Messages, groups and the admin-role check are refreshed on every sync that has orgs,
        // before any department download starts.
        AppContext.getInstance().getMessageManager().reload();
        AppContext.getInstance().getRefresher().notifyRefresh(-1, true);
        AppContext.getInstance().getGroupManager().reloadGroups();
        AppContext.getInstance().getContactsService().startSync();
        // Read once here and used by both branches below.
        boolean isFirstData = AppComponent.getInstance().getDao().isDataReady();
        // When no org version changed, no workers run. Virtual codes and active users are
        // refreshed and listeners are told. The settings timestamp is updated only when data is
        // ready; otherwise department updates are requested again for the orgs already stored.
        if (changedOrgIds.isEmpty()) {
            refreshVirtualCodes();
            if (isFirstData) {
                ContactsSettingVO contactsSettingVO = CacheManager2.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
                if (contactsSettingVO != null) {
                    contactsSettingVO.setLastUpdateTime(System.currentTimeMillis());
                    contactsSettingVO.setHasNew(false);
                    CacheManager2.getInstance().putObject("contactsSetting", contactsSettingVO);
                }
            }
            syncActiveUsers();
            postOrgLoaded();
            if (isFirstData) {
                return;
            }

            syncOrgDepartments();
            return;
        }
        if (!isFirstData) {
            //合并未完成的组织后统一拉取
            changedOrgIds.addAll(AppComponent.getInstance().getDao().getPendingOrgIds());
        }
        // When auto-update is off, only active users are refreshed. Versions are not committed, so
        // the same orgs show as changed on the next sync.
        boolean autoUpdate = shouldAutoUpdate(isAutoType);
        if (!autoUpdate) {
            syncActiveUsers();
            return;
        }
        // The server versions are stored as the latest map before any worker starts.
        // updateOrgVersion and notifyUpdate read and change this map while the workers run.
        OrgMapStore.INSTANCE.putVersionMap("latestorgvermap", leaderVersionMap);
        // One count per changed org. Each worker counts down in finally, so failed workers still
        // release the wait. The await gives up after 60 seconds; workers still running keep going
        // in the background.
        final CountDownLatch latch = new CountDownLatch(changedOrgIds.size());
        CopyOnWriteArrayList<Long> orgSynResults = new CopyOnWriteArrayList<>();
        for (Long orgId : changedOrgIds) {
            new ContactWorker(latch, orgSynResults, orgId).start();
        }
        latch.await(60, TimeUnit.SECONDS);
        // orgSynResults holds the ids of orgs whose worker succeeded. If there are none, a failure
        // event is posted and nothing is committed.
        if (orgSynResults.size() == 0) {
            postOrgLoadFailed();
            return;
        }
        // Orgs that did not succeed are removed from the latest map before it is committed. Their
        // stored version then stays old, and they count as changed on the next sync. Example:
        // changed {1, 2} with results [1] drops org 2.
        saveLatestOrgVersions(leaderVersionMap, changedOrgIds, orgSynResults);
        // This commit becomes the baseline for the next findChangedOrgIds call.
        OrgMapStore.INSTANCE.setOrgVersions(OrgMapStore.INSTANCE.getVersionMap("latestorgvermap"));
        ContactsCache.getInstance().reload();
        SearchIndexManager.getDefault().flush();
        EventBus.getDefault().post(new EventConversationChange(""));
        EventOrgUpdated event = new EventOrgUpdated();
        event.orgList = getOrgAndBranches();
        EventBus.getDefault().post(event);

        //1分钟后数据仍未就绪时，重建索引并通知加载失败
        final Timer timer = new Timer();
        syncTask = new TimerTask() {
            @Override
            public void run() {
                if (!AppComponent.getInstance().getDao().isDataReady()) {
                    try {
                        SearchIndexManager.getInstance().rebuild();
                        IndexState.isIndexing = false;
                        CacheManager2.getInstance().putBoolean("indextFinishFlag", true);
                        postOrgLoadFailed();
                    } catch (Exception e) {
                        LogUtils.e("sync_contacts", "timertask exception", e);
                    }
                }
                timer.cancel();
            }
        };

        // Each sync replaces the stored timer. recycle can cancel only the latest one.
        syncTimer = timer;
        syncTimer.schedule(syncTask, 1000 * 60);
        // Reached only when at least one worker succeeded. shouldSyncNow measures its 60-second
        // throttle from this time.
        setLastSyncTime(System.currentTimeMillis());
    }

    /**
     * Reads users and child branches of a department from the database when subscribed. When both
     * are empty, it emits a first event with the empty local result, then fetches users from the
     * server, saves them and emits again. In every case EventBus gets only the final event.
     */
    @Override
    public Observable<EventQueryOrgItems> queryOrgItemsByOrg(long orgId, long departmentId) {
        return Observable.create(new ObservableOnSubscribe<EventQueryOrgItems>() {
            @Override
            public void subscribe(ObservableEmitter<EventQueryOrgItems> e) throws Exception {
                List<UserVo> userVoArr = AppComponent.getInstance().getDao().findUsersByDept(orgId, departmentId);
                List<BranchVo> branchVoArr = AppComponent.getInstance().getDao().findBranches(orgId, departmentId);
                EventQueryOrgItems event = new EventQueryOrgItems();
                event.departmentId = departmentId;
                event.branchVoList = branchVoArr;

                // Local users are sorted, and no server call is made. A department with child
                // branches but no users also skips the server.
                if (userVoArr != null && userVoArr.size() > 0) {
                    sortUsersBySetting(userVoArr);
                } else {
                    if (branchVoArr == null || branchVoArr.size() == 0) {
                        event.userVoList = userVoArr;
                        e.onNext(event);
                        try {
                            ArrayList<User> userArr = new ArrayList<>();
                            ConnectRequest version = new ConnectRequest();
                            // Requests a single segment with the fixed arguments 0 and 2000.
                            // Fetched users are saved and sorted before the second emission. Any
                            // exception is logged, and the final event then carries the empty
                            // local list.
                            int ret = ContactsClient.get().getUsersSegment(AccountManager.getInstance().getUserKey(), orgId, 0, 2000, departmentId, userArr, version);
                            if (ret == 0) {
                                OrganizationVo orgVo = AppComponent.getInstance().getDao().getOrganization(orgId);
                                ArrayList<com.belrebex.base.core.db.generator.User> userDbArr = new ArrayList<com.belrebex.base.core.db.generator.User>();
                                userVoArr = new ArrayList<UserVo>();
                                for (User user : userArr) {
                                    OrgVo orgInfo = new OrgVo();
                                    orgInfo.setId(orgId);
                                    orgInfo.setName(orgVo.name);
                                    UserVo userVo = new UserVo();
                                    userVo.setFromNet(orgInfo, user);
                                    userDbArr.add(userVo.getFromDb());
                                    userVoArr.add(userVo);
                                }

                                AppComponent.getInstance().getDao().saveUsers(userDbArr);
                                sortUsersBySetting(userVoArr);
                            }
                        } catch (Exception x) {
                            LogUtils.e("sync_contacts", "queryOrgItems error", x);
                        }
                    }
                }

                event.userVoList = userVoArr;
                EventBus.getDefault().post(event);
                e.onNext(event);
                e.onComplete();
            }
        });
    }

    /**
     * The DAO read runs on a background task, and the callback runs on the UI thread. With a null
     * callback the result is read and dropped.
     */
    @Override
    public void loadUsersByIds(long orgId, long[] userArr, DataCallback<List<UserVo>> callback) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<UserVo> userVoArr = AppComponent.getInstance().getDao().findUsersByIdArray(orgId, userArr);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(userVoArr);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the cached list after passing it through AppGlobals.copyOrgAndBranches. It returns
     * null when the cache holds nothing.
     */
    @Override
    public List<OrgAndBranchVO> getOrgAndBranches() {
        List<OrgAndBranchVO> ret = ContactsCache.getInstance().getOrgAndBranchList();
        if (ret != null) {
            return AppGlobals.copyOrgAndBranches(ret);
        }
        return null;
    }

    /**
     * Synchronized on this instance, the same lock as updateOrgVersion. It reloads ContactsCache
     * from the database. Only when at least one org exists does it also run the post-sync steps:
     * active users, the loaded event, the settings timestamp, the one-time first-sync flag with
     * friends marked loaded, the first match while "first_match" is unset or true, and virtual
     * codes.
     */
    @Override
    public synchronized void refreshCache() {
        ContactsCache.getInstance().reload();
        List<OrganizationVo> orgs = getOrganizations();
        if (orgs.size() > 0) {
            syncActiveUsers();
            postOrgLoaded();
            ContactsSettingVO contactsSettingVO = CacheManager2.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
            if (contactsSettingVO != null) {
                contactsSettingVO.setLastUpdateTime(System.currentTimeMillis());
                contactsSettingVO.setHasNew(false);
                CacheManager2.getInstance().putObject("contactsSetting", contactsSettingVO);
            }
            if (!CacheManager2.getInstance().getBoolean("firstasyncsuccess", false)) {
                AppContext.getInstance().getFriendManager().setFriendsLoaded(true);
                CacheManager2.getInstance().putBoolean("firstasyncsuccess", true);
            }

            if (CacheManager2.getInstance().getBoolean("first_match", true)) {
                AppContext.getInstance().getFriendService().startFirstMatch();
            }
            refreshVirtualCodes();
        }
    }

    /**
     * Counts the frequent branches held for orgId and returns true at three or more. Example: two
     * branches in org 7 gives false. departmentId does not affect the result.
     */
    @Override
    public boolean hasPermission(long orgId, long departmentId) {
        int size = 0;
        for (BranchVo vo : freqBranches) {
            if (vo.orgId == orgId) {
                size++;
            }
        }

        return size >= 3;

    }

    /**
     * Fetches a version for each of the account's orgs and refreshes admin roles only for orgs
     * whose version moved. With no stored versions, every org is refreshed. An empty server map
     * clears the stored roles. Otherwise an org qualifies when its stored version is missing or
     * lower. Example: stored {1:3, 2:5} and server {1:4, 2:5, 3:1} gives [1, 3].
     */
    @Override
    public void startSync() {
        ArrayList<Long> orgIds = (ArrayList) AccountManager.getInstance().getOrgIds();
        fetchUserStatus(orgIds).compose(RxSchedulers.mainThread()).subscribe(new Consumer<TreeMap<Long, Integer>>() {
            @Override
            public void accept(TreeMap<Long, Integer> treeMap) throws Exception {
                ArrayList<Long> changedOrgIds = new ArrayList<>();
                TreeMap<Long, Integer> adminRoleVersionMap = AccountManager.getInstance().getAdminRoleVersions();
                if (CollectionUtils.isEmptyMap(adminRoleVersionMap)) {
                    changedOrgIds.addAll(orgIds);
                } else if (CollectionUtils.isEmptyMap(treeMap)) {
                    AccountManager.getInstance().setAdminRoles(new TreeMap<>());
                } else if (CollectionUtils.isNotEmptyMap(adminRoleVersionMap) && CollectionUtils.isNotEmptyMap(treeMap)) {
                    Set<Long> orgIdSet = treeMap.keySet();
                    for (long orgId : orgIdSet) {
                        if (adminRoleVersionMap.get(orgId) == null || treeMap.get(orgId) > adminRoleVersionMap.get(orgId)) {
                            changedOrgIds.add(orgId);
                        }
                    }
                }

                // saveLoginStatus returns at once for an empty list, so unchanged orgs trigger no
                // request.
                saveLoginStatus(changedOrgIds, treeMap);
            }
        });
    }

    /**
     * Each config's content is parsed as a JSON object. Its top-level keys map to optString
     * values, so nested objects become their JSON text. Malformed content throws inside map and
     * fails the whole emission. The result is cached under "baas_config" before it is returned.
     */
    @Override
    public Observable<Map<String, Map<String, String>>> getSettingsMap() {
        return ContactsService.getInstance().fetchBaasConfigs()
                .map(new Function<ArrayList<BaasConfig>, Map<String, Map<String, String>>>() {
                    @Override
                    public Map<String, Map<String, String>> apply(ArrayList<BaasConfig> baasConfigs) throws Exception {
                        Map<String, Map<String, String>> result = new HashMap<>();
                        for (BaasConfig baasConfig : baasConfigs) {

                            Map<String, String> map = new HashMap<>();
                            String key = baasConfig.getKey();
                            String content = baasConfig.getContent();
                            JSONObject o = new JSONObject(content);

                            Iterator<String> iterator = o.keys();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    String chidKey = iterator.next();
                                    map.put(chidKey, o.optString(chidKey));
                                }
                                result.put(key, map);
                            }

                        }

                        CacheManager2.getInstance().putObject("baas_config", result);
                        return result;
                    }
                });
    }

    /**
     * Returns true when nothing is selected, when a selected id equals deptId or is 0, or when a
     * selected id appears in deptId's stored path. Example: dept 5 with path "0,1,5": selecting
     * [1] gives true, selecting [9] gives false. The id == 0 test unboxes the Long, so it compares
     * values.
     */
    @Override
    public boolean canMoveMembers(Long companyId, Long deptId, List<Long> selectedDeptIds) {
        if (CollectionUtils.isEmpty(selectedDeptIds)) {
            return true;
        }

        for (Long id : selectedDeptIds) {
            if (id.longValue() == deptId.longValue() || id == 0) {
                return true;
            }
        }
        List<Long> deptIdList = getDeptIdList(companyId, deptId);
        for (Long id : selectedDeptIds) {
            if (deptIdList.contains(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PBAdminRole getPbAdminRole(long orgId) {
        // resetCache writes these "party_admin_" plus org id entries.
        return CacheManager2.getInstance().getObject("party_admin_" + orgId, PBAdminRole.class);
    }

    /**
     * Removes the branch from the frequent list, found through BranchVo.equals, and persists the
     * list. It then sends the remaining frequent departments of that org to the server. When the
     * list is empty, nothing happens and the callback is never called. The refresh event is posted
     * only when sync is true.
     */
    @Override
    public void saveBranch(BranchVo branch, boolean sync, DataCallback<Long> callback) {
        if (freqBranches.size() > 0) {
            freqBranches.remove(branch);
            CacheManager2.getInstance().putObject("myfreqdepart", freqBranches);
            updateFreqDepartOnNet(branch, callback);
            if (sync) {
                EventBus.getDefault().post(new EventFreqDepart());
            }

        }
    }

    /**
     * Refetches admin info for all of the account's orgs. The refresh is stored through
     * loadAdminInfos, and both handlers are empty. selectAdmin, inviteUsers and updateAdmin call
     * it after their requests.
     */
    @Override
    public void stopSync() {
        getOrgIdsFromCache().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aceOrg -> {
                }, throwable -> {
                });
    }

    @Override
    public Observable<Long> getBranchIdByOrg(long orgId, boolean isDefault) {
        // The DAO lookup runs on whatever thread subscribes, not when the Observable is created.
        return Observable.create(e -> {
            e.onNext(AppComponent
                    .getInstance()
                    .getDao()
                    .findBranchIdByOrg(orgId, isDefault));
            e.onComplete();
        });
    }

    @Override
    public Observable<Integer> getRoleType(long orgId) {
        // Builds its answer from the cached admin list only. It returns 1 when no admin holds role
        // 1, 0 or 5 (including an empty list), 2 when some do but the current uid is not among
        // them, and 3 when the current uid is one of them.
        return AppContext.getInstance().getContactsService().getAdminList(orgId).map(adminInfos -> {
            boolean isNotEmpty = CollectionUtils.isNotEmpty(adminInfos);
            int roleType = 1;
            if (isNotEmpty) {
                Map<String, AdminInfo> aceAdminMap = new HashMap<>();
                for (AdminInfo adminInfo : adminInfos) {
                    List<Integer> roles = adminInfo.getRoles();
                    if (CollectionUtils.isNotEmpty(roles)) {
                        if (roles.contains(1) || roles.contains(0) || roles.contains(5)) {
                            aceAdminMap.put(adminInfo.getUid(), adminInfo);
                        }
                    }
                }

                if (aceAdminMap.isEmpty()) {
                    roleType = 1;
                } else if (aceAdminMap.get(AccountManager.getInstance().getUid()) == null) {
                    roleType = 2;
                } else {
                    roleType = 3;
                }
            }

            return roleType;
        });
    }

    @Override
    public Observable<List<Integer>> getRoleTypes(long orgId) {

        // The uid is captured when the method is called, not at subscription.
        final String uid = AccountManager.getInstance().getUid();

        // Returns the current uid's roles from the cached admin list for orgId, or an empty list
        // when the uid is not listed.
        return getAdminList(orgId).map(aceAdminInfos -> {
            if (aceAdminInfos != null && !aceAdminInfos.isEmpty()) {
                for (AdminInfo adminInfo : aceAdminInfos) {
                    if (adminInfo.getUid().equals(uid)) {
                        return adminInfo.getRoles();
                    }
                }
            }
            return new ArrayList<>();
        });
    }

    @Override
    public Observable<AdminInfo> selectAdmin(long orgId, List<AdminInfo> deleteAdmins, boolean isTransfer) {
        // doFinally refreshes admin info after success, error or disposal alike.
        return ContactsService.getInstance().selectAdminRequest(orgId, deleteAdmins, isTransfer).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                stopSync();
            }
        });
    }

    @Override
    public boolean isEmailValid(String email) {
        // The stored JSON is parsed on every call. The result is true only when the email maps to
        // true. A missing cache entry, a missing key or false all give false.
        String emailStr = CacheManager2.getInstance().getString("VirtualCodeValid");
        if (!TextUtils.isEmpty(emailStr)) {
            Gson gson = new Gson();
            Map<String, Boolean> map = gson.fromJson(emailStr, new TypeToken<Map<String, Boolean>>() {
            }.getType());
            if (map != null && map.get(email) != null && map.get(email)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean checkUsersInOrg(List<UserVo> userVoList, long orgId) {
        // findUsersByUid is called with orgId as its argument.
        List<UserVo> up = AppComponent
                .getInstance()
                .getDao().findUsersByUid(orgId);
        if (CollectionUtils.isEmpty(up)) {
            return false;
        }
        // Found users are appended to the list the caller passed in. getUsersGroupedByBranch
        // relies on that side effect. A null list gets a new local list, which the caller never
        // sees. Every path returns false.
        if (userVoList != null) {
            userVoList.addAll(up);
        } else {
            userVoList = new ArrayList<>();
            userVoList.addAll(up);
        }

        return false;
    }

    @Override
    public boolean isOrgEnabled(long orgId) {
        PBUserVo userVo = (PBUserVo) CacheManager2.getInstance().getObject("party_pb_dangjian_v2", new TypeToken<PBUserVo>() {
        }.getType());
        // True only when a party-building user is cached, its orgIdPB equals orgId, and orgId is
        // nonzero.
        if (userVo != null && userVo.orgIdPB == orgId && orgId != 0) {
            return true;
        }
        return false;
    }

    /**
     * The entry point for a sync. Without a network connection it returns, showing a toast only
     * for auto syncs. An auto sync within a minute of the last one also shows a toast and returns;
     * other syncs skip that throttle. The sync itself runs setAutoSync on a background task tagged
     * "syncContacts" in "contacts_group".
     */
    @Override
    public void setDataListener(boolean isAutoType, TaskCallback dataListener) {
        if (!DisplayUtils.isNetworkConnected()) {
            if (isAutoType) {
                ThreadUtils.runOnUiThread(() -> ToastUtils.show(com.belrebex.component.AppContext.getContext(), com.belrebex.component.AppContext.getContext().getString(R.string.no_network)));
            }
            return;
        }
        if (isAutoType && shouldSyncNow() == false) {
            ThreadUtils.runOnUiThread(() ->
                    ToastUtils.show(com.belrebex.component.AppContext.getContext(), com.belrebex.component.AppContext.getContext().getString(R.string.contacts_sync_fast)));
            return;
        }
        BackgroundTask task = BackgroundTask.create(() -> {
            setAutoSync(isAutoType);
            return null;
        }, dataListener);
        task.setGroup("contacts_group");
        task.setTag("syncContacts");
        task.start();
    }

    @Override
    public boolean isSameOrg(long p1, long p2, long p3) {
        // Lists local branches through getBranches(p1, p3) and returns true when any of them has
        // departmentId p2. A null or empty list gives false.
        List<BranchVo> up = AppComponent
                .getInstance()
                .getDao().getBranches(p1, p3);

        if (!CollectionUtils.isEmpty(up)) {
            for (BranchVo branchVo : up) {
                if (branchVo.departmentId == p2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadBranches(long orgId, ArrayList<Long> ids, DataCallback<List<BranchVo>> callback) {
        // Same pattern as loadUsersByIds: the DAO read runs in the background and the callback
        // runs on the UI thread, only when the callback is not null.
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<BranchVo> userVoArr = AppComponent.getInstance().getDao().findBranchesByIdList(orgId, ids);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(userVoArr);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<List<UserVo>> getOrgUsers(long orgId, long branchId, int size) {
        // Keeps at most size admins from the cached list, in list order. Example: eight admins
        // with size 5 keeps the first five. The DAO call returns an Observable, so flatMap is
        // used.
        return getAdminList(orgId).flatMap(aceAdminInfos -> {
            List<AdminInfo> params = aceAdminInfos;
            if (aceAdminInfos.size() > size) {
                params = aceAdminInfos.subList(0, size);
            }

            return AppComponent.getInstance().getDao().findUsersByOrgDeptIds(orgId, branchId, params);
        });
    }

    @Override
    public void updateUserName(long orgId, String name) {
        // Updates the org's stored name together with its pinyin. It then reloads ContactsCache,
        // so the EventOrgLoaded posted below carries the new name.
        String pinyin = PinyinUtils.toPinyin(name);
        AppComponent.getInstance().getDao().updateOrgName(orgId, name, pinyin);
        ContactsCache.getInstance().reload();
        EventOrgLoaded event = new EventOrgLoaded();
        event.orgList = getOrgAndBranches();
        EventBus.getDefault().post(event);
    }

    @Override
    public Observable<List<UserVo>> getUsersByIds(long orgId, List<Long> ids, int count) {

        // Starts with admins holding role 3 whose deptIds contain a requested id. It adds each
        // admin once per matching id, so one admin covering two requested ids appears twice. It
        // then appends every admin with role 0 or 5, cuts the list to count, and looks the users
        // up. Example: count 2 with one role-3 match and two role-0 admins returns the match and
        // the first role-0 admin.
        return getAdminList(orgId).map(new Function<List<AdminInfo>, List<UserVo>>() {
            @Override
            public List<UserVo> apply(List<AdminInfo> aceAdminInfos) {

                List<AdminInfo> department = new ArrayList<>();
                List<AdminInfo> admin = new ArrayList<>(aceAdminInfos);
                if (!CollectionUtils.isEmpty(ids)) {
                    for (Long deptId : ids) {
                        for (AdminInfo aceAdminInfo : aceAdminInfos) {
                            if (CollectionUtils.isEmpty(aceAdminInfo.getRoles())) {
                                continue;
                            }

                            if (!aceAdminInfo.getRoles().contains(3)) {
                                continue;
                            }

                            if (aceAdminInfo.getDeptIds() == null || aceAdminInfo.getDeptIds().size() <= 0) {
                                continue;
                            }

                            if (aceAdminInfo.getDeptIds().contains(deptId)) {
                                department.add(aceAdminInfo);
                            }
                        }
                    }
                }

                // An empty cached admin list ends here with an empty result. The department loop
                // above found nothing in that case.
                if (CollectionUtils.isEmpty(aceAdminInfos)) {
                    return new ArrayList<>();
                }
                admin.removeAll(department);
                for (AdminInfo info : aceAdminInfos) {
                    if (CollectionUtils.isEmpty(info.getRoles())) {
                        continue;
                    }
                    if (info.getRoles().contains(0) || info.getRoles().contains(5)) {
                        department.add(info);
                    }
                }

                if (department.size() > count) {
                    department = department.subList(0, count);
                }

                return AppComponent.getInstance().getDao().findUsersByIdsInOrg(orgId, department);
            }
        });
    }

    public void setFrequentDeptOnNet(UserOrgDepartment info, DataCallback<Long> callback) {
        // On success the server's new version goes to the callback on the AppHandlerHolder handler
        // thread. ResultHelper.check decides what counts as success.
        ContactsClient.get().async_setUserFrequentOrgDepartment(info, 0, new SetUserFrequentOrgDepartmentCallback() {
            @Override
            protected void process(final int result, final long newVersion, boolean isRemind) {
                if (ResultHelper.check(result, callback)) {
                    AppHandlerHolder.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(newVersion);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<List<Contacts>> queryContacts(AddressBookHelper.Type addressType) {
        // Reads the device address book on the subscribing thread: email contacts for the EMAIL
        // type, phone contacts otherwise. Exceptions go to onError.
        return Observable.create(e -> {
            try {
                e.onNext(RxSchedulers.toContactList(addressType == AddressBookHelper.Type.EMAIL
                        ? AddressBookHelper.getEmailContacts(com.belrebex.component.AppContext.getContext(), false)
                        : AddressBookHelper.getPhoneContacts(com.belrebex.component.AppContext.getContext(), false, true)));
                e.onComplete();
            } catch (Exception exe) {
                e.onError(exe);
            }
        });
    }

    @Override
    public Observable<List<AdminInfo>> getAdminList(long orgId) {
        // Reads only the admin map cached by loadAdminInfos, with no network call, so the data can
        // be as old as the last refresh. An org with no entry gives an empty list rather than
        // null.
        return loadAdminCache().map(aceAdminIInfoMap -> {
            List<AdminInfo> list = aceAdminIInfoMap.get(String.valueOf(orgId));
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        });
    }

    @Override
    public Observable<ArrayList<UserVo>> searchUsers(long orgId, String keywords) {
        return ContactsService.getInstance().searchUsersWithDept(orgId, keywords)
                .map(new Function<Pair<ArrayList<User>, TreeMap<Long, String>>, ArrayList<UserVo>>() {
                    @Override
                    public ArrayList<UserVo> apply(Pair<ArrayList<User>, TreeMap<Long, String>> pair) throws Exception {
                        // Each mapped user gets this orgId. Its department name comes from the
                        // returned id-to-name map, and only non-empty names replace the existing
                        // one.
                        ArrayList<UserVo> result = UserMapper.INSTANCE.aceToVo(pair.first);
                        TreeMap<Long, String> deptMap = pair.second;
                        for (UserVo userVo : result) {
                            userVo.setOrgId(orgId);
                            String deptName = deptMap.get(userVo.getDepartmentId());
                            if (!TextUtils.isEmpty(deptName)) {
                                userVo.setDepartName(deptName);
                            }
                        }
                        return result;
                    }
                });
    }

    @Override
    public Observable<List<UserVo>> getUsersByKeyword(String keyword) {
        return Observable.create(e -> {

            // The list starts with the record pickUserForCard chose. Then come the other records
            // whose uid has not appeared yet, in DAO order. When nothing matches, the list holds
            // one blank UserVo.
            List<UserVo> userList = queryUsersByAccount(keyword);

            UserVo user = pickUserForCard(userList);
            List<UserVo> selectedUsers = new ArrayList<>();

            Set<Long> hisUids = new HashSet<>();
            selectedUsers.add(user);
            hisUids.add(user.uid);

            if (!CollectionUtils.isEmpty(userList)) {
                for (UserVo userVo : userList) {
                    if (hisUids.contains(userVo.uid)) {
                        continue;
                    }

                    selectedUsers.add(userVo);
                    hisUids.add(userVo.uid);
                }
            }

            e.onNext(selectedUsers);
            e.onComplete();

        });
    }

    @Override
    public LinkedHashMap<Long, List<UserVo>> getUsersGroupedByBranch(long orgId) {
        // checkUsersInOrg fills this list as a side effect and its boolean result is ignored.
        // Grouping then runs on whatever it added.
        ArrayList<UserVo> list = new ArrayList<>();
        checkUsersInOrg(list, orgId);
        return groupUsersByOrg(list);
    }

    public Observable<TreeMap<Long, Integer>> fetchUserStatus(ArrayList<Long> list) {
        return ContactsService.getInstance().fetchUserStatusMap(list);
    }

    public boolean shouldSyncNow() {
        // Example: a last sync 30 seconds ago gives false; 0 (never synced, or reset by recycle)
        // gives true.
        if (lastSyncTime == 0 || System.currentTimeMillis() - lastSyncTime > 1000 * 60) {
            return true;
        }

        return false;
    }

    @Override
    public Observable<List<UserVo>> getUsersByPage(long orgId, int page) {
        return getAdminList(orgId).flatMap(aceAdminInfos -> {
            // Passes the cached admin list to the DAO together with page and the fixed arguments 0
            // and 5.
            return AppComponent.getInstance().getDao().pageUsers(orgId, aceAdminInfos, page, 0, 5);
        });
    }

    @Override
    public Completable removeAdmin(long orgId, long adminId, String adminName) {
        String uid = AccountManager.getInstance().getUid();
        // The applicant info comes from the current user's own local record in this org.
        OAApplyUserInfo info = createApplyUserInfo(uid, orgId);
        return ContactsService.getInstance().removeAdminRequest(orgId, adminId, adminName, info);
    }

    /**
     * Rebuilds the frequent list from the server's per-org department ids, taking the branches
     * from the DAO. Departments not stored locally drop out. The result is persisted to
     * "myfreqdepart".
     */
    public void replaceFreqDeparts(List<UserOrgDepartment> deptList) {
        freqBranches.clear();

        for (int i = 0; i < deptList.size(); i++) {
            List<BranchVo> branchVoList = AppComponent.getInstance().getDao()
                    .findBranchesByIds(deptList.get(i).getOrgId(), deptList.get(i).getDepartments());
            if (branchVoList != null)
                freqBranches.addAll(branchVoList);
        }

        CacheManager2.getInstance().putObject("myfreqdepart", freqBranches);
    }

    @Override
    public List getOrgs() {
        // The cache is read only when the in-memory list is empty. The returned copy means callers
        // cannot change freqBranches directly.
        if (freqBranches.size() <= 0) {
            List<BranchVo> branchVoList = (List<BranchVo>) CacheManager2.getInstance().getObject("myfreqdepart", new TypeToken<List<BranchVo>>() {
            }.getType());

            if (branchVoList != null && branchVoList.size() > 0) {
                freqBranches = branchVoList;
            }
        }


        return new ArrayList<>(freqBranches);
    }

    @Override
    public void updateFreqDepart(BranchVo branchVo, DataCallback<Long> dataCallback) {
        // A branch already present, by BranchVo.equals, causes no change, no server call and no
        // callback. A new one is added, persisted and pushed to the server together with the rest
        // of its org's list, and then announced.
        if (!freqBranches.contains(branchVo)) {
            freqBranches.add(branchVo);
            CacheManager2.getInstance().putObject("myfreqdepart", freqBranches);
            updateFreqDepartOnNet(branchVo, dataCallback);
            EventBus.getDefault().post(new EventFreqDepart());
        }
    }

    @Override
    public Completable inviteUsers(long orgId, ArrayList<String> team, int method) {
        return ContactsService.getInstance().inviteUsersRequest(orgId, team, method)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopSync();
                    }
                });
    }

    @Override
    public Completable addMember(String uid, long orgId, long teamId, String mobile) {
        // info2 describes the current user and info describes the target uid. Both are built from
        // local records in orgId.
        String uid2 = AccountManager.getInstance().getUid();
        OAApplyUserInfo info2 = createApplyUserInfo(uid2, orgId);
        OAApplyUserInfo info = createApplyUserInfo(uid, orgId);

        return ContactsService.getInstance().addMemberRequest(uid, info, orgId, teamId, mobile, info2);
    }

    @Override
    public int getEnterpriseType(long orgId) {
        return AppComponent.getInstance().getDao().getEnterpriseTypeValue(orgId);
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId, List<Long> departmentIds) {
        return Observable.create(new ObservableOnSubscribe<EventQueryOrgItems>() {
            @Override
            public void subscribe(ObservableEmitter<EventQueryOrgItems> e) throws Exception {
                List<BranchVo> branchVoArr = AppComponent.getInstance().getDao()
                        .findBranchesByIds(orgId, departmentIds);


                EventQueryOrgItems event = new EventQueryOrgItems();
                event.branchVoList = branchVoArr;
                // Emits to the subscriber first, then posts the same event on EventBus.
                // queryOrgItemsByOrg does the opposite for its final event.
                e.onNext(event);
                e.onComplete();
                EventBus.getDefault().post(event);
            }
        });
    }

    public void setLastSyncTime(long pLastSyncTime) {
        this.lastSyncTime = pLastSyncTime;
    }

    @Override
    public Observable<List<UserVo>> getUsersPaged(long orgId, int role, boolean isAdmin, int count) {
        // Splits the admins into three lists, and the first matching role decides. Holders of the
        // given role go to managers, otherwise role 0 goes to defaultAdmin, otherwise role 5 goes
        // to members. Non-admin callers get managers, then defaults, then members; admin callers
        // skip the defaults. A count of -1 means no cap.
        return getAdminList(orgId).map(new Function<List<AdminInfo>, List<UserVo>>() {
            @Override
            public List<UserVo> apply(List<AdminInfo> aceAdminInfos) {

                if (CollectionUtils.isEmpty(aceAdminInfos)) {
                    return new ArrayList<>();
                }

                List<AdminInfo> managers = new ArrayList<>();
                List<AdminInfo> defaultAdmin = new ArrayList<>();
                List<AdminInfo> members = new ArrayList<>();

                for (AdminInfo info : aceAdminInfos) {

                    if (CollectionUtils.isEmpty(info.getRoles())) {
                        continue;
                    }
                    if (info.getRoles().contains(role)) {
                        managers.add(info);
                        continue;
                    }

                    if (info.getRoles().contains(0)) {
                        defaultAdmin.add(info);

                    } else if (info.getRoles().contains(5)) {
                        members.add(info);
                    }
                }

                // Example: count 3, isAdmin false, with 2 managers, 2 defaults and 1 member gives
                // two managers and the first default. Managers beyond count are cut before
                // anything is appended.
                if (count != -1) {
                    if (managers.size() > count) {
                        managers = managers.subList(0, count);
                    } else if (!isAdmin) {
                        managers.addAll(defaultAdmin);
                        managers.addAll(members);

                        if (managers.size() > count) {
                            managers = managers.subList(0, count);
                        }
                    } else {
                        managers.addAll(members);
                        if (managers.size() > count) {
                            managers = managers.subList(0, count);
                        }
                    }
                } else {
                    if (!isAdmin) {
                        managers.addAll(defaultAdmin);
                        managers.addAll(members);
                    } else {
                        managers.addAll(members);
                    }
                }
                return AppComponent
                        .getInstance()
                        .getDao().findUsersByIdsInOrg(orgId, managers);
            }
        });
    }

    @Override
    public Completable batchCreateUsers(ArrayList<Long> orgIds, String type, String mobile, String avatar) {
        AccountManager accountManager = AccountManager.getInstance();
        // The value named uid here is the account's user key.
        String uid = accountManager.getUserKey();
        String nickname = accountManager.getNickname();

        // On success, the time is recorded under "CHECK_PHONE_" plus the type.
        return ContactsService.getInstance().batchCreateUsers(orgIds, uid, nickname, type, mobile, avatar).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                CacheManager2.getInstance().putLong("CHECK_PHONE_" + type, System.currentTimeMillis());
            }
        });
    }

    @Override
    public List<BranchVo> getBranches(long orgId, long parentId) {
        return AppComponent
                .getInstance()
                .getDao().getBranches(orgId, parentId);
    }

    /**
     * Merges the fetched roles into the stored role map and saves it. When the server returns an
     * empty map, each requested org is stored with a null role instead.
     */
    public Observable<TreeMap<Long, AdminRole>> saveOnlineAdminRoles(ArrayList<Long> orgIdlist) {
        return ContactsService.getInstance().fetchOrgRoles(orgIdlist)
                .doOnNext(adminTreeMap -> {
                    TreeMap<Long, AdminRole> adminRoleTreeMap = AccountManager.getInstance().loadAdminRoles();
                    if (CollectionUtils.isNotEmptyMap(adminTreeMap)) {
                        Set<Long> orgIdSet = adminTreeMap.keySet();
                        for (long orgId : orgIdSet) {
                            adminRoleTreeMap.put(orgId, adminTreeMap.get(orgId));
                        }
                    } else {
                        for (long orgId : orgIdlist) {
                            adminRoleTreeMap.put(orgId, null);
                        }
                    }

                    AccountManager.getInstance().setAdminRoles(adminRoleTreeMap);
                });
    }

    /**
     * The versions are saved only after the roles have been stored. On the next startSync, orgs
     * with these versions count as unchanged.
     */
    public void saveLoginStatus(ArrayList<Long> list, TreeMap<Long, Integer> versionMap) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        saveOnlineAdminRoles(list).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<TreeMap<Long, AdminRole>>() {
                    @Override
                    public void accept(TreeMap<Long, AdminRole> list) throws Exception {
                        AccountManager.getInstance().setAdminRoleVersions(versionMap);
                    }
                });
    }

    public Observable<Map<String, List<AdminInfo>>> loadAdminCache() {
        // Always emits exactly one map, which is empty rather than null when nothing is cached.
        return Observable.create(e -> {
            Map<String, List<AdminInfo>> adminMap = AccountManager.getInstance().getAdminInfos();
            if (adminMap != null && adminMap.size() > 0) {
                e.onNext(adminMap);
            } else {
                e.onNext(new HashMap<>());
            }
            e.onComplete();
        });
    }

    @Override
    public Completable updateAdmin(long orgId, String uid, String userName, String mobile, int roleType, boolean enabled) {
        // Admin info is refreshed only when the update completes.
        return ContactsService.getInstance().updateAdminRequest(orgId, uid, userName, mobile, roleType, enabled).doOnComplete(() -> stopSync());
    }

    public Observable<Map<String, List<AdminInfo>>> getOrgIdsFromCache() {
        // Fetches admin info for every org of the account from the server and stores it through
        // loadAdminInfos.
        return loadAdminInfos((ArrayList) AccountManager.getInstance().getOrgIds());
    }

    @Override
    public void checkUserHasLogin(long uid, DataCallback<Boolean> callback) {
        // Asks about a single uid. The callback runs only for result 0 with a non-empty status
        // list; in every other case it is never called. A logged-in answer is also written to the
        // local user record.
        IMLoginClient.get().async_userHasLogin(Lists.newArrayList(new String[]{String.valueOf(uid)}), new UserHasLoginCallback() {
            @Override
            protected void process(int result, ArrayList<UserLoginStatus> statusList) {
                if (result == 0) {
                    AppHandlerHolder.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && statusList != null && statusList.size() > 0) {
                                boolean hasLogin = statusList.get(0).getHasLogin();
                                if (hasLogin) {
                                    AppComponent.getInstance().getDao().updateLoginStatus(uid, true);
                                }
                                callback.onDataReceived(hasLogin);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<List<AdminInfoInterface>> getAdminInfoList(long orgId) {
        // The copy only widens the element type to AdminInfoInterface.
        return getAdminList(orgId).map(adminInfos -> new ArrayList<>(adminInfos));
    }

    @Override
    public void modifyUserEmail(long uid, String email) throws Exception {
        // The server is updated first. The local record changes only on result 0; any other code
        // becomes an AceException carrying it.
        int ret = ContactsClient.get().modifyUserEmail(uid, email);
        if (ret != 0) {
            throw new AceException(ret, "");
        }
        AppComponent.getInstance().getDao().updateUserEmail(uid, email);
    }

    @Override
    public Completable applyJoinOrg(long orgId, long deptId, String deptName, String mobile, String name, String job, String desc) {
        JoinOrgApplyInfo info = new JoinOrgApplyInfo();
        info.setDeptId(deptId);
        // Department id 0 takes the org's name as the department name.
        if (deptId == 0L) {
            info.setDeptName(AccountManager.getInstance().getOrgName(orgId));
        } else {
            info.setDeptName(deptName);
        }
        info.setMobile(mobile);
        info.setName(name);
        info.setJob(job);
        info.setDesc(desc);
        return ContactsService.getInstance().joinOrgRequest(orgId, info);
    }

    @Override
    public Observable<List<UserVo>> getUsersByUidOrAccount(String uid, String account) {
        // A uid that is not empty and not "0" takes precedence over the account. Any exception, or
        // having neither, gives an empty list. Exactly one list is always emitted.
        return Observable.create(e -> {
            List<UserVo> users = null;
            try {
                if (!isEmptyOrZero(uid)) {
                    users = AppComponent.getInstance().getDao().findUsersByUid(Long.valueOf(uid));
                } else if (!TextUtils.isEmpty(account)) {
                    users = queryUsersByAccount(account);
                }
            } catch (Exception ex) {
                users = new ArrayList<>();
            } finally {
                if (users == null) {
                    users = new ArrayList<>();
                }
                e.onNext(users);
                e.onComplete();
            }
        });
    }

    /**
     * Adds branch details to each user, then groups users by org. Each group is sorted by branch
     * sequence, ascending. Users without a named local branch get sequence 0 and keep their
     * departName. Org order follows the HashSet's iteration, not input order. Collections.sort is
     * stable, so equal sequences keep input order. Example: sequences 3, 0 and 1 in one org come
     * out as 0, 1, 3.
     */
    public LinkedHashMap<Long, List<UserVo>> groupUsersByOrg(List<UserVo> users) {
        Set<Long> orgIds = new HashSet<>();
        List<UserVo> resolvedUsers = new ArrayList<>();
        LinkedHashMap<Long, List<UserVo>> result = new LinkedHashMap<>();
        if (users != null && users.size() > 0) {
            for (UserVo userVo : users) {
                if (!orgIds.contains(userVo.orgId)) {
                    orgIds.add(userVo.orgId);
                }
                BranchVo branch = AppComponent.getInstance().getDao().getBranch(userVo.orgId, userVo.departmentId);
                if (branch != null && !TextUtils.isEmpty(branch.name)) {
                    userVo.srcDepartName = branch.name;
                    userVo.sequence = branch.sequence;
                    userVo.departName = getDeptNamePath(branch, false);
                    resolvedUsers.add(userVo);
                    continue;
                }
                userVo.sequence = 0;
                resolvedUsers.add(userVo);
            }
            for (Long orgId : orgIds) {
                long id = orgId;
                List<UserVo> orgUsers = new ArrayList<>();
                for (UserVo userVo : resolvedUsers) {
                    if (id == userVo.orgId) {
                        orgUsers.add(userVo);
                    }
                }
                Collections.sort(orgUsers, new Comparator<UserVo>() {
                    @Override
                    public int compare(UserVo first, UserVo second) {
                        return first.sequence - second.sequence;
                    }
                });
                result.put(id, orgUsers);
            }
        }
        return result;
    }

    @Override
    public void loadBranchesByParent(long orgId, long parentId, DataCallback<List<BranchVo>> callback) {
        // Same background-read, UI-thread-callback pattern as loadBranches, listing the children
        // of parentId.
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<BranchVo> branchVoArr = AppComponent.getInstance().getDao().findBranches(orgId, parentId);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(branchVoArr);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<Boolean> checkUserInBranch(long orgId, long departmentId, String uid) {
        return Observable.create(e -> {
            e.onNext(AppComponent.getInstance().getDao().checkUserInBranch(orgId, departmentId, uid));
            e.onComplete();
        });
    }

    @Override
    public Observable<String> getOrgAddress(long orgId) {
        return Observable.create(e -> {
            // If the org is not stored, the null dereference is thrown inside create and reaches
            // the subscriber as onError.
            e.onNext(AppComponent.getInstance().getDao().getOrganization(orgId).address);
            e.onComplete();
        });
    }

    @Override
    public Observable<ArrayList<String>> getUserRelations(String uid) {
        // Both ids stay 0 if parsing fails. A bad current uid also leaves targetUid at 0, since
        // parsing stops there. The request is sent anyway.
        long targetUid = 0L;
        long myUid = 0L;
        try {
            myUid = Long.valueOf(AccountManager.getInstance().getUid());
            targetUid = Long.valueOf(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ContactsService.getInstance().fetchUserRelations(myUid, targetUid);
    }

    /**
     * One thread per changed org. orgResults is shared by all workers; each adds its org id there
     * only on success, and counts down the latch in every case.
     */
    class ContactWorker extends Thread {
        private CountDownLatch countDownLatch;
        private CopyOnWriteArrayList<Long> orgResults;
        private long orgId;

        public ContactWorker(CountDownLatch countDownLatch, CopyOnWriteArrayList<Long> orgResults, long orgId) {
            this.countDownLatch = countDownLatch;
            this.orgResults = orgResults;
            this.orgId = orgId;
        }

        /**
         * Fetches org info and the full department list. Org info is saved, and departments
         * missing from the new list are deleted. Then either all departments are stored with
         * version -1 and a general update is requested, or only changed departments are marked and
         * requested. Either fetch failing returns without recording success.
         */
        private void syncOrg() throws Exception {
            LogUtils.i("sync_contacts", "ContactWorker start orgId=" + orgId);
            OrgVo org = fetchOrgInfo(orgId);
            if (org == null) {
                LogUtils.w("sync_contacts", "getOrgInfo error");
                return;
            }

            MutableLong newListVersionResult = new MutableLong();
            ArrayList<DepartmentVo> newBranches = new ArrayList<>();
            boolean success = fetchDepartments(orgId, newBranches, newListVersionResult);
            if (!success) {
                LogUtils.i("sync_contacts", "getAllDeptFromNet error");
                return;
            }

            Map<Long, Long> oldBranchesVersionsMap = getOrgVersionMap(orgId);
            removeMissingDepartments(orgId, oldBranchesVersionsMap, newBranches);
            // True when the org's user version differs from its entry in the latest map, which
            // setAutoSync seeded with server org versions. The latest map is updated either way,
            // and that is what setAutoSync later commits.
            boolean isInit = updateOrgVersion(orgId, org.getUserVersion());
            if (isInit) {
                saveDepartmentsResetVersion(org, newBranches);
                notifyUpdate(null);
            } else {
                ArrayList<DepartmentVo> diffOldBranches = filterChangedDepartments(oldBranchesVersionsMap, newBranches);
                // The order matters: all departments are first saved with server versions, then
                // the changed ones are overwritten with -1. Reversing the calls would leave the
                // changed departments with server versions.
                saveDepartmentsFromNet(org, newBranches);
                if (!diffOldBranches.isEmpty()) {
                    saveDepartmentsResetVersion(org, diffOldBranches);
                }
                handleDepartments(newListVersionResult, diffOldBranches);
            }
            LogUtils.i("sync_contacts", "ContactWorker end orgId=" + orgId);
        }

        /**
         * Adds id 0 when the org's snapshot version is missing or differs from the returned list
         * version, and adds every changed department id. A returned version of -1 resets stored
         * department versions to 0 instead of adding 0. Example: snapshot 12, list version 12 and
         * no changed departments records success with no request.
         */
        private void handleDepartments(MutableLong newListVersionResult, ArrayList<DepartmentVo> branchVoArr) throws Exception {

            ArrayList<Long> departIds = new ArrayList<>();
            Long deptVersion = OrgMapStore.INSTANCE.getSnapshot().get(orgId);
            if (newListVersionResult.getValue() == -1) {
                AppComponent.getInstance().getDao().resetDeptVersion(orgId, 0L);
            } else if (deptVersion == null || deptVersion != newListVersionResult.getValue()) {
                departIds.add(0L);
            }

            // add new depids
            for (DepartmentVo deptVo : branchVoArr) {
                departIds.add(deptVo.getId());
            }

            if (departIds.isEmpty()) {
                //没有部门需要更新
                orgResults.add(orgId);
                return;
            }

            notifyUpdate(departIds);
        }

        /**
         * Result 0 records success and sets the settings' hasNew flag. Result 705 stores the
         * version the server returned in the latest map and runs syncOrg again. Each further 705
         * repeats this. Any other result leaves the org unrecorded.
         */
        private void notifyUpdate(ArrayList<Long> departIds) throws Exception {
            LogUtils.i("sync_contacts", "updateNotify start orgId=" + orgId);
            MutableLong version = new MutableLong();
            Long localVersion = OrgMapStore.INSTANCE.getVersionMap("latestorgvermap").get(orgId);
            int ret = ContactsClient.get().needOrgDepartments(orgId, localVersion, departIds, version);
            if (ret == 0) {
                orgResults.add(orgId);
                ContactsSettingVO contactsSettingVO = CacheManager2.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
                if (contactsSettingVO == null)
                    contactsSettingVO = new ContactsSettingVO();
                contactsSettingVO.setHasNew(true);
                CacheManager2.getInstance().putObject("contactsSetting", contactsSettingVO);
            } else {
                LogUtils.i("sync_contacts", "updateNotify error retCode=" + ret);
                if (ret == 705) {
                    TreeMap<Long, Long> latestOrg = OrgMapStore.INSTANCE.getVersionMap("latestorgvermap");
                    latestOrg.put(orgId, version.getValue());
                    OrgMapStore.INSTANCE.putVersionMap("latestorgvermap", latestOrg);
                    syncOrg();
                }
            }

        }


        @Override
        public void run() {
            try {
                syncOrg();
            } catch (Exception e) {
                LogUtils.e("sync_contacts", "ContactWorker exception=" + e.getMessage(), e);
            } finally {
                // Counting down in finally releases the latch even when syncOrg throws.
                countDownLatch.countDown();
            }
        }
    }

    /**
     * Keeps departments that are new or whose version differs from the stored one. Example: stored
     * {10:3, 11:4} and new 10 v3, 11 v5, 12 v1 gives [11, 12].
     */
    private ArrayList<DepartmentVo> filterChangedDepartments(Map<Long, Long> oldBranchesVersionsMap,
                                                             ArrayList<DepartmentVo> newBranches) {
        ArrayList<DepartmentVo> branchVoArr = new ArrayList<>();
        for (DepartmentVo branchVo : newBranches) {
            Long version = oldBranchesVersionsMap.get(branchVo.getId());
            if (version != null && version == branchVo.getVersion()) {
                continue;
            }
            branchVoArr.add(branchVo);

        }

        return branchVoArr;
    }

    /**
     * 更新最新的orgids
     */
    private void saveLatestOrgVersions(TreeMap<Long, Long> setting, Set<Long> changedOrgIds, CopyOnWriteArrayList<Long> cacheResultOrgId) {
        // When every changed org succeeded, the latest map written before the workers ran is left
        // as it is. Otherwise the failed ids are removed from the caller's map itself, and that
        // map is stored.
        if (cacheResultOrgId.size() != changedOrgIds.size()) {
            List<Long> flaggedIds = new ArrayList<>();
            for (Long id : changedOrgIds) {
                if (!cacheResultOrgId.contains(id)) {
                    flaggedIds.add(id);
                }
            }

            for (Long id : flaggedIds) {
                setting.remove(id);
            }

            OrgMapStore.INSTANCE.putVersionMap("latestorgvermap", setting);
        }
    }

    /**
     * Sends every frequent department id currently held for that branch's org, not just the one
     * that changed. A null branch sends nothing and the callback is never called.
     */
    private void updateFreqDepartOnNet(final BranchVo dept1, final DataCallback<Long> callback) {
        if (dept1 == null) {
            return;
        }
        UserOrgDepartment info = new UserOrgDepartment();
        info.setOrgId(dept1.orgId);

        ArrayList<Long> tempList = new ArrayList<>();
        for (BranchVo vo : freqBranches) {
            if (vo.orgId == dept1.orgId) {
                tempList.add(vo.departmentId);
            }
        }
        info.setDepartments(tempList);
        setFrequentDeptOnNet(info, callback);
    }

    @Override
    public List<UserVo> queryMailUsersByUids(List<String> arr) {
        List<Long> list = new ArrayList<>();
        // Empty input returns the immutable Collections.EMPTY_LIST. Long.valueOf throws on any id
        // that is not numeric.
        if (arr == null || arr.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        for (String t : arr) {
            list.add(Long.valueOf(t));
        }
        List<UserVo> orgUsers = AppComponent.getInstance().getDao().findUsersByIdList(list);

        if (orgUsers == null || orgUsers.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        List<UserVo> emailUsers = new ArrayList<>();
        // Only users with a non-empty email are returned.
        for (UserVo user : orgUsers) {
            if (!TextUtils.isEmpty(user.email)) {
                emailUsers.add(user);
            }
        }
        return emailUsers;
    }

    @Override
    public ArrayList<UserVo> getUsersByIdList(List<Long> idList) {
        // Ids missing from the database are filled from the friend service and appended after the
        // database results. Ids found in neither are left out. Example: ids [1, 2, 3] with 1
        // stored and 3 a friend returns 1, then 3. The result can be null when the database
        // returns null and no friend matches.
        ArrayList<UserVo> ret = AppComponent.getInstance().getDao().findUsersByIdList(idList);
        Map<Long, UserVo> userMap = new HashMap<>();
        if (ret != null && ret.size() > 0) {
            for (UserVo userVo : ret) {
                userMap.put(userVo.uid, userVo);
            }
        }

        for (Long uid : idList) {
            if (userMap.get(uid) == null) {
                FriendVo friend = AppContext.getInstance().getFriendService().getFriendByUid(String.valueOf(uid));
                if (friend != null) {
                    UserVo vo = new UserVo();
                    vo.setFromFriend(friend);
                    if (ret == null) {
                        ret = new ArrayList<>();
                    }
                    ret.add(vo);
                }
            }
        }
        return ret;
    }

    /**
     * Clears ContactsCache and resets lastSyncTime, so the next auto sync is not throttled. It
     * also cancels the latest check timer. removeMissingOrgs calls it in the middle of a sync.
     */
    @Override
    public void recycle() {
        ContactsCache.getInstance().clear();
        this.lastSyncTime = 0;
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }

    @Override
    public boolean hasBranch(long orgId, long branchId) {
        // True only when a frequent branch matches both orgId and branchId.
        for (BranchVo vo : freqBranches) {
            if (vo.orgId == orgId && vo.departmentId == branchId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<OrganizationVo> getOrganizations() {
        return ContactsCache.getInstance().getOrganizations();
    }

    /**
     * When a party-building user is cached, fetches its admin info. On success it is stored under
     * both of the returned org ids; on failure both cached keys are removed. getPbAdminRole reads
     * these entries. With no cached user, nothing happens.
     */
    @Override
    public void resetCache() {
        String uid = AccountManager.getInstance().getUid();
        final PBUserVo userVo = (PBUserVo) CacheManager2.getInstance().getObject("party_pb_dangjian_v2", new TypeToken<PBUserVo>() {
        }.getType());

        if (userVo != null) {
            ContactsService.getInstance().fetchPbAdminInfo(userVo.orgId, uid)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new Consumer<PBAdminInfo>() {
                        @Override
                        public void accept(PBAdminInfo aceAdminInfo) throws Exception {
                            CacheManager2.getInstance().putObject("party_admin_" + aceAdminInfo.getOrgId(), aceAdminInfo);
                            CacheManager2.getInstance().putObject("party_admin_" + aceAdminInfo.getOrgIdPB(), aceAdminInfo);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            CacheManager2.getInstance().remove("party_admin_" + userVo.orgId);
                            CacheManager2.getInstance().remove("party_admin_" + userVo.orgIdPB);
                        }
                    });
        }
    }

    @Override
    public Observable<OrgConfVo> getOrgConf(long orgId) {
        return ContactsService.getInstance().fetchOrgConf(orgId);
    }

    @Override
    public Completable bindPhone(String mobile, long orgId, String verifyCode) {
        String uid = AccountManager.getInstance().getUid();
        OAApplyUserInfo info2 = createApplyUserInfo(uid, orgId);
        // The mobile string is passed as the uid, so the lookup parses it as a number.
        OAApplyUserInfo info = createApplyUserInfo(mobile, orgId);
        return ContactsService.getInstance().bindPhoneRequest(mobile, info, orgId, verifyCode, info2);
    }

    @Override
    public void changeOrgName(long orgId, final String newName, final DataCallback<Void> callback) {

        // Sends newName as the single list element through ClientSmsClient. The callback runs on
        // the AppHandlerHolder handler thread. Error 550 picks a different failure message from
        // the general one.
        ClientSmsClient.get().async_sendInstallSmsNew(orgId, Lists.newArrayList(new String[]{newName}), new SendInstallSmsNewCallback() {
            @Override
            protected void process(final int pErrNo) {
                AppHandlerHolder.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (pErrNo == 0) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        } else {
                            String tip = com.belrebex.component.AppContext.getContext().getString(R.string.send_sms_fail);
                            if (550 == pErrNo) {
                                tip = com.belrebex.component.AppContext.getContext().getString(R.string.send_sms_no_enough_fail);
                            }

                            if (callback != null) {
                                callback.onException(pErrNo, tip);
                            }
                        }
                    }

                });

            }
        });
    }

    @Override
    public void loadDefaultOrg(DataCallback<Long> callback) {
        // The stored version is read before the request and compared with the server's answer.
        final long localVersion = CacheManager2.getInstance().getLong("frequDepartment_version", 0);
        ContactsClient.get().async_checkUserFrequentOrgDepartment(0, new CheckUserFrequentOrgDepartmentCallback() {

            @Override
            protected void process(int result, ArrayList<UserOrgDepartment> _return, final long retVersion) {
                if (ResultHelper.check(result, callback)) {


                    // The version is stored and the list replaced only when the server version
                    // differs. The EventFreqDepart event is posted on every success, from the
                    // callback thread. The callback then receives the server version on the
                    // handler thread.
                    if (localVersion != retVersion) {
                        CacheManager2.getInstance().putLong("frequDepartment_version", retVersion);

                        if (_return != null) {
                            replaceFreqDeparts(_return);
                        }
                    }

                    EventBus.getDefault().post(new EventFreqDepart());

                    AppHandlerHolder.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(retVersion);
                            }
                        }
                    });

                }

            }
        });
    }
}
