package com.belrebex.base.core.rpc.holder;

/** Out-parameter holder for a long that an RPC client fills in while unpacking a reply. */
public class LongHolder {
    public long value;

    public LongHolder() {
    }

    public LongHolder(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
