/*
 * Event carrying one int type code, expected to be one of the TYPE_ constants below.
 */
package com.belrebex.core.eventbus;

public class EventForControl {
    public static final int TYPE_BOARD_HAS_CLOSED = 3;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_DOC_HAS_CLOSED = 4;
    public static final int TYPE_NOTIFY_TOOL_SHOW_HIDE = 6;
    public static final int TYPE_ONLINE_HAS_CLOSED = 5;
    public static final int TYPE_REOPEN = 2;
    /**
     * Public and mutable, and never checked against the constants.
     */
    public int type;

    public EventForControl(int type) {
        this.type = type;
    }
}
