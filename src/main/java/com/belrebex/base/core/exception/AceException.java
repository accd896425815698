package com.belrebex.base.core.exception;

/**
 * The failure of an AACE call: the nonzero result code it returned (a service code, or one of
 * the transport codes -90001 timeout, -90002 network unavailable, -90006 undecodable reply) and,
 * when the server sent one, its message for the user. Repositories pass it to their emitters'
 * onError; {@code ErrorHandler.handle} turns it into the code and text a screen shows.
 */
public class AceException extends Exception {

    /** The code of a failure that carries only a server message. */
    public static final int CODE_UNKNOWN = -1;

    private final int code;

    /** A failure with its result code and no server message. */
    public AceException(int code) {
        this(code, null);
    }

    /** A failure with its result code and the server's message (null or empty when none). */
    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A failure that carries only the server's message; its code is {@link #CODE_UNKNOWN}. */
    public AceException(String message) {
        this(CODE_UNKNOWN, message);
    }

    /** The call's nonzero result code. */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String message = getMessage();
        return "AceException(code " + code + (message == null || message.isEmpty() ? "" : ", " + message) + ")";
    }
}
