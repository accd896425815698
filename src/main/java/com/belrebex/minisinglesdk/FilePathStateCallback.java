/*
 * Replies to the page for one file-path request with a JSON object holding the path and a state
 * flag: 1 when data arrives, 0 on an exception. Both outcomes go through callbackSuccess, so the
 * page sees a failure only as state 0, never as an error code, and neither the received string nor
 * the error text is passed on.
 */
package com.belrebex.minisinglesdk;

import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;

import java.util.HashMap;

class FilePathStateCallback implements DataCallback<String> {
    final MiniJsApiHandler owner;
    final String filePath;
    final String callbackId;

    FilePathStateCallback(MiniJsApiHandler owner, String filePath, String callbackId) {
        this.owner = owner;
        this.filePath = filePath;
        this.callbackId = callbackId;
    }

    @Override
    public void onException(int code, String s) {
        HashMap hashMap = new HashMap();
        hashMap.put("state", 0);
        hashMap.put("filePath", filePath);
        JsBridgeUtils.callbackSuccess(owner.bridge, callbackId, JsonUtils.toJson(hashMap));
    }

    @Override
    public void onDataReceived(String s) {
        HashMap hashMap = new HashMap();
        hashMap.put("state", 1);
        hashMap.put("filePath", filePath);
        JsBridgeUtils.callbackSuccess(owner.bridge, callbackId, JsonUtils.toJson(hashMap));
    }

}
