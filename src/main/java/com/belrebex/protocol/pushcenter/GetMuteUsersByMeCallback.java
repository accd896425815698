/*
 * Unpacks a reply into an int result and two string lists, user ids and org names, then passes all
 * three to the subclass.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetMuteUsersByMeCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        // Each reply gets new empty lists, which unpack fills in place; these same instances then
        // reach process.
        ArrayList<String> out_userIds = new ArrayList<>();
        ArrayList<String> out_orgNames = new ArrayList<>();
        process(IosTokenClient.__unpackGetMuteUsersByMe(msg, out_userIds, out_orgNames), out_userIds, out_orgNames);
    }

    protected abstract void process(int result, ArrayList<String> userIds, ArrayList<String> orgNames);

}
