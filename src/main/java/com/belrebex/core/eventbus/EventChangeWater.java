/*
 * Event carrying a single show/hide flag.
 */
package com.belrebex.core.eventbus;

public class EventChangeWater {
    public boolean isShow;

    public EventChangeWater(boolean isShow) {
        this.isShow = isShow;
    }
}
