package com.belrebex.protocol.imlogin;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Adapts a userHasLogin reply into a typed callback with the result code and one status per
 * asked uid.
 */
public abstract class UserHasLoginCallback implements RequestCallback {
    @Override
    public void __process(ResponseNode msg) {
        // A new list per response; it is handed over whatever the result code is.
        ArrayList<UserLoginStatus> out_statusList = new ArrayList<>();
        process(IMLoginClient.__unpackUserHasLogin(msg, out_statusList), out_statusList);
    }

    protected abstract void process(int result, ArrayList<UserLoginStatus> statusList);

}
