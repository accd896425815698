package com.belrebex.minisinglesdk.api.model;

/**
 * Envelope whose data is handed to the caller alone (an app's info, a card list).
 */
public class ResponseDataBean<T> extends ResponseSimpleBean {
    public T data;
}
