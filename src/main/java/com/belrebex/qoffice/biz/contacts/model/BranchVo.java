package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IBranchVo;

import java.io.Serializable;

/**
 * One department of an organization's contacts. Department id 0 stands for the org itself. Passed
 * between screens in Intents, kept as JSON in the frequent-department cache, and handed to other
 * modules as IBranchVo.
 */
public class BranchVo implements IBranchVo, Serializable {

    public long orgId;
    /**
     * 部门id
     */
    public long departmentId;
    public String name;
    /**
     * 上级部门id，0 表示顶级部门
     */
    public long parentId;
    /**
     * 同级部门中的排序号
     */
    public int sequence;
    /**
     * 服务端部门版本，-1 表示需要重新拉取
     */
    public long version;

    public BranchVo() {
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public String getName() {
        return name;
    }

    /**
     * Two entries are the same department when org and department id match; the frequent-department
     * list relies on this to skip duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BranchVo other = (BranchVo) o;
        return orgId == other.orgId && departmentId == other.departmentId;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(orgId) + Long.hashCode(departmentId);
    }
}
