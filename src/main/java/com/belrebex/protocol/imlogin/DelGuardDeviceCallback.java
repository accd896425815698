package com.belrebex.protocol.imlogin;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a delGuardDevice reply into a typed callback that carries only the result code.
 */
public abstract class DelGuardDeviceCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        process(IMLoginClient.__unpackDelGuardDevice(msg));
    }

    protected abstract void process(int result);

}
