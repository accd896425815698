/*
 * Runnable that closes the loading dialog of the controller's context, when that context is an
 * AppBaseActivity that is not yet finished, and then sends the list to the page as a success reply
 * under the stored callback id. The reply is sent even when the dialog step is skipped.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;

import java.util.List;

class HideProgressCallback implements Runnable {
    final MiniController controller;
    final String callbackId;
    final List list;

    HideProgressCallback(MiniController controller, String callbackId, List list) {
        this.controller = controller;
        this.callbackId = callbackId;
        this.list = list;
    }

    @Override
    public void run() {
        if (controller.mContext instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) controller.mContext;
            if (!appBaseActivity.isFinished()) {
                appBaseActivity.hideProgressDialog();
            }
        }
        JsBridgeUtils.callbackSuccessResponse(controller.mWebview, callbackId, list);
    }
}
