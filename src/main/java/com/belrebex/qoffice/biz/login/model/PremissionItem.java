/*
 * Gson model for one tab entry: each @SerializedName binds a JSON key to an m-prefixed field, and
 * the getters and setters only read and write those fields.
 */
package com.belrebex.qoffice.biz.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PremissionItem {

    /**
     * When a key is missing from the JSON, Gson leaves the field at its initial value. Here that
     * value is null for every field, including the boxed Long id and the subMenu list, so callers
     * must check before use.
     */
    @SerializedName("activeTarget")
    private String mActiveTarget;
    @SerializedName("id")
    private Long mId;
    @SerializedName("subMenu")
    private List<SubMenu> mSubMenu;
    @SerializedName("tabName")
    private String mTabName;
    @SerializedName("tabTarget")
    private String mTabTarget;

    public String getActiveTarget() {
        return mActiveTarget;
    }

    public Long getId() {
        return mId;
    }

    public List<SubMenu> getSubMenu() {
        return mSubMenu;
    }

    public String getTabName() {
        return mTabName;
    }

    public String getTabTarget() {
        return mTabTarget;
    }

    public void setActiveTarget(String activeTarget) {
        mActiveTarget = activeTarget;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setSubMenu(List<SubMenu> subMenu) {
        mSubMenu = subMenu;
    }

    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    public void setTabTarget(String tabTarget) {
        mTabTarget = tabTarget;
    }
}
