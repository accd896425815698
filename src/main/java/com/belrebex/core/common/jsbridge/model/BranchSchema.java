package com.belrebex.core.common.jsbridge.model;

/**
 * A department as the mini-app page receives it from "selectdepartments": ids as text, name and
 * parent department id.
 */
public class BranchSchema {
    private String orgId;
    private String departmentId;
    private String name;
    private String parentId;

    public BranchSchema(String orgId, String departmentId, String name, String parentId) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
        this.parentId = parentId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }
}
