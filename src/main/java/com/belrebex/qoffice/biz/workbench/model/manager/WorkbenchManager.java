package com.belrebex.qoffice.biz.workbench.model.manager;

import android.text.TextUtils;
import android.util.Log;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.protocol.workbench.WorkbenchClient;
import com.belrebex.qoffice.biz.function.FunctionGroupRepository;
import com.belrebex.qoffice.biz.function.data.FunctionRepository;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.core.common.component.AppComponent;
import app.core.common.search.index.SearchIndexManager;
import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The workbench (the user's app entries) of the logged-in user, kept in memory from the user's
 * cache ("workbench_<uid>") so the home screen can show it at once after login, then loaded from
 * the server (WorkbenchClient): each organisation's functions (FunctionDao) and function groups
 * (FunctionGroupRepository) and the small apps the user may open (SmallAppManager). Once stored,
 * the function list's readers are told (FunctionRepository), the search index is rebuilt and the
 * portal's function cards are refreshed (EventAppCenterLoad).
 */
public final class WorkbenchManager {

    private static final String TAG = "WorkbenchManager";

    private static final WorkbenchManager INSTANCE = new WorkbenchManager();

    private String uid;
    private List<String> items = new ArrayList<>();

    private WorkbenchManager() {
    }

    public static WorkbenchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the cached workbench of {@code uid}, replacing the previous user's, then the
     * workbench from the server in the background.
     */
    public synchronized void loadForUser(String uid) {
        this.uid = uid;
        List<String> cached = TextUtils.isEmpty(uid) ? null
                : CacheManager2.getUser().get("workbench_" + uid, new TypeToken<List<String>>() {
                }.getType());
        items = cached == null ? new ArrayList<>() : new ArrayList<>(cached);
        if (!TextUtils.isEmpty(uid)) {
            Completable.fromAction(() -> loadFromServer(uid))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, e -> Log.w(TAG, "workbench not loaded", e));
        }
    }

    /** The workbench as the server sends it (see WorkbenchClient). */
    private static final class Workbench {
        List<OrgWorkbench> orgs;
        List<SmallAppEntity> smallApps;
    }

    private static final class OrgWorkbench {
        long orgId;
        List<FunctionEntity> functions;
        List<FunctionGroup> groups;
    }

    private void loadFromServer(String forUid) {
        LoginResultHolder json = new LoginResultHolder();
        int code = WorkbenchClient.get().getWorkbench(json);
        if (code != 0) {
            Log.w(TAG, "workbench not loaded: " + code);
            return;
        }
        Workbench workbench = new Gson().fromJson(json.getValue(), Workbench.class);
        List<String> names = new ArrayList<>();
        synchronized (this) {
            if (!TextUtils.equals(forUid, uid) || workbench == null) {
                return;
            }
            AppComponent.getInstance().getSmallAppManager().saveAll(workbench.smallApps);
            long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
            for (OrgWorkbench org : workbench.orgs != null ? workbench.orgs : new ArrayList<OrgWorkbench>()) {
                AppComponent.getInstance().getFunctionDao().saveAll(org.orgId, org.functions);
                FunctionGroupRepository.saveGroups(org.orgId, withStoredApps(org.groups, org.orgId));
                if (org.orgId == currentOrgId && org.functions != null) {
                    for (FunctionEntity function : org.functions) {
                        names.add(function.getAppName());
                    }
                }
            }
            items = names;
            CacheManager2.getUser().put("workbench_" + forUid, names);
        }
        FunctionRepository.getInstance().notifyChanged();
        SearchIndexManager.getInstance().rebuild();
        EventBus.getDefault().post(new EventAppCenterLoad());
    }

    /**
     * The groups with each app as the organisation's stored function of its id (so a small app
     * carries what it is opened with), sub-groups alike.
     */
    private static List<FunctionGroup> withStoredApps(List<FunctionGroup> groups, long orgId) {
        if (groups == null) {
            return new ArrayList<>();
        }
        for (FunctionGroup group : groups) {
            if (group.getAppList() != null) {
                List<FunctionDetail> apps = new ArrayList<>();
                for (FunctionDetail app : group.getAppList()) {
                    FunctionEntity stored = AppComponent.getInstance().getFunctionDao().query(app.getAppId(), orgId);
                    apps.add(stored != null ? FunctionMapper.INSTANCE.dbToVo(stored) : app);
                }
                group.setAppList(apps);
            }
            withStoredApps(group.getGroupList(), orgId);
        }
        return groups;
    }
}
