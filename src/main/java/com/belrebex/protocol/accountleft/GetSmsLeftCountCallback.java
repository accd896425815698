/*
 * Adapts the getSmsLeftCount response for asynchronous use: __process decodes into a fresh list
 * with AccountLeftClient's unpacker and passes the code and the list to the subclass's process. If
 * decoding fails, the list may be empty or partial.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetSmsLeftCountCallback implements RequestCallback {
	@Override
	public void __process(ResponseNode __ropkrsp) {
		ArrayList<java.lang.Integer> smsLeftCntList = new ArrayList<java.lang.Integer>();
		process(AccountLeftClient.__unpackGetSmsLeftCount(__ropkrsp,
				smsLeftCntList), smsLeftCntList);
	}

    /**
     * 查询用户群组可用短信条数的结果
     * 
     * @param result
     *            错误码
     * @param smsLeftCntList
     *            剩余可用短信条数
     */
	protected abstract void process(int result,
			ArrayList<java.lang.Integer> smsLeftCntList);
}
