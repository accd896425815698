/*
 * Tracks one portal's layout while it is edited: a shown list, a hidden list, one top-element slot
 * and a float-ball element. addShowElement and addHideElement move an element between the hidden
 * list and either the shown list or the top slot, choosing the side by isTopElement. The list
 * getters create empty lists on first use, so both move methods can rely on non-null lists.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.ArrayList;
import java.util.List;

public class EditPortalVo {
    private long portalId;
    private List<AppPortalElementVo> showElements;
    private List<AppPortalElementVo> hideElements;
    private AppPortalElementVo iocElement;
    private AppPortalElementVo floatBallElement;


    /**
     * A top element is added to the hidden list and the top slot is cleared even if it held a
     * different element; a normal element moves from shown to hidden. The add does not check for
     * an existing entry, so hiding the same element twice lists it twice.
     */
    public void addHideElement(AppPortalElementVo element) {
        if (element == null) {
            return;
        }
        getHideElements().add(element);
        if (element.isTopElement()) {
            iocElement = null;
        } else {
            getShowElements().remove(element);
        }
    }

    /**
     * Mirror of addHideElement: a top element replaces whatever held the slot, and a normal
     * element is appended to the shown list.
     */
    public void addShowElement(AppPortalElementVo element) {
        if (element == null) {
            return;
        }
        getHideElements().remove(element);
        if (element.isTopElement()) {
            iocElement = element;
        } else {
            getShowElements().add(element);
        }
    }


    public AppPortalElementVo getFloatBallElement() {
        return floatBallElement;
    }

    /**
     * Setting the list to null through setHideElements just makes the next call here start a fresh
     * empty list.
     */
    public List<AppPortalElementVo> getHideElements() {
        if (hideElements == null) {
            hideElements = new ArrayList<>();
        }
        return hideElements;
    }

    public AppPortalElementVo getIocElement() {
        return iocElement;
    }

    public long getPortalId() {
        return portalId;
    }

    public List<AppPortalElementVo> getShowElements() {
        if (showElements == null) {
            showElements = new ArrayList<>();
        }
        return showElements;
    }

    public void setFloatBallElement(AppPortalElementVo floatBallElement) {
        this.floatBallElement = floatBallElement;
    }

    public void setHideElements(List<AppPortalElementVo> hideElements) {
        this.hideElements = hideElements;
    }


    public void setIocElement(AppPortalElementVo iocElement) {
        this.iocElement = iocElement;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    public void setShowElements(List<AppPortalElementVo> showElements) {
        this.showElements = showElements;
    }
}
