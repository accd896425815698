package com.belrebex.base.core.ble.data.model;

/**
 * The Bluetooth adapter's state as a page receives it (getbluetoothadapterstate): whether it is
 * on and whether a device scan is running.
 */
public class BluetoothAdapterState {
    public boolean available;
    public boolean discovering;
}
