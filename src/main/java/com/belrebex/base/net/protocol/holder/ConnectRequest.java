package com.belrebex.base.net.protocol.holder;

/**
 * Out-parameter holder for a boolean. RPC clients fill it while unpacking a reply (soundType,
 * isSafe, the "more data" flag of offline messages, ...); ConnectHolder.ensureConnected uses it to
 * tell its caller that it had to rebuild the connection ({@link #setReconnecting}).
 */
public class ConnectRequest {
    public boolean value;

    public ConnectRequest() {
    }

    public ConnectRequest(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    /** Marks that the connection was (re)built for this request. */
    public void setReconnecting(boolean reconnecting) {
        this.value = reconnecting;
    }
}
