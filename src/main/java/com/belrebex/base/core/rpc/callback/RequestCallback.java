package com.belrebex.base.core.rpc.callback;

import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Receives the reply to an asynchronous AACE request. AaceManager calls {@link #__process} once per
 * request with the matched reply, or with a ResponseNode that carries only a transport result code
 * (-90001 timeout, -90002 network unavailable). The generated *Callback classes unpack the body
 * and hand the values to their own abstract process(...).
 */
public interface RequestCallback {
    void __process(ResponseNode node);
}
