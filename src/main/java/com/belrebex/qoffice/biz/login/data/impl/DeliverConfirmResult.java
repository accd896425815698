/*
 * Runnable posted by ConfirmCodeCallback that reports success to the owner's DataCallback with a
 * null payload, and does nothing when that callback is null.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;

class DeliverConfirmResult implements Runnable {
    final ConfirmCodeCallback owner;

    DeliverConfirmResult(ConfirmCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataCallback callback = owner.callback;
        if (callback != null) {
            callback.onDataReceived(null);
        }
    }
}
