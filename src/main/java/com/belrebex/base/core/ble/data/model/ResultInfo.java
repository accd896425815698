package com.belrebex.base.core.ble.data.model;

/**
 * A result code (200 on success, 100xx Bluetooth errors) with its data, as sent to a page.
 */
public class ResultInfo<T> {
    public int code;
    public T data;
}
