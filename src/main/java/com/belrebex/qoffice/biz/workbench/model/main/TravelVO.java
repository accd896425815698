package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * A trip shown as a workbench item (type 11): who created it and the action that opens it.
 */
public class TravelVO {
    private String creatorId;
    private String onclickAction;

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
}
