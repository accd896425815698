package com.belrebex.minisinglesdk.api.model;

/**
 * Answer to the app-detail request by id and secret. It reaches the caller whatever its code, so
 * the caller tells a published app (success, data filled) from one not yet published (code 500)
 * or another failure (msg shown).
 */
public class DetailBySecret extends ResponseSimpleBean {
    public SmallAppInfo data;

    public SmallAppInfo getData() {
        return data;
    }
}
