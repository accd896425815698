/*
 * Adapts the getCallLeftDuration response for asynchronous use: __process creates a fresh empty
 * list, decodes the response into it with AccountLeftClient's unpacker, and passes the result code
 * and the list to the subclass's process. If decoding fails, the list may be empty or partly
 * filled.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetCallLeftDurationCallback implements RequestCallback {
	@Override
	public void __process(ResponseNode __ropkrsp) {
		ArrayList<java.lang.Integer> callLeftDurList = new ArrayList<java.lang.Integer>();
		process(AccountLeftClient.__unpackGetCallLeftDuration(__ropkrsp,
				callLeftDurList), callLeftDurList);
	}

    /**
     * 查询用户群组可用通话时长的结果
     * 
     * @param result
     *            错误码
     * @param callLeftDurList
     *            剩余可通话时长
     */
	protected abstract void process(int result,
			ArrayList<java.lang.Integer> callLeftDurList);
}
