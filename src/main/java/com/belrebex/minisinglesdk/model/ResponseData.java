package com.belrebex.minisinglesdk.model;

/**
 * The object passed to the page's JSBridge.onSuccess: a code and, when there is one, the data.
 */
public class ResponseData {
    private int code;
    private Object data;

    public ResponseData(int code) {
        this.code = code;
    }

    public ResponseData(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
