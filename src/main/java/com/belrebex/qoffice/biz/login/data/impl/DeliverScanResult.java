/*
 * Runnable posted by ScanCodeCallback that passes the scan result string to the owner's
 * DataCallback, and does nothing when that callback is null.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.core.utils.DataCallback;

class DeliverScanResult implements Runnable {
    final String result;
    final ScanCodeCallback owner;

    DeliverScanResult(ScanCodeCallback owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        DataCallback callback = owner.callback;
        if (callback != null) {
            callback.onDataReceived(result);
        }
    }
}
