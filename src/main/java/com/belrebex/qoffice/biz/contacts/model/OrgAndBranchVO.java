package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/**
 * One organization of the signed-in user together with the user's departments in it, as cached by
 * the contacts service and sent with EventOrgLoaded/EventOrgUpdated.
 */
public class OrgAndBranchVO {
    public OrganizationVo organizationVo;
    /**
     * 用户在该组织中所在的部门，可能为 null 或空
     */
    public List<BranchVo> branchVos;

    public OrgAndBranchVO() {
    }
}
