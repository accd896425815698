package com.belrebex.base.core.util;

/**
 * The outcome of a call handed on as a value rather than an error: the call's result code (0 on
 * success, else the service or transport code) and the data it filled.
 */
public class ApiResult<T> {
    private final int code;
    private final T data;

    public ApiResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /** Whether the call succeeded (code 0). */
    public boolean isSuccess() {
        return code == 0;
    }
}
