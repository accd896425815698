/*
 * Relays the outcome of an image-list load to the web page through the controller's webview under
 * one callback id. A failure goes back with code 500 and the message, and a success goes back as a
 * JSON array of the images.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.model.ImgModel;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.bridge.BaseController;

import java.util.ArrayList;
import java.util.List;

class MiniImageListCallback implements DataCallback<List<ImgModel>> {
    final MiniController controller;
    final String callbackId;

    MiniImageListCallback(MiniController controller, String callbackId) {
        this.controller = controller;
        this.callbackId = callbackId;
    }

    @Override
    public void onProgress(Object o, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        // Code 500 is sent for every failure, whatever code the loader passed in; the message is
        // wrapped by BaseController.getSingleString first.
        JsBridgeUtils.callbackWithCode(controller.mWebview, 500, callbackId, BaseController.getSingleString(message));
    }

    @Override
    public void onDataReceived(List<ImgModel> list) {
        // A null or empty list is reported as an empty array, so the page always gets a reply.
        if (list != null && list.size() > 0) {
            JsBridgeUtils.callbackSuccess(controller.mWebview, callbackId, DisplayUtils.toJson(list));
        } else {
            JsBridgeUtils.callbackSuccess(controller.mWebview, callbackId, DisplayUtils.toJson(new ArrayList<ImgModel>()));
        }
    }
}
