package com.belrebex.base.core.ble.data.model;

/**
 * Outcome of a Bluetooth call as it goes back to the page: a code (200 for success) and the data.
 */
public class BleResult<T> {
    public int code;
    public T data;
}
