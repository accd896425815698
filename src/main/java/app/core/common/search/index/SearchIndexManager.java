package app.core.common.search.index;

import app.core.common.component.AppComponent;
import app.core.common.search.IndexManager;
import app.core.common.search.task.AsyncExecutor;
import app.core.common.search.task.IndexState;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Fills the search index (IndexManager) from the local stores: the members and departments the
 * contacts sync saved in ContactsCache (for the account's orgs), and the current org's functions
 * (FunctionDao). The sync calls addIndexes / removeIndexes when orgs come or go and flush when a
 * pass is saved; a contacts event (EventOrgUpdated, EventOrgLoaded) rebuilds it on AsyncExecutor.
 * Chat messages are put into the index by the message store itself and are kept.
 */
public final class SearchIndexManager {

    private static final SearchIndexManager INSTANCE = new SearchIndexManager();

    private SearchIndexManager() {
        EventBus.getDefault().register(this);
    }

    public static SearchIndexManager getInstance() {
        return INSTANCE;
    }

    public static SearchIndexManager getDefault() {
        return INSTANCE;
    }

    /**
     * Builds the index in the background when the store holds members the index has not seen
     * (first use after a start); otherwise nothing.
     */
    public void start() {
        if (IndexManager.getInstance().getUserIndex().size() == 0
                && !ContactsCache.getInstance().getUsers().isEmpty()) {
            AsyncExecutor.getInstance().execute(this::rebuild);
        }
    }

    /**
     * Indexes the stored members and departments of these orgs.
     */
    public synchronized void addIndexes(List<Long> orgIds) {
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        IndexManager index = IndexManager.getInstance();
        for (UserVo user : ContactsCache.getInstance().getUsers()) {
            if (orgIds.contains(user.orgId)) {
                index.getUserIndex().put(IndexManager.userKey(user.orgId, user.uid), user);
            }
        }
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (orgIds.contains(branch.orgId)) {
                index.getBranchIndex().put(branch.departmentId, branch);
            }
        }
    }

    /**
     * Takes the members and departments of these orgs out of the index.
     */
    public synchronized void removeIndexes(List<Long> orgIds) {
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        IndexManager index = IndexManager.getInstance();
        for (UserVo user : index.getUserIndex().all()) {
            if (orgIds.contains(user.orgId)) {
                index.getUserIndex().remove(IndexManager.userKey(user.orgId, user.uid));
            }
        }
        for (BranchVo branch : index.getBranchIndex().all()) {
            if (orgIds.contains(branch.orgId)) {
                index.getBranchIndex().remove(branch.departmentId);
            }
        }
    }

    /**
     * Writes what the stores hold now into the index and marks it finished (a sync pass was
     * saved).
     */
    public void flush() {
        rebuild();
    }

    /**
     * Re-reads members, departments and functions from the stores (dropping records no longer
     * there), then marks the index finished and tells the screens (IndexManager.rebuild).
     */
    public synchronized void rebuild() {
        IndexState.isIndexing = true;
        try {
            IndexManager index = IndexManager.getInstance();
            index.getUserIndex().clear();
            index.getBranchIndex().clear();
            index.getFunctionIndex().clear();
            List<Long> orgIds = new ArrayList<>(ContactsCache.getInstance().getOrgIds());
            for (Long orgId : AccountManager.getInstance().getOrgIds()) {
                if (!orgIds.contains(orgId)) {
                    orgIds.add(orgId);
                }
            }
            addIndexes(orgIds);
            long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
            for (FunctionEntity entity : AppComponent.getInstance().getFunctionDao().loadAll()) {
                if (entity.getOrgId() == currentOrgId) {
                    FunctionDetail function = FunctionMapper.INSTANCE.dbToVo(entity);
                    index.getFunctionIndex().put(entity.getAppId(), function);
                }
            }
            index.rebuild(null);
        } finally {
            IndexState.isIndexing = false;
        }
    }

    public void onEvent(EventOrgUpdated event) {
        AsyncExecutor.getInstance().execute(this::rebuild);
    }

    public void onEvent(EventOrgLoaded event) {
        AsyncExecutor.getInstance().execute(this::rebuild);
    }
}
