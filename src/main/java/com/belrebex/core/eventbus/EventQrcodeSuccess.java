package com.belrebex.core.eventbus;

/**
 * Announces the result of a QR code login confirmation.
 */
public class EventQrcodeSuccess {
    public boolean isSuccess;

    public EventQrcodeSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
