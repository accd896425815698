/*
 * Adapts a raw addTagGroup response. __process decodes it through
 * TagGroupSrvClient.__unpackAddTagGroup into a LongHolder, then passes the return code and that
 * long to process.
 */
package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class AddTagGroupCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		LongHolder ref0 = new LongHolder();
		int ret = TagGroupSrvClient.__unpackAddTagGroup(node, ref0);
		process(ret, ref0.get());
	}

	protected abstract void process(int ret, long ref0);
}
