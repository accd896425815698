/*
 * Runnable posted by GuardDeviceCallback that hands the device list received in process to the
 * owner's DataCallback unchanged, and skips delivery when that callback is null.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;

import java.util.ArrayList;

class DeliverGuardDevices implements Runnable {
    final ArrayList devices;
    final GuardDeviceCallback owner;

    DeliverGuardDevices(GuardDeviceCallback owner, ArrayList devices) {
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public void run() {
        DataCallback callback = owner.callback;
        if (callback != null) {
            callback.onDataReceived(devices);
        }
    }
}
