package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

/**
 * Adapts a WebStatus getNotify response into a typed callback: the result code (0 while the user
 * is logged in on the web) and the notify flag (false when the reply carried none).
 */
public abstract class GetNotifyCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        ConnectRequest out_isNotify = new ConnectRequest();
        // Left-to-right argument evaluation runs the unpack before get().
        process(WebStatusClient.__unpackGetNotify(msg, out_isNotify), out_isNotify.get());
    }

    protected abstract void process(int ret, boolean isNotify);

}
