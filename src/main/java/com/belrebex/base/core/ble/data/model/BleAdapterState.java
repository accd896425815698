package com.belrebex.base.core.ble.data.model;

/**
 * A change of the Bluetooth adapter as a page receives it (onAdapterStateChange): whether the
 * adapter is on and whether a scan is running.
 */
public class BleAdapterState {
    public boolean available;
    public boolean discovering;

    public BleAdapterState() {
    }

    public BleAdapterState(boolean available, boolean discovering) {
        this.available = available;
        this.discovering = discovering;
    }
}
