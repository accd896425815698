package com.belrebex.miniapp.model;

/**
 * Asks the home portal to scroll to the card of mini app appId, topMargin dp above the list top.
 */
public class ScrollEvent {
    public int appId;
    public int topMargin;

    public ScrollEvent(int appId, int topMargin) {
        this.appId = appId;
        this.topMargin = topMargin;
    }
}
