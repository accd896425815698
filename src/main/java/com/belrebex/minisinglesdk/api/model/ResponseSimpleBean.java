package com.belrebex.minisinglesdk.api.model;

import java.io.Serializable;

/**
 * Envelope of every answer of the mini-app backend: code (200 on success), success and msg. The
 * other response beans extend it with their data field.
 */
public class ResponseSimpleBean implements Serializable {
    public int code;
    public boolean success;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
