package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;

import java.util.ArrayList;

/**
 * The answer to GroupChatClient.async_ackReadMsg: the retcode and the ids of the messages that
 * were not marked read (not messages of that chat).
 */
public abstract class AckReadMsgCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode node) {
        ArrayList<Long> noReadMids = new ArrayList<>();
        int code = GroupChatClient.__unpackAckReadMsg(node, noReadMids);
        process(code, noReadMids);
    }

    protected abstract void process(int rescode, ArrayList<Long> noReadMids);
}
