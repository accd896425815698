package com.belrebex.base.net.protocol.holder;

import com.belrebex.base.core.rpc.holder.StringHolder;

/** Out-parameter holder for a text result a client fills in (getValue/setValue as the callers read it). */
public class ResultHolder extends StringHolder {

    public ResultHolder() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
