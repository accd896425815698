package com.belrebex.base.core.ble.data.callback.listener;

import com.belrebex.base.core.ble.data.model.BleScanResult;

/**
 * Receives the results of a device scan: each batch of found devices, and whether starting or
 * stopping the scan worked (answering the page call callbackId).
 */
public interface BleScanListener {
    void onDeviceScanner(BleScanResult result);

    void onDeviceStartScanner(boolean isSuccess, String callbackId);

    void onDeviceStopScanner(boolean isSuccess, String callbackId);
}
