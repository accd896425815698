/*
 * Unpacks a reply into an int result and a boolean sound type, carried through a ConnectRequest
 * holder.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetSoundTypeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        ConnectRequest out_soundType = new ConnectRequest();
        // Java evaluates arguments left to right, so get() reads the holder only after unpack has
        // written it.
        process(IosTokenClient.__unpackGetSoundType(msg, out_soundType), out_soundType.get());
    }

    protected abstract void process(int result, boolean soundType);

}
