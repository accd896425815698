package com.belrebex.base.core.ble;

import com.belrebex.base.core.ble.data.callback.listener.BleAdapterListener;
import com.belrebex.base.core.ble.data.callback.listener.BleDeviceListener;
import com.belrebex.base.core.ble.data.callback.listener.BleScanListener;
import com.belrebex.base.core.ble.data.callback.listener.BleServiceListener;
import com.belrebex.base.core.ble.data.model.BleEvent;

/**
 * Holds the receiver of Bluetooth results. The mini-app page that gets a BleEvent registers
 * one object implementing any of the four listener interfaces; the Bluetooth operations
 * (BleHelper) deliver their results to it through the getters below. Only the latest registration
 * is kept, so results go to the page that asked last.
 */
public final class BleManager {

    private static volatile Object listener;

    private BleManager() {
    }

    /**
     * Makes listener the receiver of all Bluetooth results, replacing the previous one.
     */
    public static void register(Object listener, BleEvent event) {
        BleManager.listener = listener;
    }

    /**
     * Drops listener if it is still the registered one.
     */
    public static void unregister(Object listener) {
        if (BleManager.listener == listener) {
            BleManager.listener = null;
        }
    }

    /**
     * The registered receiver of scan results, or null.
     */
    public static BleScanListener getScanListener() {
        Object current = listener;
        return current instanceof BleScanListener ? (BleScanListener) current : null;
    }

    /**
     * The registered receiver of connection, read, write and notify results, or null.
     */
    public static BleDeviceListener getDeviceListener() {
        Object current = listener;
        return current instanceof BleDeviceListener ? (BleDeviceListener) current : null;
    }

    /**
     * The registered receiver of adapter state results, or null.
     */
    public static BleAdapterListener getAdapterListener() {
        Object current = listener;
        return current instanceof BleAdapterListener ? (BleAdapterListener) current : null;
    }

    /**
     * The registered receiver of service and characteristic lists, or null.
     */
    public static BleServiceListener getServiceListener() {
        Object current = listener;
        return current instanceof BleServiceListener ? (BleServiceListener) current : null;
    }
}
