package com.belrebex.protocol.chatmsg;

import com.belrebex.base.component.aace.handler.ResponseListener;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.aace.AaceManager;

/**
 * The "ChatMsg" service's push: when another user sends a message to a chat of the connection's
 * user, the server sends {@code newMsg} with one field, the message (6 ChatMsg). A subclass gives
 * what is done with it; {@link #register()} makes it receive them. Bodies that cannot be decoded
 * are dropped.
 */
public abstract class ChatMsgPush implements ResponseListener {

    public abstract void newMsg(ChatMsg msg);

    /** Starts receiving the pushes (for the life of the process). */
    public void register() {
        AaceManager.getInstance().sendWithCallback(ChatMsgClient.SERVICE, "newMsg", this, getClass().getName(), 0);
    }

    @Override
    public void onResponse(String appId, String attachment, byte[] body) {
        if (!"newMsg".equals(attachment)) {
            return;
        }
        ByteWriter r = new ByteWriter();
        r.setInput(body);
        try {
            if (r.readCount() < 1) {
                return;
            }
            if (!ByteWriter.isType(r.readTag().type, ByteWriter.TYPE_STRUCT)) {
                return;
            }
            ChatMsg msg = new ChatMsg();
            msg.unpackData(r);
            newMsg(msg);
        } catch (PackException e) {
            // not decodable: dropped
        }
    }
}
