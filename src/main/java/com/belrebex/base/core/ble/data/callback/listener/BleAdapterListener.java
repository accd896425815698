package com.belrebex.base.core.ble.data.callback.listener;

import com.belrebex.base.core.ble.data.model.BleAdapterState;

/**
 * Receives the state of the phone's Bluetooth adapter: the answers to opening and closing it, and
 * every later change (null when the state cannot be read).
 */
public interface BleAdapterListener {
    void onMobileBlueEnabled(boolean enabled, String callbackId);

    void onMobileBlueDisable(boolean disabled, String callbackId);

    void onBlueAdapterStateChange(BleAdapterState state);
}
