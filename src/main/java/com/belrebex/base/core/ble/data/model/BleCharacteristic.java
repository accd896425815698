package com.belrebex.base.core.ble.data.model;

/**
 * One GATT characteristic of a service: its UUID and which operations it supports.
 */
public class BleCharacteristic {
    public String uuid;
    public Properties properties = new Properties();

    /**
     * The supported operations, from the characteristic's property bits.
     */
    public static class Properties {
        public boolean read;
        public boolean write;
        public boolean notify;
        public boolean indicate;
    }
}
