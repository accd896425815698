/*
 * Turns a ResponseNode reply into its int result via IosTokenClient and hands that result to the
 * subclass's process method.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class ChangeUserMuteByMeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        process(IosTokenClient.__unpackChangeUserMuteByMe(msg));
    }

    protected abstract void process(int result);

}
