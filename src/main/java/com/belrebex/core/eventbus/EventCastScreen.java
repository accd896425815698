/*
 * Event carrying a page type code and a resource string for screen casting.
 */
package com.belrebex.core.eventbus;

public class EventCastScreen {
    /**
     * Page type codes for pageType. The constructor accepts any int and does not check it against
     * these values.
     */
    public static final int TYPE_FILE = 3;
    public static final int TYPE_MINI_APP = 1;
    public static final int TYPE_NEXT = 5;
    public static final int TYPE_PREVIOUS = 4;
    public static final int TYPE_WEB = 2;
    private int pageType;
    private String res;

    public EventCastScreen(int pageType, String res) {
        this.pageType = pageType;
        this.res = res;
    }

    public int getPageType() {
        return this.pageType;
    }

    public String getRes() {
        // Never returns null: a null res comes back as an empty string, so callers can use the
        // result without checking.
        String res = this.res;
        return res == null ? "" : res;
    }
}
