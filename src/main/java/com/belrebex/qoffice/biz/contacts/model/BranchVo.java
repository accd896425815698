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

    /** Fills the department from the contacts service's record in org. */
    public void setFromNet(com.belrebex.protocol.contacts.OrgVo org, com.belrebex.protocol.contacts.DepartmentVo dept) {
        orgId = org.getId();
        departmentId = dept.getId();
        name = dept.getName();
        parentId = dept.getParentId();
        sequence = dept.getSequence();
        version = dept.getVersion();
    }

    /** The department as a row of the local database (its path is the DAO's to fill). */
    public com.belrebex.base.core.db.generator.Branch getFromDb() {
        com.belrebex.base.core.db.generator.Branch row = new com.belrebex.base.core.db.generator.Branch();
        row.setOrgId(orgId);
        row.setDepartmentId(departmentId);
        row.setName(name);
        row.setParentId(parentId);
        row.setSequence(sequence);
        row.setVersion(version);
        return row;
    }

    /** Fills the department from a row of the local database; returns this. */
    public BranchVo setFromDb(com.belrebex.base.core.db.generator.Branch row) {
        orgId = row.getOrgId();
        departmentId = row.getDepartmentId();
        name = row.getName();
        parentId = row.getParentId();
        sequence = row.getSequence();
        version = row.getVersion();
        return this;
    }
}
