package com.belrebex.base.core.ble.callback.listener;

import com.belrebex.base.core.ble.data.model.BleDevice;

import java.util.List;

/**
 * Receives the Bluetooth devices found so far (BleHelper.getDevices).
 */
public interface DeviceListListener {
    void getDeviceList(List<BleDevice> deviceList);
}
