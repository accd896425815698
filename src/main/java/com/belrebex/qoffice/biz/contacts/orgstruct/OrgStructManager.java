package com.belrebex.qoffice.biz.contacts.orgstruct;

import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Org-structure data: whom a member reports to (from the local contacts), and the "zhuanban"
 * (special task) groups a member belongs to, kept by the server's org cache.
 */
public class OrgStructManager {

    public OrgStructManager() {
    }

    /**
     * The member's report leader in each of their departments, by department id, from the local
     * contacts: each member record carries its leaders' uids (the first one counts), whose name is
     * taken from the leader's own record in the org. Departments without a known leader are left
     * out.
     */
    public Observable<TreeMap<Long, ReportLeader>> getReportLeaders(long orgId, long uid) {
        return Observable.fromCallable(() -> {
            TreeMap<Long, ReportLeader> leaders = new TreeMap<>();
            app.core.common.component.ContactsDao dao = app.core.common.component.AppComponent.getInstance().getDao();
            for (com.belrebex.qoffice.biz.contacts.model.UserVo record : dao.findUsersByOrgUid(orgId, uid)) {
                if (record.leaderUids == null || record.leaderUids.trim().isEmpty()) {
                    continue;
                }
                String leaderUid = record.leaderUids.split(",")[0].trim();
                if (!android.text.TextUtils.isDigitsOnly(leaderUid)) {
                    continue;
                }
                List<com.belrebex.qoffice.biz.contacts.model.UserVo> leader = dao.findUsersByOrgUid(orgId, Long.parseLong(leaderUid));
                if (!leader.isEmpty()) {
                    ReportLeader reportLeader = new ReportLeader();
                    reportLeader.setUid(leaderUid);
                    reportLeader.setName(leader.get(0).name);
                    leaders.put(record.departmentId, reportLeader);
                }
            }
            return leaders;
        });
    }

    /** The zhuanban groups the member belongs to (from the org cache, through the zhuanban manager). */
    public Observable<List<ZBOrgVo>> getZhuanbanOrgs(long uid) {
        return com.belrebex.qoffice.common.AppContext.getInstance().getZhuanbanManager().getZbOrgList(uid)
                .map(list -> (List<ZBOrgVo>) list);
    }
}
