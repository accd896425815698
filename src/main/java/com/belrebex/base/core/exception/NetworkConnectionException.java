package com.belrebex.base.core.exception;

import com.belrebex.base.core.ErrorHandler;

/** A call not made because the device has no network: an {@link AceException} with the network code. */
public class NetworkConnectionException extends AceException {

    public NetworkConnectionException() {
        super(ErrorHandler.CODE_NETWORK, "网络不可用");
    }
}
