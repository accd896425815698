package com.belrebex.base.core.ble.data.model;

/**
 * Asks the mini-app web view to start forwarding Bluetooth callbacks to its page. Marker event
 * with no fields.
 */
public class BleEvent {
}
