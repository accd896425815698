/*
 * Adapts a raw setToken response into a typed result. __process unpacks the return code and the
 * returned string through SyncContactsClient, then passes both to the subclass's process.
 */
package com.belrebex.protocol.synccontacts;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class SetTokenCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		StringHolder ref0 = new StringHolder();
		int ret = SyncContactsClient.__unpackSetToken(node, ref0);
		process(ret, ref0.get());
	}

	protected abstract void process(int ret, String ref0);
}
