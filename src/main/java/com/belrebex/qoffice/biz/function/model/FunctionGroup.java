package com.belrebex.qoffice.biz.function.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of functions, as a portal's function card configures it (ConfigVo.editableGroups):
 * its apps and, for a group of groups, its sub-groups. type 1 marks a group the user may edit
 * (the card then offers its edit entry).
 */
public class FunctionGroup implements Serializable, Cloneable {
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

    /** A copy with its own app list and copied sub-groups, so editing the copy leaves this one. */
    @Override
    public FunctionGroup clone() {
        FunctionGroup copy;
        try {
            copy = (FunctionGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (appList != null) {
            copy.appList = new ArrayList<>(appList);
        }
        if (groupList != null) {
            copy.groupList = new ArrayList<>();
            for (FunctionGroup group : groupList) {
                copy.groupList.add(group != null ? group.clone() : null);
            }
        }
        return copy;
    }

    /** Takes out of this group's apps those with the id of one of these (the apps already shown). */
    public void removeCommonTools(List<FunctionDetail> commonTools) {
        if (appList == null || commonTools == null || commonTools.isEmpty()) {
            return;
        }
        List<FunctionDetail> kept = new ArrayList<>();
        for (FunctionDetail app : appList) {
            boolean shown = false;
            for (FunctionDetail tool : commonTools) {
                if (tool != null && app != null && tool.getAppId() == app.getAppId()) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                kept.add(app);
            }
        }
        appList = kept;
    }
}
