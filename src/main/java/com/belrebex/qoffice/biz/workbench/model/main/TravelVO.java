package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * A trip shown as a workbench item (type 11): who created it, the action that opens it, and its
 * description, place and icon for the row.
 */
public class TravelVO {
    private String creatorId;
    private String onclickAction;
    private String desc;
    private String location;
    private String iconUrl;

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getOnclickAction() {
        return onclickAction;
    }

    public void setOnclickAction(String onclickAction) {
        this.onclickAction = onclickAction;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
