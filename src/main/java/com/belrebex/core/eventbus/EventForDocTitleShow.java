/*
 * Event carrying a visibility flag plus a bottom margin value.
 */
package com.belrebex.core.eventbus;

public class EventForDocTitleShow {
    public int marginBottom;
    public boolean show;

    public EventForDocTitleShow(boolean show, int marginBottom) {
        this.show = show;
        this.marginBottom = marginBottom;
    }
}
