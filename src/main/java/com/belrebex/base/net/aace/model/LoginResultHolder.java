package com.belrebex.base.net.aace.model;

/** Out-parameter holder for the bytes ImCore.getPublicKey fills in: the server's RSA public key (X.509 DER). */
public class LoginResultHolder {
    public byte[] value;

    public LoginResultHolder() {
    }

    public LoginResultHolder(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void set(byte[] value) {
        this.value = value;
    }
}
