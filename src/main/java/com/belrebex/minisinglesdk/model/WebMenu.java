package com.belrebex.minisinglesdk.model;

/**
 * One entry of the menu a page sets through native://menu: the name shown in the bottom sheet
 * and the native:// url run when it is chosen.
 */
public class WebMenu {
    private String name;
    private String action;
    /** Unread count the page shows as a dot on a single title-bar menu; 0 when not sent. */
    private int unreadCount;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
