package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * Carries the sub-departments and users found for a department query. Unset lists stay null and
 * departmentId stays 0.
 */
public class EventQueryOrgItems {
    public List<BranchVo> branchVoList;
    public long departmentId;
    public List<UserVo> userVoList;
}
