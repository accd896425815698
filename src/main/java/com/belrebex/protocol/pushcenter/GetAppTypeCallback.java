/*
 * Unpacks a reply into an int result and a short app type, then hands both to the subclass.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.protocol.holder.ShortHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetAppTypeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        ShortHolder out_appType = new ShortHolder();
        // Java evaluates arguments left to right, so the unpack call fills the holder before get()
        // reads it.
        process(IosTokenClient.__unpackGetAppType(msg, out_appType), out_appType.get());
    }

    protected abstract void process(int result, short appType);

}
