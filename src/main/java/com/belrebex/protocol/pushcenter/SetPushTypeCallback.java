package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a setPushType response into a typed callback that carries only the unpacked result code
 * (NewMsgSettingActivity flips its switch back on any nonzero code).
 */
public abstract class SetPushTypeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        process(IosTokenClient.__unpackSetPushType(msg));
    }

    protected abstract void process(int errCode);

}
