package com.belrebex.qoffice.biz.mail;

/**
 * A mail service call the server answered with a nonzero code (or a transport code: -90001 no
 * reply, -90002 no network, -90006 undecodable reply).
 */
public class MailServiceException extends RuntimeException {
    private final int code;

    public MailServiceException(int code) {
        super("邮件服务暂不可用（" + code + "）");
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
