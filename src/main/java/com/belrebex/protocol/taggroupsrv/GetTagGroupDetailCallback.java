package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a getTagGroupDetail response. It decodes into a fresh TagGroupDetail and passes that
 * object to process along with the code, even when the code is nonzero.
 */
public abstract class GetTagGroupDetailCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		TagGroupDetail ref0 = new TagGroupDetail();
		int ret = TagGroupSrvClient.__unpackGetTagGroupDetail(node, ref0);
		process(ret, ref0);
	}

	protected abstract void process(int ret, TagGroupDetail ref0);
}
