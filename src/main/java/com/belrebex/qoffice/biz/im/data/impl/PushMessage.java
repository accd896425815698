package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.protocol.chatmsg.ChatMsgPush;
import com.belrebex.qoffice.common.AppContext;

/**
 * The message service's push of a message another user sent to one of the user's chats: handed
 * to the chat repository, which stores and announces it. Registered by YbApplication.
 */
public class PushMessage extends ChatMsgPush {
    @Override
    public void newMsg(ChatMsg msg) {
        AppContext.getInstance().getImDataSource().onMessageReceived(msg);
    }
}
