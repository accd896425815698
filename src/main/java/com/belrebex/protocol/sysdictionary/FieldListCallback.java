/*
 * Adapts a raw fieldList response. __process decodes it through SysDictionaryClient into a new
 * list, then passes the return code and that list to the subclass's process.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.core.rpc.callback.ResponseCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class FieldListCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		ArrayList<BaasDictionaryFieldDTO> fields = new ArrayList<BaasDictionaryFieldDTO>();
		int ret = SysDictionaryClient.__unpackFieldList(node, fields);
		process(ret, fields);
	}

	protected abstract void process(int ret,
			ArrayList<BaasDictionaryFieldDTO> fields);
}
