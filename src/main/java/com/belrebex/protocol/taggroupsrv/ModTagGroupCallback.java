package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a modTagGroup response into its return code. The code is decoded by
 * TagGroupSrvClient.__unpackModTagGroup and passed to process.
 */
public abstract class ModTagGroupCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		int ret = TagGroupSrvClient.__unpackModTagGroup(node);
		process(ret);
	}

	protected abstract void process(int ret);
}
