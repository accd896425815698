package com.belrebex.protocol.imlogin;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Adapts a getGuardDevice reply into a typed callback with the result code and the devices.
 */
public abstract class GetGuardDeviceCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        // A new list per response; it is handed over whatever the result code is (empty on failure).
        ArrayList<GuardDevice> out_devices = new ArrayList<>();
        process(IMLoginClient.__unpackGetGuardDevice(msg, out_devices), out_devices);
    }

    protected abstract void process(int result, ArrayList<GuardDevice> devices);

}
