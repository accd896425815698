package com.belrebex.base.core.ble.data.callback.listener;

import com.belrebex.base.core.ble.data.model.BleCharacteristic;
import com.belrebex.base.core.ble.data.model.BleService;

import java.util.ArrayList;

/**
 * Receives the GATT services and characteristics of a connected device (mac), and the start and
 * stop of the Bluetooth service for it.
 */
public interface BleServiceListener {
    void onServiceStart(String mac);

    void onServiceStop(String mac);

    void onBLEDeviceServices(ArrayList<BleService> services, String mac, String callbackId);

    void onBLEDeviceCharacteristics(ArrayList<BleCharacteristic> characteristics, String mac, String callbackId);
}
