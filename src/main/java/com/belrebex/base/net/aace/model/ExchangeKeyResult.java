package com.belrebex.base.net.aace.model;

/**
 * Out-parameter holder for the bytes ImCore.exchangeKey fills in: the session key encrypted with
 * the client's AES key.
 */
public class ExchangeKeyResult {
    public byte[] value;

    public ExchangeKeyResult() {
    }

    public ExchangeKeyResult(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void set(byte[] value) {
        this.value = value;
    }
}
