package com.belrebex.protocol.hwiamauthlogin;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

/**
 * Adapts a HWIAMLoginCenter verify response into a typed callback: the result code and whether
 * the jwt is valid (false as well when the reply could not be read).
 */
public abstract class VerifyCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        ConnectRequest out_isVerified = new ConnectRequest();
        // Left-to-right argument evaluation runs the unpack before get().
        process(HWIAMLoginCenterClient.__unpackVerify(msg, out_isVerified), out_isVerified.get());
    }

    protected abstract void process(int ret, boolean isVerified);

}
