package com.belrebex.base.core.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Whether the device has Bluetooth and whether it is switched on.
 */
public final class BluetoothChecker {

    private final BluetoothAdapter adapter;

    private BluetoothChecker(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public static BluetoothChecker get(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return new BluetoothChecker(manager != null ? manager.getAdapter() : null);
    }

    /** True when the device has a Bluetooth adapter. */
    public boolean isSupported() {
        return adapter != null;
    }

    /** True when the device has Bluetooth and it is on. */
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }
}
