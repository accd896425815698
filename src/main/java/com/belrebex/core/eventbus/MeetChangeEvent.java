package com.belrebex.core.eventbus;

/**
 * Announces that a meeting changed, e.g. after a successful sign-in by QR code (change type 3).
 */
public class MeetChangeEvent {
    public long meetId;
    public int changeType;
    public boolean refresh;

    public MeetChangeEvent(long meetId, int changeType, boolean refresh) {
        this.meetId = meetId;
        this.changeType = changeType;
        this.refresh = refresh;
    }
}
