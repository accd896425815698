package com.belrebex.base.core.ble.data.model;

/**
 * One GATT service of a connected device: its UUID and whether it is a primary service.
 */
public class BleService {
    public String uuid;
    public boolean isPrimary;

    public BleService() {
    }

    public BleService(String uuid, boolean isPrimary) {
        this.uuid = uuid;
        this.isPrimary = isPrimary;
    }
}
