package com.belrebex.base.core.ble.data.model;

/**
 * The arguments a page passes to the Bluetooth calls: the device (deviceId, or deviceAddress: both
 * are its MAC address), the service and characteristic UUIDs, and for writes the value as a hex
 * string.
 */
public class BleCharacteristicVo {
    public String deviceId;
    public String deviceAddress;
    public String serviceId;
    public String characteristicId;
    public String value;
    /** For notify calls: whether change notifications are turned on (default true). */
    public boolean state = true;

    /** The device's MAC address: deviceAddress, else deviceId. */
    public String getAddress() {
        return deviceAddress != null && !deviceAddress.isEmpty() ? deviceAddress : deviceId;
    }
}
