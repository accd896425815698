package com.belrebex.base.core.rpc.holder;

/** Out-parameter holder for a String that an RPC client fills in while unpacking a reply. */
public class StringHolder {
    public String value;

    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
