/*
 * Decodes a ResponseNode reply with the IosTokenClient clear-token unpacker and passes the
 * resulting int to the subclass's process method.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class ClearDevTokenCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        process(IosTokenClient.__unpackClearDevToken(msg));
    }

    protected abstract void process(int result);

}
