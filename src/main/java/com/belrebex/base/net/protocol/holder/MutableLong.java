package com.belrebex.base.net.protocol.holder;

import com.belrebex.base.core.rpc.holder.LongHolder;

/**
 * A long out-parameter of an RPC call (a version the server returns), read with getValue: the
 * {@link LongHolder} under the name and accessors the contacts calls use.
 */
public class MutableLong extends LongHolder {

    public MutableLong() {
    }

    public MutableLong(long value) {
        super(value);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
