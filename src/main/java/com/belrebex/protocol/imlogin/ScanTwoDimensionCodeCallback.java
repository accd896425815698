package com.belrebex.protocol.imlogin;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a scanTwoDimensionCode reply into a typed callback with the result code and the answer
 * (the web login the code asks for; null when the reply carried none).
 */
public abstract class ScanTwoDimensionCodeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        StringHolder out_result = new StringHolder();
        process(IMLoginClient.__unpackScanTwoDimensionCode(msg, out_result), out_result.get());
    }

    protected abstract void process(int result, String answer);

}
