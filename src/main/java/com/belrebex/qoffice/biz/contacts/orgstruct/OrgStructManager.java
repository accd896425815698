package com.belrebex.qoffice.biz.contacts.orgstruct;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Org-structure data kept by the server's org cache: whom a member reports to, and the
 * "zhuanban" (special task) groups a member belongs to. Its client is not in the app yet, so
 * every call answers an AceException.
 */
public class OrgStructManager {

    public OrgStructManager() {
    }

    private static AceException notAvailable() {
        return new AceException(AceException.CODE_UNKNOWN, "service baasorgcache not available");
    }

    /** The member's report leader in each of their departments, by department id. */
    public Observable<TreeMap<Long, ReportLeader>> getReportLeaders(long orgId, long uid) {
        return Observable.error(notAvailable());
    }

    /** The zhuanban groups the member belongs to. */
    public Observable<List<ZBOrgVo>> getZhuanbanOrgs(long uid) {
        return Observable.error(notAvailable());
    }
}
