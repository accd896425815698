package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Adapts a getTagGroupList response. It decodes into a new list of TagGroupDetail and passes the
 * code and that list to process; the list may be empty or partly filled.
 */
public abstract class GetTagGroupListCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		ArrayList<TagGroupDetail> ref0 = new ArrayList<TagGroupDetail>();
		int ret = TagGroupSrvClient.__unpackGetTagGroupList(node, ref0);
		process(ret, ref0);
	}

	protected abstract void process(int ret, ArrayList<TagGroupDetail> ref0);
}
