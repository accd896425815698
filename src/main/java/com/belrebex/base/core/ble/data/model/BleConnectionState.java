package com.belrebex.base.core.ble.data.model;

/**
 * A change of a device's connection as a page receives it (onBLEConnectionStateChange): the
 * device's MAC address and whether it is now connected.
 */
public class BleConnectionState {
    public String deviceId;
    public boolean connected;
}
