/*
 * Handles the reply to the two-dimension-code scan started by LoginDataImpl.fetchAccountInfo. When
 * ResponseUtils.isSuccess accepts the return code, it posts a DeliverScanResult carrying the
 * result string to the shared app handler.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.protocol.imlogin.ScanTwoDimensionCodeCallback;

import lib.common.core.util.ResponseUtils;

class ScanCodeCallback extends ScanTwoDimensionCodeCallback {
    final DataCallback callback;

    ScanCodeCallback(LoginDataImpl impl, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void process(int ret, String result) {
        if (ResponseUtils.isSuccess(ret, this.callback)) {
            AppHandlerHolder.getInstance().getHandler().post(new DeliverScanResult(this, result));
        }
    }
}
