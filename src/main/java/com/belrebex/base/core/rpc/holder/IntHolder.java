package com.belrebex.base.core.rpc.holder;

/** Out-parameter holder for an int that an RPC client fills in while unpacking a reply. */
public class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public int getValue() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
