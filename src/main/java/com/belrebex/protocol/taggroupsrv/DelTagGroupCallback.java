package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a delTagGroup response into just its return code. That code is decoded by
 * TagGroupSrvClient and passed to process.
 */
public abstract class DelTagGroupCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		int ret = TagGroupSrvClient.__unpackDelTagGroup(node);
		process(ret);
	}

	protected abstract void process(int ret);
}
