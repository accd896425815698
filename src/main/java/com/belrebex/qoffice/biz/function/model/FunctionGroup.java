package com.belrebex.qoffice.biz.function.model;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of functions, as a portal's function card configures it (ConfigVo.editableGroups):
 * its apps and, for a group of groups, its sub-groups. type 1 marks a group the user may edit
 * (the card then offers its edit entry).
 */
public class FunctionGroup implements Serializable {
    private long groupId;
    private String groupName;
    private int type;
    private List<FunctionDetail> appList;
    private List<FunctionGroup> groupList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<FunctionDetail> getAppList() {
        return appList;
    }

    public void setAppList(List<FunctionDetail> appList) {
        this.appList = appList;
    }

    public List<FunctionGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FunctionGroup> groupList) {
        this.groupList = groupList;
    }
}
