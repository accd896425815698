package com.belrebex.base.core.ble.data.model;

/**
 * A characteristic value read from or notified by a device: where it comes from (device MAC,
 * service and characteristic UUIDs) and its raw bytes.
 */
public class BleCharacteristicValue {
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    public byte[] value;
}
