package com.belrebex.protocol.orgsearch;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * Decodes a searchUsers reply into a new list. On error the list may be empty or only partly
 * filled.
 */
public abstract class SearchUsersCallback implements ResponseCallback {
	@Override
	public void __process(ResponseNode node) {
		ArrayList<OrgSearchUser> users = new ArrayList<OrgSearchUser>();
		int ret = OrgSearchClient.__unpackSearchUsers(node, users);
		process(ret, users);
	}

	protected abstract void process(int ret, ArrayList<OrgSearchUser> users);
}
