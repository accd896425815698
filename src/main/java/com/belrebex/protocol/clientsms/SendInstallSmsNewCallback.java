/*
 * Decodes a sendInstallSmsNew reply into one result code and hands it to the subclass's process.
 */
package com.belrebex.protocol.clientsms;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;

/** Adapts a sendInstallSmsNew reply into its result code. */
public abstract class SendInstallSmsNewCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        // A nonzero transport code passes through; otherwise the body's int is used, or -90006
        // when it cannot be read.
        process(ClientSmsClient.__unpackSendInstallSmsNew(msg));
    }

    protected abstract void process(int pErrNo);
}
