package com.belrebex.core.eventbus;

/**
 * Announces a location result. errorCode 12 means location is switched off; a fix has non-zero
 * lat and lng, otherwise errorInfo may say why.
 */
public class EventLocation {
    public int errorCode;
    public String errorInfo;
    public double lat;
    public double lng;
}
