package com.belrebex.router.service;

/**
 * Contract with a single action that clears mail conversation data.
 */
public interface MailClearService {
    void clearMailConversation();
}
