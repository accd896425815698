/*
 * Unpacks a ResponseNode reply into an int result and a short language type, then hands both to
 * the subclass.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.protocol.holder.ShortHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetLanguageTypeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        // Each reply gets a fresh holder, and the unpack call writes into it before get() is
        // evaluated.
        ShortHolder out_languageType = new ShortHolder();
        process(IosTokenClient.__unpackGetLanguageType(msg, out_languageType), out_languageType.get());
    }

    protected abstract void process(int result, short languageType);

}
