/*
 * Adapts the getUserLeftCount response for asynchronous use: __process decodes into two fresh
 * IntHolders and passes the result code and both unwrapped ints to the subclass's process. If
 * decoding fails, one or both holders may never have been set, so read the ints only after
 * checking the code.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetUserLeftCountCallback implements RequestCallback {
	@Override
	public void __process(ResponseNode __ropkrsp) {
		IntHolder ongoingCnt = new IntHolder();
		IntHolder queueCnt = new IntHolder();
		process(AccountLeftClient.__unpackGetUserLeftCount(__ropkrsp,
				ongoingCnt, queueCnt), ongoingCnt.get(), queueCnt.get());
	}

    /**
     * 获取用户剩余配额信息的结果
     * 
     * @param result
     *            错误码
     * @param ongoingCnt
     *            通话配额
     * @param queueCnt
     *            排队配额
     */
	protected abstract void process(int result, int ongoingCnt, int queueCnt);
}
