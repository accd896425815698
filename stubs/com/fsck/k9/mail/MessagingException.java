package com.fsck.k9.mail;

/**
 * Stand-in for the K-9 mail library's (com.fsck.k9.mail, not served by any registry) failure of a
 * mail operation.
 */
public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
