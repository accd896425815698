package com.belrebex.base.core.ble.data.model;

/**
 * One Bluetooth device as a page receives it: its name, its MAC address as deviceId and the
 * signal strength of the last advertisement (RSSI, dBm).
 */
public class BleDevice {
    public String name;
    public String deviceId;
    public int RSSI;

    public BleDevice() {
    }

    public BleDevice(String name, String deviceId, int rssi) {
        this.name = name;
        this.deviceId = deviceId;
        this.RSSI = rssi;
    }
}
