package com.belrebex.qoffice.biz.mail;

import com.belrebex.router.service.MailClearService;
import com.sankuai.waimai.router.annotation.RouterService;

import app.core.common.component.AppComponent;

/**
 * Clears the mail entry of the message list (router key "app"), called when the last mail account
 * is deleted.
 */
@RouterService
public class MailClearServiceImpl implements MailClearService {
    /** The id of the mail conversation in the message list. */
    public static final String MAIL_CONVERSATION_ID = "mail";

    @Override
    public void clearMailConversation() {
        AppComponent.getInstance().getConversationManager().remove(MAIL_CONVERSATION_ID);
    }
}
