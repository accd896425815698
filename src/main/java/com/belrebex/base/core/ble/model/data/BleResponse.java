package com.belrebex.base.core.ble.model.data;

/**
 * A Bluetooth call's answer to a page: the code (200 on success) and its data.
 *
 * @param <T> the data type
 */
public class BleResponse<T> {
    public int code;
    public T data;
}
