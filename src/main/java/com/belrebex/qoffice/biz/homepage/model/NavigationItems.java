/*
 * Holds a list of NavigationVo entries under dsItems; the setter stores, and the getter returns,
 * that same list.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.List;

public class NavigationItems  {
    private List<NavigationVo> dsItems;

    public List<NavigationVo> getDsItems() {
        return dsItems;
    }

    public void setDsItems(List<NavigationVo> dsItems) {
        this.dsItems = dsItems;
    }
}
