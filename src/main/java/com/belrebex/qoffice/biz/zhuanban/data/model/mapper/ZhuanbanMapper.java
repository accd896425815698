/*
 * Holds no state: one shared instance (the constructor is private) copies fields one by one from a
 * protocol record into a new model object on each call. ZhuanbanManager runs every member profile
 * and zhuanban record it receives through this class. A null record fails with a
 * NullPointerException on its first getter.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model.mapper;

import com.belrebex.protocol.baasorgcache.BaasDepartmentInfo;
import com.belrebex.protocol.baasorgcache.ZBOrg;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

/**
 * Turns the org cache service's zhuanban records into the app's contact models: a department into
 * a BranchVo, a member profile into a UserVo, a zhuanban into a ZBOrgVo.
 */
public class ZhuanbanMapper {

    public static final ZhuanbanMapper INSTANCE = new ZhuanbanMapper();

    private ZhuanbanMapper() {
    }

    public BranchVo deptInfoToVo(BaasDepartmentInfo info) {
        BranchVo vo = new BranchVo();
        vo.orgId = info.getOrgId();
        vo.departmentId = info.getDeptId();
        vo.name = info.getName();
        vo.parentId = info.getParentId();
        return vo;
    }

    /**
     * Only these seven fields are set; subordinateType is not, so ZhuanbanAdapter builds the
     * person's second line from departName and title.
     */
    public UserVo userExtProfileToVo(ZBUserProfileExt profile) {
        UserVo vo = new UserVo();
        vo.uid = profile.getUid();
        vo.name = profile.getName();
        vo.mobile = profile.getMobile();
        vo.orgId = profile.getOrgId();
        vo.departmentId = profile.getDeptId();
        vo.departName = profile.getDeptName();
        vo.title = profile.getTitle();
        return vo;
    }

    /**
     * Both groupId and leaderUid are carried over because SelectZhuanbanActivity acts on them: a
     * positive groupId opens the zhuanban as a new page, otherwise a positive leaderUid makes it
     * the answer.
     */
    public ZBOrgVo zbOrgToVo(ZBOrg org) {
        ZBOrgVo vo = new ZBOrgVo();
        vo.setGroupId(org.getGroupId());
        vo.setOrgId(org.getOrgId());
        vo.setDeptId(org.getDeptId());
        vo.setName(org.getName());
        vo.setLeaderUid(org.getLeaderUid());
        return vo;
    }
}
