package com.belrebex.base.core.protocol.holder;

/** Out-parameter holder for a short that an RPC client fills in while unpacking a reply. */
public class ShortHolder {
    public short value;

    public ShortHolder() {
    }

    public ShortHolder(short value) {
        this.value = value;
    }

    public short get() {
        return value;
    }

    public void set(short value) {
        this.value = value;
    }
}
