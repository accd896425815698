/*
 * Unpacks a reply into an int result and an int push type held in an IntHolder, then calls
 * process.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetPushTypeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        IntHolder out_pushType = new IntHolder();
        // get() runs after the unpack argument, so it sees the value unpack wrote.
        process(IosTokenClient.__unpackGetPushType(msg, out_pushType), out_pushType.get());
    }

    protected abstract void process(int result, int pushType);

}
