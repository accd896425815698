/*
 * Turns a raw checkUserFrequentOrgDepartment reply into a typed process call: ContactsClient
 * decodes it into a fresh list and version holder, and the subclass gets the result code with
 * them.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.MutableLong;

import java.util.ArrayList;

/** Adapts a checkUserFrequentOrgDepartment reply: the result, the frequent lists, the version. */
public abstract class CheckUserFrequentOrgDepartmentCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        ArrayList<UserOrgDepartment> list = new ArrayList<>();
        MutableLong version = new MutableLong();
        // On a nonzero result the list may be partly filled, and the version keeps the holder's
        // initial value when the reply lacks that field.
        int result = ContactsClient.__unpackCheckUserFrequentOrgDepartment(msg, list, version);
        process(result, list, version.getValue());
    }

    protected abstract void process(int result, ArrayList<UserOrgDepartment> _return, long retVersion);
}
