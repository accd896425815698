package com.belrebex.base.core.ble.data.callback.listener;

import android.bluetooth.BluetoothGattService;

import com.belrebex.base.core.ble.data.model.BleCharacteristicValue;

import java.util.List;

/**
 * Receives what happens on one device connection: connect and disconnect, discovered services,
 * characteristic reads, writes and notifications. data is the device's MAC address (or the
 * connection object); callbackId is the page call being answered.
 */
public interface BleDeviceListener {
    void onDeviceServiceDiscover(List<BluetoothGattService> services, Object data, String callbackId);

    void onDeviceNotifyMessage(BleCharacteristicValue value, Object data);

    void onDeviceRegister(boolean connectState, Object connect, String callbackId);

    /**
     * connectState is what was asked (true connect, false disconnect); serviceState is the
     * resulting state, 1 when connected.
     */
    void onDeviceConnectState(boolean connectState, int serviceState, Object connect, String callbackId);

    void onDeviceReadMessage(BleCharacteristicValue value, Object data, String callbackId);

    void onDeviceWriteState(boolean isSuccess, Object data, String callbackId);
}
