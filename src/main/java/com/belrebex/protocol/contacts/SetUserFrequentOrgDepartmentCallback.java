/*
 * Turns the raw reply of a setUserFrequentOrgDepartment request into a typed call. __process lets
 * ContactsClient unpack the result code, the new version and the remind flag into holders, then
 * passes all three to the subclass's process.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.net.protocol.holder.MutableLong;

/** Adapts a setUserFrequentOrgDepartment reply: the result, the new version, whether to remind. */
public abstract class SetUserFrequentOrgDepartmentCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        MutableLong version = new MutableLong();
        ConnectRequest isRemind = new ConnectRequest();
        int result = ContactsClient.__unpackSetUserFrequentOrgDepartment(msg, version, isRemind);
        // The version and flag are read from the holders only after the unpack call returns.
        process(result, version.getValue(), isRemind.get());
    }

    protected abstract void process(int result, long newVersion, boolean isRemind);
}
