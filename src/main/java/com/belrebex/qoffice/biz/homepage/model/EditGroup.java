/*
 * Holds one group's apps split into a shown list and a hidden list, plus a count of apps to
 * display, as plain mutable state with no logic.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.List;

public class EditGroup{

    private List<FunctionDetail> showApps;

    private List<FunctionDetail> hideApps;

    /**
     * Stored on its own; nothing here keeps it in line with showApps.size().
     */
    private int showAppNum;

    public List<FunctionDetail> getHideApps() {
        return hideApps;
    }

    public void setHideApps(List<FunctionDetail> hideApps) {
        this.hideApps = hideApps;
    }

    public List<FunctionDetail> getShowApps() {
        return showApps;
    }

    public void setShowApps(List<FunctionDetail> showApps) {
        this.showApps = showApps;
    }
    public int getShowAppNum() {
        return showAppNum;
    }

    public void setShowAppNum(int showAppNum) {
        this.showAppNum = showAppNum;
    }
}
