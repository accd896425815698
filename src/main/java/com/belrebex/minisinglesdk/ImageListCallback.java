/*
 * Sends the result of an image-list load back through the owner's bridge under one callback id. A
 * failure goes as code 500 with the message wrapped by BaseController.getSingleString, and a
 * success as the list serialized to JSON.
 */
package com.belrebex.minisinglesdk;

import com.belrebex.minisinglesdk.model.ImgModel;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.bridge.BaseController;

import java.util.List;

class ImageListCallback implements DataCallback<List<ImgModel>> {
    final MiniJsApiHandler owner;
    final String callbackId;

    ImageListCallback(MiniJsApiHandler owner, String callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public void onException(int code, String message) {
        // Code 500 is sent for every failure, whatever code arrives here.
        JsBridgeUtils.callbackWithCode(owner.bridge, 500, callbackId, BaseController.getSingleString(message));
    }

    @Override
    public void onDataReceived(List<ImgModel> list) {
        // A null or empty list replies with an empty JSON array.
        if (list != null && list.size() > 0) {
            JsBridgeUtils.callbackSuccess(owner.bridge, callbackId, JsonUtils.toJson(list));
        } else {
            JsBridgeUtils.callbackSuccess(owner.bridge, callbackId, "[]");
        }
    }

}
