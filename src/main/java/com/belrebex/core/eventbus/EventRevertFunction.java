/*
 * Event carrying one flag, read through isByFrequence.
 */
package com.belrebex.core.eventbus;

public class EventRevertFunction {
    private boolean byFrequence;

    public EventRevertFunction(boolean byFrequence) {
        this.byFrequence = byFrequence;
    }

    public boolean isByFrequence() {
        return this.byFrequence;
    }
}
