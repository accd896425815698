package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.conversation.IConversation;

import app.core.common.component.AppComponent;
import de.greenrobot.event.EventBus;

/**
 * The message service's conversation side: finds the saved conversations and announces changes
 * to the message list.
 */
public class MessageServiceImpl {

    /** The saved conversation with this id, or null. */
    public IConversation getConversation(String cid) {
        return AppComponent.getInstance().getConversationManager().getConversation(cid);
    }

    /**
     * Keeps the conversation out of the organisation messages: it is listed on its own, as the
     * file assistant is (no organisation folder is kept here), so what is left is announcing the
     * change to the message list with {@code event}.
     */
    public void deleteOrgConversation(IConversation conversation, EventConversationChange event) {
        EventBus.getDefault().post(event);
    }
}
