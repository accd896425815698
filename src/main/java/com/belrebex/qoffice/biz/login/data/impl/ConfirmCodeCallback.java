/*
 * Handles the reply to the two-dimension-code confirm started by LoginDataImpl.removeGuardDevice.
 * When ResponseUtils.isSuccess accepts the return code, it posts a DeliverConfirmResult to the
 * shared app handler.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.protocol.imlogin.TwoDimensionCodeConfirmCallback;

import lib.common.core.util.ResponseUtils;

class ConfirmCodeCallback extends TwoDimensionCodeConfirmCallback {
    final DataCallback callback;

    ConfirmCodeCallback(LoginDataImpl impl, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void process(int ret) {
        if (ResponseUtils.isSuccess(ret, callback)) {
            AppHandlerHolder.getInstance().getHandler().post(new DeliverConfirmResult(this));
        }
    }
}
