package com.belrebex.core.eventbus;

/**
 * Announces that an activity changed, e.g. after a successful sign-in by QR code. refresh is the
 * flag the sender passes.
 */
public class ActivityChangeEvent {
    public boolean refresh;

    public ActivityChangeEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
