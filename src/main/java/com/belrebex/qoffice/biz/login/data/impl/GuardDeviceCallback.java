/*
 * Handles the reply to the guard-device query started by LoginDataImpl.loadGuardDevices. When
 * ResponseUtils.isSuccess accepts the return code, it wraps the list in DeliverGuardDevices and
 * posts it to the shared app handler, so the DataCallback runs from that handler and not inside
 * process.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.protocol.imlogin.GetGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GuardDevice;

import lib.common.core.util.ResponseUtils;

import java.util.ArrayList;

class GuardDeviceCallback extends GetGuardDeviceCallback {
    final DataCallback callback;

    GuardDeviceCallback(LoginDataImpl impl, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void process(int ret, ArrayList<GuardDevice> devices) {
        if (ResponseUtils.isSuccess(ret, this.callback)) {
            AppHandlerHolder.getInstance().getHandler().post(new DeliverGuardDevices(this, devices));
        }
    }
}
