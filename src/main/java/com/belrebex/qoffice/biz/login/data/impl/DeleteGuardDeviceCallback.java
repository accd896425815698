/*
 * Handles the reply to the guard-device delete started by LoginDataImpl.resetPasswordByMail. When
 * ResponseUtils.isSuccess accepts the return code, it posts a DeliverDeleteResult to the shared
 * app handler.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.protocol.imlogin.DelGuardDeviceCallback;

import lib.common.core.util.ResponseUtils;

class DeleteGuardDeviceCallback extends DelGuardDeviceCallback {
    final DataCallback callback;

    DeleteGuardDeviceCallback(LoginDataImpl impl, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void process(int ret) {
        if (ResponseUtils.isSuccess(ret, this.callback)) {
            AppHandlerHolder.getInstance().getHandler().post(new DeliverDeleteResult(this));
        }
    }
}
