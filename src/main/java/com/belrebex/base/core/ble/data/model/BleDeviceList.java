package com.belrebex.base.core.ble.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of devices as a page receives it: {"devices": [...]}. Starts empty.
 */
public class BleDeviceList {
    public List<BleDevice> devices = new ArrayList<>();

    public BleDeviceList() {
    }

    public BleDeviceList(List<BleDevice> devices) {
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }
}
